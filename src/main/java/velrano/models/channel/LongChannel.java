/*
 * Gives a channel a long-typed view. Reads and writes become DynamicValueUtilities calls with the
 * channel's remote info, proxy and timeout, and value requests expect ResponseType.LONG. The
 * cached value and the minimum and maximum characteristics are converted from Number with
 * longValue. It also implements ObjectProperty, whose object setters and object value getter come
 * from Channel.
 */
package velrano.models.channel;

import velrano.core.InitializationException;
import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.LongProperty;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Request;
import velrano.engine.ResponseType;
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.LongAccess;

/**
 * Channel with a long value; Enumer and the other object displayers show it as an object.
 */
public class LongChannel extends Channel implements LongProperty, ObjectProperty {

	/**
	 * Creates a channel without family and remote info.
	 */
	public LongChannel() {
	}

	/**
	 * Creates the channel of the remote name in the family and connects it.
	 */
	public LongChannel(Family family, RemoteInfo remoteInfo) throws InitializationException {
		super(family, remoteInfo);
	}

	/**
	 * Returns the type of the responses to the value requests.
	 */
	protected ResponseType getResponseType() {
		// Channel passes this to addDynamicValueListener and createMonitor, matching the direct
		// reads.
		return ResponseType.LONG;
	}

	/**
	 * Returns long.class.
	 */
	public Class getDataType() {
		return long.class;
	}

	/**
	 * Returns LongAccess.
	 */
	public Class[] getAccessTypes() {
		return new Class[] { LongAccess.class };
	}

	/**
	 * @see LongProperty#getValue_4()
	 */
	public long getValue_4() throws DataExchangeException {
		// An unconnected channel fails in getProxy before any request is made.
		return DynamicValueUtilities.getLongDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this);
	}

	/**
	 * @see LongProperty#setValue(long)
	 */
	public void setValue(long value) throws DataExchangeException {
		DynamicValueUtilities.setLongDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see LongProperty#getAsynchronous()
	 */
	public Request getAsynchronous() throws VelranoDataExchangeException {
		return DynamicValueUtilities.getDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, ResponseType.LONG);
	}

	/**
	 * @see LongProperty#setAsynchronous(long)
	 */
	public Request setAsynchronous(long value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setLongDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see LongProperty#getLatestReceivedValue_4()
	 */
	public long getLatestReceivedValue_4() {
		Object v = getLatestReceivedValueAsObject();
		// Returns 0 before any successful value read, or when the cached value is not a Number.
		// longValue truncates, so a cached Double 2.9 gives 2.
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	/**
	 * @see LongProperty#getMinimum()
	 */
	public long getMinimum() throws DataExchangeException {
		// Each call issues a new characteristic request, and a fractional limit is truncated by
		// longValue.
		return ((Number) getCharacteristic("minimum")).longValue();
	}

	/**
	 * @see LongProperty#getMaximum()
	 */
	public long getMaximum() throws DataExchangeException {
		return ((Number) getCharacteristic("maximum")).longValue();
	}
}
