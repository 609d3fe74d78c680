package velrano.models.channel;

import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Request;
import velrano.engine.ResponseType;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.ObjectAccess;

/**
 * Channel with a value of any type.
 */
public class ObjectChannel extends Channel implements ObjectProperty {

	/**
	 * Creates a channel without family and remote info.
	 */
	public ObjectChannel() {
	}

	/**
	 * Returns the type of the responses to the value requests.
	 */
	protected ResponseType getResponseType() {
		return ResponseType.OBJECT;
	}

	/**
	 * Returns Object.class.
	 */
	public Class getDataType() {
		return Object.class;
	}

	/**
	 * Returns ObjectAccess.
	 */
	public Class[] getAccessTypes() {
		return new Class[] { ObjectAccess.class };
	}

	/**
	 * @see ObjectProperty#setValue(Object)
	 */
	public void setValue(Object value) throws DataExchangeException {
		DynamicValueUtilities.setDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see ObjectProperty#setAsynchronous(Object)
	 */
	public Request setAsynchronous(Object value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * @see ObjectProperty#getLatestReceivedValue_6()
	 */
	public Object getLatestReceivedValue_6() {
		return getLatestReceivedValueAsObject();
	}
}
