package fGrafico;

/**
 * Stand-in for the outside graphic framework: a node of a graphic sheet and the figure it draws.
 */
public interface INodo {
	Object getGrafo();
}
