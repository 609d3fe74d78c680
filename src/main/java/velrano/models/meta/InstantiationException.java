/*
 * Exception for a model instance, such as a property or an abean, that cannot be created or
 * connected; it passes its source and message to CommonException.
 */
package velrano.models.meta;

import com.selbedor.util.CommonException;

/**
 * Thrown when a model instance (a property, an abean) cannot be created or connected.
 */
public class InstantiationException extends CommonException {

	/**
	 * Creates a new exception thrown by <code>instance</code>.
	 */
	public InstantiationException(Object instance, String message) {
		super(instance, message);
	}
}
