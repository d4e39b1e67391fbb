package fGT;

/**
 * Stand-in for the outside text framework: a text surface that tells what kind of change it had.
 */
public interface ICambiable {
	int getEstadoDeCambiado();
}
