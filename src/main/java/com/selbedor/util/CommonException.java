/*
 * Checked exception that records its context when it is built. Both constructors store the raising
 * instance and call initialize, which stamps the time, thread, host and user. Callers then add
 * diagnostics with putValue and mark the catching site with caughtIn. toString appends the value
 * names and the catch site to the standard message. The host name is cached in a static field that
 * all instances share.
 */
package com.selbedor.util;

import java.net.InetAddress;
import java.util.Map;

/**
 * Base of the framework's checked exceptions. Besides the message and the cause it records the
 * instance that raised it, named diagnostic values, the thread, host, user and time of creation,
 * and where it was caught.
 */
public class CommonException extends Exception {
	/** Host name, looked up once. */
	private static String localHost;

	/** The object that raised this exception. */
	protected Object instance;
	/** Named diagnostic values, in the order they were put. */
	protected Map values = new NameValueList();
	/** Name of the user the exception was raised for. */
	protected String username;
	/** Name of the thread that created this exception. */
	protected String thread;
	/** Host the exception was created on. */
	protected String host;
	/** Class and method that caught this exception, or null. */
	protected String caughtIn;
	/** Creation time in milliseconds. */
	protected long timestamp;

	/**
	 * Creates an exception raised by instance.
	 */
	public CommonException(Object instance, String message) {
		super(message);
		this.instance = instance;
		// initialize is overridable and runs from this constructor, so a subclass override runs
		// before the subclass's own field initializers.
		initialize();
	}

	/**
	 * Creates an exception raised by instance, caused by cause.
	 */
	public CommonException(Object instance, String message, Throwable cause) {
		super(message, cause);
		this.instance = instance;
		initialize();
	}

	/**
	 * Fills in thread, host, user and time. Subclasses that override it call super.initialize() first.
	 */
	protected void initialize() {
		timestamp = System.currentTimeMillis();
		thread = Thread.currentThread().getName();
		// Only the first exception pays for the host lookup. A failed lookup caches the fallback,
		// so it is not retried.
		if (localHost == null) {
			try {
				localHost = InetAddress.getLocalHost().getHostName();
			} catch (Exception e) {
				localHost = "localhost";
			}
		}
		host = localHost;
		// Null if the user.name system property is not set.
		username = System.getProperty("user.name");
	}

	/**
	 * Stores a named value that describes the circumstances of the failure.
	 */
	public void putValue(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * Records the object and method that caught this exception.
	 */
	public void caughtIn(Object catcher, String method) {
		// A second call overwrites the earlier site. catcher must not be null, because its class
		// is read.
		caughtIn = catcher.getClass().getName() + "." + method;
	}

	/**
	 * Returns the cause of this exception, the next link of the exception chain.
	 */
	public Throwable getParent() {
		// Null unless a cause was passed or set later through initCause.
		return getCause();
	}

	/**
	 * Returns the object that raised this exception.
	 */
	public Object getInstance() {
		return instance;
	}

	/**
	 * Returns the name of the thread that created this exception.
	 */
	public String getThread() {
		return thread;
	}

	/**
	 * Returns the host this exception was created on.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Returns "class.method" of the catcher, or null if caughtIn was never called.
	 */
	public String getCaughtIn() {
		return caughtIn;
	}

	/**
	 * Returns the creation time in milliseconds.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the user name.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Returns the message followed by the diagnostic values and where it was caught.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		// For example, after putValue("id", x) and caughtIn(obj, "run"), the text ends with "
		// values=[id] caughtIn=" followed by obj's class name and ".run".
		if (!values.isEmpty()) {
			// keys only: a value may print this exception again
			sb.append(" values=");
			sb.append(values.keySet());
		}
		if (caughtIn != null) {
			sb.append(" caughtIn=");
			sb.append(caughtIn);
		}
		return sb.toString();
	}
}
