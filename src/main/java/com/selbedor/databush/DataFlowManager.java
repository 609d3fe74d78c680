package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

/**
 * Moves one value between an element and its device of the control system engine.
 */
public interface DataFlowManager {
	/**
	 * Connects the value to its device; failures go to the holder.
	 * @return the number of devices connected
	 */
	public int connect(DBExceptionHolder eh);

	/**
	 * Disconnects the device.
	 * @return the number of devices disconnected
	 */
	public int disconnect();

	/**
	 * Returns true if the device is connected.
	 */
	public boolean isConnected();

	/**
	 * Reads the device value into the element; failures go to the holder.
	 * @return the number of values read
	 */
	public int updateValue(DBExceptionHolder eh);

	/**
	 * Writes the element value to the device; failures go to the holder.
	 * @return the number of values written
	 */
	public int applyValue(DBExceptionHolder eh);

	/**
	 * Disconnects and releases the manager.
	 */
	public void destroy();

	/**
	 * Returns the device property, or null if not connected.
	 */
	public DoubleProperty getRemoteSource();
}
