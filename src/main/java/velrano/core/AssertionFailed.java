package velrano.core;

import com.selbedor.util.NameValueList;

/**
 * Unchecked failure of an internal assumption, carrying its source and named
 * diagnostic values like the framework's checked exceptions.
 */
public class AssertionFailed extends RuntimeException {

	/**
	 * Set only by the constructors that take an instance; toString reports just its class name,
	 * never the object itself.
	 */
	private Object instance;
	/**
	 * Created eagerly so putValue and the isEmpty check in toString work on every instance,
	 * whatever constructor was used.
	 */
	private NameValueList values = new NameValueList();
	/**
	 * Holds "class.method" of the catcher; stays null until caughtIn is called.
	 */
	private String caughtIn;

	/** @param message description */
	public AssertionFailed(String message) {
		super(message);
	}

	/**
	 * @param message description
	 * @param cause cause
	 */
	public AssertionFailed(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param instance object that raised it
	 * @param message description
	 */
	public AssertionFailed(Object instance, String message) {
		super(message);
		this.instance = instance;
	}

	/**
	 * @param instance object that raised it
	 * @param message description
	 * @param cause cause
	 */
	public AssertionFailed(Object instance, String message, Throwable cause) {
		super(message, cause);
		this.instance = instance;
	}

	/**
	 * @param name name of a diagnostic value
	 * @param value the value
	 */
	public void putValue(String name, Object value) {
		// Values are kept for toString, e.g. ModelsManager and PolicyList store the failing "type"
		// or "value" here before throwing.
		values.put(name, value);
	}

	/**
	 * @param catcher object that caught this exception
	 * @param method method that caught it
	 */
	public void caughtIn(Object catcher, String method) {
		// catcher must not be null, since its class name is read; a later call replaces the
		// earlier record, so only the last catcher is shown.
		caughtIn = catcher.getClass().getName() + "." + method;
	}

	/** @return message, raising class, values and catcher. */
	public String toString() {
		// Throwable.toString gives the class name, then ": " and the message when there is one,
		// e.g. "velrano.core.AssertionFailed: Cannot create the distributed service.".
		StringBuffer sb = new StringBuffer(super.toString());
		// Each part is appended only when set, so an exception built from a message alone prints
		// exactly like a plain RuntimeException.
		if (instance != null)
			sb.append(" instance=").append(instance.getClass().getName());
		if (!values.isEmpty())
			sb.append(" values=").append(values);
		if (caughtIn != null)
			sb.append(" caughtIn=").append(caughtIn);
		return sb.toString();
	}
}
