/*
 * Declares the contract of a double-valued property: reads of the value and its limits from the
 * peer, a cached latest value, and blocking or asynchronous sets. The asynchronous calls return a
 * Request and throw VelranoDataExchangeException, not DataExchangeException. The _2 defaults only
 * delegate to the plain getters, so an implementation supplies the plain ones and gets the aliases
 * with them.
 */
package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.DoubleAccess;

/**
 * A property with a double value. The typed getters with the suffix _2 are the names the
 * callers use; they read the same values as the plain getters.
 */
public interface DoubleProperty extends TypelessProperty, DoubleAccess {

	/**
	 * Reads the value from the remote peer.
	 */
	double getValue() throws DataExchangeException;

	/**
	 * Reads the minimum characteristic.
	 */
	double getMinimum() throws DataExchangeException;

	/**
	 * Reads the maximum characteristic.
	 */
	double getMaximum() throws DataExchangeException;

	/**
	 * Returns the latest value received, without a request.
	 */
	double getLatestReceivedValue();

	/**
	 * Sets the value on the remote peer and waits for the answer.
	 */
	void setValue(double value) throws DataExchangeException;

	/**
	 * Starts reading the value; the answer goes to the response listeners.
	 */
	Request getAsynchronous() throws VelranoDataExchangeException;

	/**
	 * Starts setting the value; the answer goes to the response listeners.
	 */
	Request setAsynchronous(double value) throws VelranoDataExchangeException;

	/**
	 * Same as getValue().
	 */
	default double getValue_2() throws DataExchangeException {
		// Any DataExchangeException from getValue passes through unchanged.
		return getValue();
	}

	/**
	 * Same as getMinimum().
	 */
	default double getMinimum_2() throws DataExchangeException {
		return getMinimum();
	}

	/**
	 * Same as getMaximum().
	 */
	default double getMaximum_2() throws DataExchangeException {
		return getMaximum();
	}

	/**
	 * Same as getLatestReceivedValue().
	 */
	default double getLatestReceivedValue_2() {
		// No request is made, so this alias neither blocks nor throws.
		return getLatestReceivedValue();
	}
}
