package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.DataExchangeException;

import java.util.BitSet;

/**
 * A property whose value is a bit pattern.
 */
public interface PatternProperty extends TypelessProperty {

	/**
	 * Returns the latest value received, without a request.
	 */
	BitSet getLatestReceivedValue_7();

	/**
	 * Sets the value on the remote peer and waits for the answer.
	 */
	void setValue(BitSet value) throws DataExchangeException;

	/**
	 * Starts setting the value; the answer goes to the response listeners.
	 */
	Request setAsynchronous(BitSet value) throws VelranoDataExchangeException;
}
