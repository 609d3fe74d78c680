/*
 * Signals that a factory cannot create its view for a context, passing the throwing instance and
 * message on to CommonException.
 */
package velrano.datatypes.views;

import com.selbedor.util.CommonException;

/**
 * Thrown when a view cannot be created for an application context.
 */
public class ViewNotSupportedException extends CommonException {

	/**
	 * Creates a new exception thrown by instance.
	 */
	public ViewNotSupportedException(Object instance, String message) {
		super(instance, message);
	}
}
