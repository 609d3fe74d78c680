package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.ObjectAccess;

/**
 * A property whose value is any object.
 */
public interface ObjectProperty extends TypelessProperty, ObjectAccess {

	/**
	 * Returns the latest value received, without a request.
	 */
	Object getLatestReceivedValue_6();

	/**
	 * Sets the value on the remote peer and waits for the answer.
	 */
	void setValue(Object value) throws DataExchangeException;

	/**
	 * Starts setting the value; the answer goes to the response listeners.
	 */
	Request setAsynchronous(Object value) throws VelranoDataExchangeException;
}
