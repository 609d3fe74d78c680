package velrano.models;

/**
 * ConnectionListener whose methods do nothing; subclasses override the events they need.
 */
public class ConnectionAdapter implements ConnectionListener {

	public void connectableInitialState(ConnectionEvent e) { }

	public void connectableReady(ConnectionEvent e) { }

	public void connectableConnecting(ConnectionEvent e) { }

	public void connectableConnectionFailed(ConnectionEvent e) { }

	public void connectableDisconnecting(ConnectionEvent e) { }

	public void connectableDestroyed(ConnectionEvent e) { }
}
