package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.StringAccess;

/**
 * A property with a String value.
 */
public interface StringProperty extends TypelessProperty, StringAccess {

	/**
	 * Reads the value from the remote peer.
	 */
	String getValue() throws DataExchangeException;

	/**
	 * Returns the latest value received, without a request.
	 */
	String getLatestReceivedValue_8();

	/**
	 * Sets the value on the remote peer and waits for the answer.
	 */
	void setValue(String value) throws DataExchangeException;

	/**
	 * Starts reading the value; the answer goes to the response listeners.
	 */
	Request getAsynchronous() throws VelranoDataExchangeException;

	/**
	 * Starts setting the value; the answer goes to the response listeners.
	 */
	Request setAsynchronous(String value) throws VelranoDataExchangeException;
}
