package com.selbedor.databush;

import java.util.EventListener;

/**
 * Listener of the changes of a DataBush.
 */
public interface DataBushListener extends EventListener {
	/**
	 * The beam positions (BPMs) have changed.
	 */
	public void beamChanged(DataBushEvent e);

	/**
	 * Magnet fields or power supply currents have changed.
	 */
	public void fieldChanged(DataBushEvent e);

	/**
	 * The data are inconsistent, the optics could not be calculated.
	 */
	public void inconsistentData(DataBushEvent e);

	/**
	 * The machine functions (optics) were recalculated.
	 */
	public void machineFunctionsChanged(DataBushEvent e);

	/**
	 * The RF frequency has changed.
	 */
	public void rfChanged(DataBushEvent e);

	/**
	 * The status (initialized, access or update mode) has changed.
	 */
	public void statusChanged(DataBushEvent e);
}
