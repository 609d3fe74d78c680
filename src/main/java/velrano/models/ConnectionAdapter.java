package velrano.models;

/**
 * ConnectionListener whose methods do nothing; subclasses override the events they need.
 */
public class ConnectionAdapter implements ConnectionListener {

	/**
	 * @see ConnectionListener#connectableInitialState(ConnectionEvent)
	 */
	public void connectableInitialState(ConnectionEvent e) { }

	/**
	 * @see ConnectionListener#connectableReady(ConnectionEvent)
	 */
	public void connectableReady(ConnectionEvent e) { }

	/**
	 * @see ConnectionListener#connectableConnecting(ConnectionEvent)
	 */
	public void connectableConnecting(ConnectionEvent e) { }

	/**
	 * @see ConnectionListener#connectableConnectionFailed(ConnectionEvent)
	 */
	public void connectableConnectionFailed(ConnectionEvent e) { }

	/**
	 * @see ConnectionListener#connectableDisconnecting(ConnectionEvent)
	 */
	public void connectableDisconnecting(ConnectionEvent e) { }

	/**
	 * @see ConnectionListener#connectableDestroyed(ConnectionEvent)
	 */
	public void connectableDestroyed(ConnectionEvent e) { }
}
