package velrano.engine;

/**
 * One response to a request, created by the plug through
 * {@link RequestResponseFactory#createResponse} and added to the request with
 * {@link Request#addResponse(Response)}. Carries the value of the answer.
 */
public interface Response extends Completion {

	/** @return qualifier the plug gave this response, or <code>null</code>. */
	Object getQualifier();

	/** @return the request answered. */
	Request getRequest();

	/** @return the type of the carried value. */
	ResponseType getResponseType();

	/** @return the carried value (wrapped for primitive types). */
	Object getValueAsObject();

	/** @param value the value to carry. */
	void setValueAsObject(Object value);
}
