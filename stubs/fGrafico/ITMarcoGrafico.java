package fGrafico;

import com.conectores.ITrazadorRastreador;

/**
 * Stand-in for the outside graphic framework: the saved content of a graphic sheet.
 */
public interface ITMarcoGrafico {
	Iterable<? extends INodo> getNodos();

	ITrazadorRastreador getTrazadorRastreador();
}
