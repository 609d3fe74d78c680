/*
 * Gives a channel a double-typed view. Reads and writes become DynamicValueUtilities calls with
 * the channel's remote info, proxy and timeout, and value requests expect ResponseType.DOUBLE. The
 * cached value and the minimum and maximum characteristics are converted from Number. It also
 * implements ObjectProperty, whose object setters and object value getter come from Channel.
 */
package velrano.models.channel;

import velrano.core.InitializationException;
import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Request;
import velrano.engine.ResponseType;
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.DoubleAccess;

/**
 * Channel with a double value; Enumer and the other object displayers show it as an object.
 */
public class DoubleChannel extends Channel implements DoubleProperty, ObjectProperty {

	/**
	 * Creates a channel without family and remote info.
	 */
	public DoubleChannel() {
	}

	/**
	 * Creates the channel of the remote name in the family and connects it.
	 */
	public DoubleChannel(Family family, RemoteInfo remoteInfo) throws InitializationException {
		super(family, remoteInfo);
	}

	/**
	 * Returns the type of the responses to the value requests.
	 */
	protected ResponseType getResponseType() {
		// Channel passes this to addDynamicValueListener and createMonitor, so monitored values
		// use the same type as the direct reads.
		return ResponseType.DOUBLE;
	}

	/**
	 * Returns double.class.
	 */
	public Class getDataType() {
		return double.class;
	}

	/**
	 * Returns DoubleAccess.
	 */
	public Class[] getAccessTypes() {
		return new Class[] { DoubleAccess.class };
	}

	/**
	 * @see DoubleProperty#getValue()
	 */
	public double getValue() throws DataExchangeException {
		// getProxy is evaluated among the arguments, so an unconnected channel throws before any
		// request is made.
		return DynamicValueUtilities.getDoubleDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this);
	}

	/**
	 * @see DoubleProperty#setValue(double)
	 */
	public void setValue(double value) throws DataExchangeException {
		DynamicValueUtilities.setDoubleDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see DoubleProperty#getAsynchronous()
	 */
	public Request getAsynchronous() throws VelranoDataExchangeException {
		return DynamicValueUtilities.getDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, ResponseType.DOUBLE);
	}

	/**
	 * @see DoubleProperty#setAsynchronous(double)
	 */
	public Request setAsynchronous(double value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setDoubleDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see DoubleProperty#getLatestReceivedValue()
	 */
	public double getLatestReceivedValue() {
		Object v = getLatestReceivedValueAsObject();
		// Returns 0.0 before any successful value read, or when the cached value is not a Number.
		// A cached Long 5 gives 5.0.
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	/**
	 * @see DoubleProperty#getMinimum()
	 */
	public double getMinimum() throws DataExchangeException {
		// Each call issues a new characteristic request; limits are never cached.
		return ((Number) getCharacteristic("minimum")).doubleValue();
	}

	/**
	 * @see DoubleProperty#getMaximum()
	 */
	public double getMaximum() throws DataExchangeException {
		return ((Number) getCharacteristic("maximum")).doubleValue();
	}
}
