/*
 * Plain object-typed channel. Value requests expect ResponseType.OBJECT, and its object setters
 * and cached-value getter are the ones Channel already provides. It offers only a no-argument
 * constructor.
 */
package velrano.models.channel;

import velrano.datatypes.ObjectProperty;
import velrano.engine.ResponseType;

import com.selbedor.datatypes.ObjectAccess;

/**
 * Channel with a value of any type; its object access is the one of every Channel.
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
}
