/*
 * Failure of a plug that cannot be created, started or found; the simulator throws it from
 * initialize with the underlying cause and the velrano.home value attached.
 */
package velrano.pluggable;

import com.selbedor.util.CommonException;

/**
 * A plug cannot be created, started or found.
 */
public class PlugException extends CommonException {

	/**
	 * @param source where the failure happened
	 * @param message description
	 */
	public PlugException(Object source, String message) {
		super(source, message);
	}

	/**
	 * @param source where the failure happened
	 * @param message description
	 * @param cause the cause
	 */
	public PlugException(Object source, String message, Exception cause) {
		super(source, message, cause);
	}
}
