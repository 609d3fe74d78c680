package velrano.engine;

/**
 * Creates responses of the database's own implementation; the plug gets it from
 * {@link Database#getRequestResponseFactory()}.
 */
public interface RequestResponseFactory {

	/**
	 * Creates a response (not yet added to the request).
	 * @param rt type of value; DOUBLE gives a {@link DoubleResponse}, LONG a {@link LongResponse}
	 * @param r the request answered
	 * @param type completion type (0 normal)
	 * @param code completion code (0 success)
	 * @param time timestamp, 0 for now
	 * @return new response
	 */
	Response createResponse(ResponseType rt, Request r, int type, int code, long time);
}
