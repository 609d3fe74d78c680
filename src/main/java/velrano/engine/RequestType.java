/*
 * Only the two fixed instances can exist, since the constructor is private, so request kinds may
 * be compared with == and toString gives back their names.
 */
package velrano.engine;

/**
 * Kind of request: a single request ends with its first response, a repeated
 * request (monitor) gets responses until it is cancelled.
 */
public final class RequestType {

	/** One response. */
	public static final RequestType SINGLE_REQUEST = new RequestType("SINGLE_REQUEST");
	/** Responses until cancelled. */
	public static final RequestType REPEATED_REQUEST = new RequestType("REPEATED_REQUEST");

	private final String name;

	private RequestType(String name) {
		this.name = name;
	}

	/** @return the name of the type. */
	public String toString() {
		return name;
	}
}
