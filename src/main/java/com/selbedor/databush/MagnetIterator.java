package com.selbedor.databush;

/**
 * Iterator over MagnetElement elements.
 */
public interface MagnetIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public MagnetElement next();

	/**
	 * Returns the previous element.
	 */
	public MagnetElement previous();
}
