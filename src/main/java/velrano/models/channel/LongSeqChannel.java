/*
 * Gives a channel a long[] view. Reads and writes go through the DynamicValueUtilities sequence
 * calls with the channel's remote info, proxy and timeout, and value requests expect
 * ResponseType.LONG_SEQ. The cached value is handed back as the array itself. Limits are read as
 * scalar characteristics for the elements, and the sequence length comes from a fresh read.
 */
package velrano.models.channel;

import velrano.core.InitializationException;
import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.LongSeqProperty;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Request;
import velrano.engine.ResponseType;
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.ntuples.LongSeqAccess;

/**
 * Channel with a long[] value.
 */
public class LongSeqChannel extends Channel implements LongSeqProperty {

	/**
	 * Creates a channel without family and remote info.
	 */
	public LongSeqChannel() {
	}

	/**
	 * Creates the channel of the remote name in the family and connects it.
	 */
	public LongSeqChannel(Family family, RemoteInfo remoteInfo) throws InitializationException {
		super(family, remoteInfo);
	}

	/**
	 * Returns the type of the responses to the value requests.
	 */
	protected ResponseType getResponseType() {
		// Channel passes this to the listener and monitor helpers, matching the direct reads.
		return ResponseType.LONG_SEQ;
	}

	/**
	 * Returns long[].class.
	 */
	public Class getDataType() {
		return long[].class;
	}

	/**
	 * Returns LongSeqAccess.
	 */
	public Class[] getAccessTypes() {
		return new Class[] { LongSeqAccess.class };
	}

	/**
	 * @see LongSeqProperty#getValue_5()
	 */
	public long[] getValue_5() throws DataExchangeException {
		// An unconnected channel fails in getProxy before any request is made.
		return DynamicValueUtilities.getLongSeqDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this);
	}

	/**
	 * @see LongSeqProperty#setValue(long[])
	 */
	public void setValue(long[] value) throws DataExchangeException {
		DynamicValueUtilities.setLongSeqDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see LongSeqProperty#getAsynchronous()
	 */
	public Request getAsynchronous() throws VelranoDataExchangeException {
		return DynamicValueUtilities.getDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, ResponseType.LONG_SEQ);
	}

	/**
	 * @see LongSeqProperty#setAsynchronous(long[])
	 */
	public Request setAsynchronous(long[] value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setLongSeqDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see LongSeqProperty#getLatestReceivedValue_5()
	 */
	public long[] getLatestReceivedValue_5() {
		// Null until a successful value response arrives. The cached array is returned without
		// copying, so changes to it affect what later callers see.
		return (long[]) getLatestReceivedValueAsObject();
	}

	/**
	 * Returns the length of the value read now.
	 */
	public int getSequenceLength() throws DataExchangeException {
		// Makes a full synchronous read just to take the length; the cached value is not used.
		return getValue_5().length;
	}

	/**
	 * @see LongSeqProperty#getMinimum()
	 */
	public long getMinimum() throws DataExchangeException {
		// A single scalar bound for the elements, read remotely on every call and truncated by
		// longValue.
		return ((Number) getCharacteristic("minimum")).longValue();
	}

	/**
	 * @see LongSeqProperty#getMaximum()
	 */
	public long getMaximum() throws DataExchangeException {
		return ((Number) getCharacteristic("maximum")).longValue();
	}
}
