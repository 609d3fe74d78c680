package com.selbedor.databush;

/**
 * Iterator over CalibratedMagnet elements.
 */
public interface CalMagnetIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public CalibratedMagnet next();

	/**
	 * Returns the previous element.
	 */
	public CalibratedMagnet previous();
}
