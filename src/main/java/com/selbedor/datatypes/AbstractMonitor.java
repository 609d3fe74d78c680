package com.selbedor.datatypes;

/**
 * A monitor of the dynamic value of a property: it reports the value periodically
 * (every timer trigger) to its listener.
 */
public interface AbstractMonitor {

	/**
	 * Returns true if this is a default monitor (it shares the default monitoring of its property).
	 */
	boolean isDefault();

	/**
	 * Returns true if unchanged values are reported too (heartbeat).
	 */
	boolean isHeartbeat();

	/**
	 * Switches the reporting of unchanged values on or off.
	 */
	void setHeartbeat(boolean heartbeat);

	/**
	 * Returns the period of the monitor in milliseconds.
	 */
	long getTimerTrigger();

	/**
	 * Changes the period of the monitor, in milliseconds.
	 */
	void setTimerTrigger(long time);
}
