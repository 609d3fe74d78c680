package velrano.models;

import java.util.EventListener;

/**
 * Listener for the link state of a Linkable.
 */
public interface LinkListener extends EventListener {

	/**
	 * The link to the remote counterpart has been established.
	 */
	void linkEstablished(LinkEvent event);

	/**
	 * The link to the remote counterpart has been lost.
	 */
	void linkLost(LinkEvent event);

	/**
	 * The linkable has been suspended.
	 */
	void linkableSuspended(LinkEvent event);

	/**
	 * The linkable has been resumed.
	 */
	void linkableResumed(LinkEvent event);
}
