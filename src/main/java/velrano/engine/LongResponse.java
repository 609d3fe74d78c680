package velrano.engine;

/**
 * Response carrying a long value ({@link ResponseType#LONG}).
 */
public interface LongResponse extends Response {

	/** @return the carried value. */
	long getValue();
}
