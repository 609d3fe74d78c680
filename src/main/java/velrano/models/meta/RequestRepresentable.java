package velrano.models.meta;

/**
 * Descriptor of an element that is used by sending a request to it (a query): what the
 * request carries and how it is answered.
 */
public interface RequestRepresentable {

	/**
	 * Returns the types of the request parameters.
	 */
	Class[] getRequestParameterTypes();

	/**
	 * Returns the names of the request properties.
	 */
	String[] getRequestPropertyNames();

	/**
	 * Returns the types of the request properties, parallel to their names.
	 */
	Class[] getRequestPropertyTypes();

	/**
	 * Returns true if the caller waits for the response.
	 */
	boolean isBlocking();

	/**
	 * Returns true if the response may be buffered.
	 */
	boolean isBufferable();

	/**
	 * Returns true if the request changes the remote state.
	 */
	boolean isRemoteStateMutator();

	/**
	 * Returns true if the request is answered by one response.
	 */
	boolean isSingleResponse();

	/**
	 * Returns true if the request times out.
	 */
	boolean isTimeoutTimed();
}
