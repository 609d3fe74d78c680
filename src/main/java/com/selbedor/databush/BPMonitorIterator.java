package com.selbedor.databush;

/**
 * Iterator over BPMonitor elements.
 */
public interface BPMonitorIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public BPMonitor next();

	/**
	 * Returns the previous element.
	 */
	public BPMonitor previous();
}
