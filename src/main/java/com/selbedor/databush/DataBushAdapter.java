/*
 * Implements every DataBushListener callback as a no-op, so a listener can override only the
 * events it needs.
 */
package com.selbedor.databush;

/**
 * DataBushListener with empty methods.
 */
public abstract class DataBushAdapter implements DataBushListener {
	public void beamChanged(DataBushEvent e) {
	}

	public void fieldChanged(DataBushEvent e) {
	}

	public void inconsistentData(DataBushEvent e) {
	}

	public void machineFunctionsChanged(DataBushEvent e) {
	}

	public void rfChanged(DataBushEvent e) {
	}

	public void statusChanged(DataBushEvent e) {
	}
}
