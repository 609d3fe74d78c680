package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.ntuples.DoubleSeqAccess;

/**
 * A property with a double[] value; the limits apply to each element.
 */
public interface DoubleSeqProperty extends TypelessSeqProperty, DoubleSeqAccess {

	/**
	 * Reads the value from the remote peer.
	 */
	double[] getValue_3() throws DataExchangeException;

	/**
	 * Returns the latest value received, without a request.
	 */
	double[] getLatestReceivedValue_3();

	/**
	 * Reads the minimum characteristic.
	 */
	double getMinimum_2() throws DataExchangeException;

	/**
	 * Reads the maximum characteristic.
	 */
	double getMaximum_2() throws DataExchangeException;

	/**
	 * Sets the value on the remote peer and waits for the answer.
	 */
	void setValue(double[] value) throws DataExchangeException;

	/**
	 * Starts reading the value; the answer goes to the response listeners.
	 */
	Request getAsynchronous() throws VelranoDataExchangeException;

	/**
	 * Starts setting the value; the answer goes to the response listeners.
	 */
	Request setAsynchronous(double[] value) throws VelranoDataExchangeException;
}
