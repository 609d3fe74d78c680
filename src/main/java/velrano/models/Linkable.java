package velrano.models;

import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;

/**
 * An object that is linked to a remote counterpart (through a proxy) and can suspend and resume
 * that link. Link changes are reported to LinkListeners.
 */
public interface Linkable {

	/**
	 * Links this object to the given proxy of its remote counterpart.
	 */
	void initialize(Proxy proxy) throws RemoteException;

	/**
	 * Returns true while the link to the remote counterpart is established.
	 */
	boolean isLinked();

	/**
	 * Returns true while the link is suspended.
	 */
	boolean isSuspended();

	/**
	 * Suspends the link: no data flows until resume.
	 */
	void suspend() throws RemoteException;

	/**
	 * Resumes a suspended link.
	 */
	void resume() throws RemoteException;

	/**
	 * Adds a listener for link events.
	 */
	void addLinkListener(LinkListener l);

	/**
	 * Removes a listener for link events.
	 */
	void removeLinkListener(LinkListener l);
}
