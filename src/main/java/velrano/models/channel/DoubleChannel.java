package velrano.models.channel;

import velrano.core.InitializationException;
import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Request;
import velrano.engine.ResponseType;
import velrano.models.Family;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.DoubleAccess;

/**
 * Channel with a double value.
 */
public class DoubleChannel extends Channel implements DoubleProperty {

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

	protected ResponseType getResponseType() {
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

	public double getValue() throws DataExchangeException {
		return DynamicValueUtilities.getDoubleDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this);
	}

	public void setValue(double value) throws DataExchangeException {
		DynamicValueUtilities.setDoubleDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	public Request getAsynchronous() throws VelranoDataExchangeException {
		return DynamicValueUtilities.getDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, ResponseType.DOUBLE);
	}

	public Request setAsynchronous(double value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setDoubleDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	public double getLatestReceivedValue() {
		Object v = getLatestReceivedValueAsObject();
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	public double getMinimum() throws DataExchangeException {
		return ((Number) getCharacteristic("minimum")).doubleValue();
	}

	public double getMaximum() throws DataExchangeException {
		return ((Number) getCharacteristic("maximum")).doubleValue();
	}
}
