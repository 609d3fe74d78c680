package velrano.engine;

/**
 * Completion of a request or of one of its responses: a type, a code
 * (both 0 for a normal completion), a timestamp and an optional error.
 */
public interface Completion {

	/** @return completion code, 0 for success. */
	int getCode();

	/** @return error of the completion or <code>null</code>. */
	CompletionException getError();

	/** @return time of the completion (<code>System.currentTimeMillis()</code>). */
	long getTime();

	/** @return completion type, 0 for a normal completion. */
	int getType();

	/** @param code completion code. */
	void setCode(int code);

	/** @param error completion error. */
	void setError(CompletionException error);

	/** @param timestamp completion time. */
	void setTime(long timestamp);

	/** @param type completion type. */
	void setType(int type);
}
