/*
 * Plain holder of one response: its value type, the request it answers, completion type, code,
 * time, optional error and qualifier, and the value as an Object. The database's factory picks the
 * Double or Long subclass for those response types. Their setValueAsObject turns any Number into
 * the matching wrapper, so the cast in getValue succeeds.
 */
package velrano.engine;

/**
 * Response of the {@link DefaultDatabase}; {@link Double} and {@link Long} nested
 * classes carry the typed values.
 */
public class DefaultResponse implements Response {

	private ResponseType responseType;
	private Request request;
	private int type;
	private int code;
	private long time;
	private CompletionException error;
	private Object qualifier;
	/** The carried value. */
	protected Object value;

	/**
	 * @param rt type of value
	 * @param request the request answered
	 * @param type completion type
	 * @param code completion code
	 * @param time timestamp, 0 for now
	 */
	public DefaultResponse(ResponseType rt, Request request, int type, int code, long time) {
		this.responseType = rt;
		this.request = request;
		this.type = type;
		this.code = code;
		// A time of 0 means "now": passing 0 stores System.currentTimeMillis() at construction,
		// and any other value is kept as given.
		this.time = time == 0 ? System.currentTimeMillis() : time;
	}

	/** @see Completion#getCode() */
	public int getCode() {
		return code;
	}

	/** @see Completion#setCode(int) */
	public void setCode(int code) {
		this.code = code;
	}

	/** @see Completion#getType() */
	public int getType() {
		return type;
	}

	/** @see Completion#setType(int) */
	public void setType(int type) {
		this.type = type;
	}

	/** @see Completion#getTime() */
	public long getTime() {
		return time;
	}

	/** @see Completion#setTime(long) */
	public void setTime(long time) {
		this.time = time;
	}

	/** @see Completion#getError() */
	public CompletionException getError() {
		return error;
	}

	/** @see Completion#setError(CompletionException) */
	public void setError(CompletionException error) {
		this.error = error;
	}

	/** @see Response#getQualifier() */
	public Object getQualifier() {
		return qualifier;
	}

	/** @param q qualifier a plug gives the response, <code>null</code> by default */
	public void setQualifier(Object q) {
		qualifier = q;
	}

	/** @see Response#getRequest() */
	public Request getRequest() {
		return request;
	}

	/** @see Response#getResponseType() */
	public ResponseType getResponseType() {
		return responseType;
	}

	/** @see Response#getValueAsObject() */
	public Object getValueAsObject() {
		return value;
	}

	/** @see Response#setValueAsObject(Object) */
	public void setValueAsObject(Object value) {
		this.value = value;
	}

	/** @return type, value, completion and error */
	public String toString() {
		// Only the error's message is shown, and only when an error is set.
		return "Response{" + responseType + " " + value + " type=" + type + " code=" + code
			+ (error == null ? "" : " error=" + error.getMessage()) + "}";
	}

	/** Response carrying a double. */
	public static class Double extends DefaultResponse implements DoubleResponse {

		/** @see DefaultResponse#DefaultResponse(ResponseType, Request, int, int, long) */
		public Double(Request request, int type, int code, long time) {
			super(ResponseType.DOUBLE, request, type, code, time);
		}

		/** Stores a number as Double. */
		public void setValueAsObject(Object value) {
			// Any Number is stored as a Double, so Integer 3 becomes 3.0. A non-number is stored
			// unchanged, and getValue then throws ClassCastException.
			super.setValueAsObject(value instanceof Number ? new java.lang.Double(((Number) value).doubleValue()) : value);
		}

		/** @see DoubleResponse#getValue() */
		public double getValue() {
			// Throws NullPointerException while no value is set.
			return ((Number) value).doubleValue();
		}
	}

	/** Response carrying a long. */
	public static class Long extends DefaultResponse implements LongResponse {

		/** @see DefaultResponse#DefaultResponse(ResponseType, Request, int, int, long) */
		public Long(Request request, int type, int code, long time) {
			super(ResponseType.LONG, request, type, code, time);
		}

		/** Stores a number as Long. */
		public void setValueAsObject(Object value) {
			// Conversion to long truncates, so 2.9 is stored as 2.
			super.setValueAsObject(value instanceof Number ? new java.lang.Long(((Number) value).longValue()) : value);
		}

		/** @see LongResponse#getValue() */
		public long getValue() {
			// Throws NullPointerException while no value is set.
			return ((Number) value).longValue();
		}
	}
}
