/*
 * Failure on the plug side, such as an unknown simulated entity, a duplicate child name or a
 * rejected value; it carries a source and optionally a cause.
 */
package velrano.pluggable;

import com.selbedor.util.CommonException;

/**
 * Failure on the remote (plug) side.
 */
public class RemoteException extends CommonException {

	/**
	 * @param source where the failure happened
	 * @param message description
	 */
	public RemoteException(Object source, String message) {
		super(source, message);
	}

	/**
	 * @param source where the failure happened
	 * @param message description
	 * @param cause the cause
	 */
	public RemoteException(Object source, String message, Exception cause) {
		super(source, message, cause);
	}
}
