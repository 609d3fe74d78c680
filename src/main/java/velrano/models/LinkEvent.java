/*
 * Carries the Linkable whose link changed; only the source is recorded, not the kind of change.
 */
package velrano.models;

import java.util.EventObject;

/**
 * Event fired by a Linkable when its link state changes.
 */
public class LinkEvent extends EventObject {

	/**
	 * Creates an event with the linkable as source.
	 */
	public LinkEvent(Linkable source) {
		super(source);
	}

}
