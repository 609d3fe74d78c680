package velrano.models;

import velrano.pluggable.PlugException;
import velrano.pluggable.RemoteInfo;

/**
 * A model object that connects to a remote name. Its connection status is one of the constants
 * below; each change is reported to the ConnectionListeners.
 */
public interface Connectable {

	/** No remote info is set. */
	int INITIAL = 0;

	/** Remote info is set, not connected. */
	int READY = 1;

	/** Connected. */
	int CONNECTED = 2;

	/** The last connection attempt failed. */
	int CONNECTION_FAILED = 3;

	/** Disconnecting. */
	int DISCONNECTING = 4;

	/** Disconnected. */
	int DISCONNECTED = 5;

	/** Destroyed. */
	int DESTROYED = 6;

	/** Connecting. */
	int CONNECTING = 7;

	/**
	 * Returns the connection status.
	 */
	int getConnectionStatus();

	/**
	 * Returns the remote name this object connects to.
	 */
	RemoteInfo getRemoteInfo();

	/**
	 * Sets the remote name; a disconnected object returns to its initial state first.
	 */
	void setRemoteInfo(RemoteInfo remoteInfo);

	/**
	 * Connects to the remote name.
	 */
	void connect() throws PlugException;

	/**
	 * Connects and returns when the connection is established or has failed.
	 */
	void syncConnect() throws PlugException;

	/**
	 * Starts connecting; a failure is reported by the connectableConnectionFailed event only.
	 */
	void asyncConnect();

	/**
	 * Disconnects from the remote name.
	 */
	void disconnect();

	/**
	 * Adds a listener of connection events.
	 */
	void addConnectionListener(ConnectionListener l);

	/**
	 * Removes a listener of connection events.
	 */
	void removeConnectionListener(ConnectionListener l);
}
