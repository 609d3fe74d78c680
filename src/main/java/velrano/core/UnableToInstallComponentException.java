/*
 * Reports a component that cannot be installed; it only hands the raising object, the message and
 * the cause to CommonException.
 */
package velrano.core;

import com.selbedor.util.CommonException;

/**
 * A component (service) cannot be installed in a {@link ComponentManager}.
 */
public class UnableToInstallComponentException extends CommonException {

	/**
	 * @param instance object that raised it
	 * @param message description
	 * @param cause cause
	 */
	public UnableToInstallComponentException(Object instance, String message, Throwable cause) {
		super(instance, message, cause);
	}
}
