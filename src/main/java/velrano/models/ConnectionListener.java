package velrano.models;

import java.util.EventListener;

/**
 * Listener for the connection state of a Connectable.
 */
public interface ConnectionListener extends EventListener {

	/**
	 * The connectable went back to its initial state (no remote info).
	 */
	void connectableInitialState(ConnectionEvent e);

	/**
	 * The connectable has its remote info and is ready to connect.
	 */
	void connectableReady(ConnectionEvent e);

	/**
	 * The connectable starts to connect.
	 */
	void connectableConnecting(ConnectionEvent e);

	/**
	 * The connection attempt failed.
	 */
	void connectableConnectionFailed(ConnectionEvent e);

	/**
	 * The connectable starts to disconnect.
	 */
	void connectableDisconnecting(ConnectionEvent e);

	/**
	 * The connectable has been destroyed.
	 */
	void connectableDestroyed(ConnectionEvent e);
}
