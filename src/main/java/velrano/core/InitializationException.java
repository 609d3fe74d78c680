/*
 * Checked failure raised when the framework or an application cannot be initialized. It carries
 * its raising object, message and cause through CommonException. An optional help topic is
 * attached as a named value.
 */
package velrano.core;

import com.selbedor.util.CommonException;

/**
 * The framework or an application cannot be initialized.
 */
public class InitializationException extends CommonException {

	/**
	 * @param instance object that raised it
	 * @param message description
	 */
	public InitializationException(Object instance, String message) {
		super(instance, message);
	}

	/**
	 * @param instance object that raised it
	 * @param message description
	 * @param cause cause
	 */
	public InitializationException(Object instance, String message, Throwable cause) {
		super(instance, message, cause);
	}

	/** @param id help topic describing this failure */
	public void setHelpID(String id) {
		// The topic is stored under the key "helpID" among the exception's named values, the same
		// way PolicyException does it.
		putValue("helpID", id);
	}
}
