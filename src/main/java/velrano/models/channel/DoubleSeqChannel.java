/*
 * Gives a channel a double[] view. Reads and writes go through the DynamicValueUtilities sequence
 * calls with the channel's remote info, proxy and timeout, and value requests expect
 * ResponseType.DOUBLE_SEQ. The cached value is handed back as the array itself. Limits are read as
 * scalar characteristics that apply to the elements, and the sequence length is taken from a fresh
 * read.
 */
package velrano.models.channel;

import velrano.core.InitializationException;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Request;
import velrano.engine.ResponseType;
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.ntuples.DoubleSeqAccess;

/**
 * Channel with a double[] value.
 */
public class DoubleSeqChannel extends Channel implements DoubleSeqProperty {

	/**
	 * Creates a channel without family and remote info.
	 */
	public DoubleSeqChannel() {
	}

	/**
	 * Creates the channel of the remote name in the family and connects it.
	 */
	public DoubleSeqChannel(Family family, RemoteInfo remoteInfo) throws InitializationException {
		super(family, remoteInfo);
	}

	/**
	 * Returns the type of the responses to the value requests.
	 */
	protected ResponseType getResponseType() {
		// Channel passes this to the listener and monitor helpers, so they expect the same type as
		// the direct reads.
		return ResponseType.DOUBLE_SEQ;
	}

	/**
	 * Returns double[].class.
	 */
	public Class getDataType() {
		return double[].class;
	}

	/**
	 * Returns DoubleSeqAccess.
	 */
	public Class[] getAccessTypes() {
		return new Class[] { DoubleSeqAccess.class };
	}

	/**
	 * @see DoubleSeqProperty#getValue_3()
	 */
	public double[] getValue_3() throws DataExchangeException {
		// An unconnected channel fails in getProxy before any request is made.
		return DynamicValueUtilities.getDoubleSeqDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this);
	}

	/**
	 * @see DoubleSeqProperty#setValue(double[])
	 */
	public void setValue(double[] value) throws DataExchangeException {
		DynamicValueUtilities.setDoubleSeqDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see DoubleSeqProperty#getAsynchronous()
	 */
	public Request getAsynchronous() throws VelranoDataExchangeException {
		return DynamicValueUtilities.getDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, ResponseType.DOUBLE_SEQ);
	}

	/**
	 * @see DoubleSeqProperty#setAsynchronous(double[])
	 */
	public Request setAsynchronous(double[] value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setDoubleSeqDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see DoubleSeqProperty#getLatestReceivedValue_3()
	 */
	public double[] getLatestReceivedValue_3() {
		// Null until a successful value response arrives. The cached array is returned without
		// copying, so changes to it affect what later callers see.
		return (double[]) getLatestReceivedValueAsObject();
	}

	/**
	 * Returns the length of the value read now.
	 */
	public int getSequenceLength() throws DataExchangeException {
		// Makes a full synchronous read just to take the length; the cached value is not used.
		return getValue_3().length;
	}

	/**
	 * @see DoubleSeqProperty#getMinimum_2()
	 */
	public double getMinimum_2() throws DataExchangeException {
		// A single scalar bound for the elements, read remotely on every call.
		return ((Number) getCharacteristic("minimum")).doubleValue();
	}

	/**
	 * @see DoubleSeqProperty#getMaximum_2()
	 */
	public double getMaximum_2() throws DataExchangeException {
		return ((Number) getCharacteristic("maximum")).doubleValue();
	}
}
