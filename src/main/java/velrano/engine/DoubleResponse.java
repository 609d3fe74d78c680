package velrano.engine;

/**
 * Response carrying a double value ({@link ResponseType#DOUBLE}).
 */
public interface DoubleResponse extends Response {

	/** @return the carried value. */
	double getValue();
}
