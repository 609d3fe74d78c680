package com.selbedor.databush;

/**
 * Element bound to devices of the control system engine.
 */
public interface BindedElement {
	/**
	 * Connects the element to the control system engine.
	 * @return the number of devices connected
	 * @throws IllegalStateException the element is not in a DataBush or the access mode forbids it
	 * @throws PackedDBException one or more devices failed to connect
	 */
	public int connect() throws IllegalStateException, PackedDBException;

	/**
	 * Disconnects the element from the control system engine.
	 * @return the number of devices disconnected
	 */
	public int disconnect() throws IllegalStateException;

	/**
	 * Returns true if the element is connected.
	 */
	public boolean isConnected();
}
