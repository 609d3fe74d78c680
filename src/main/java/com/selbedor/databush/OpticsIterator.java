package com.selbedor.databush;

/**
 * Iterator over OpticalElement elements.
 */
public interface OpticsIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public OpticalElement next();

	/**
	 * Returns the previous element.
	 */
	public OpticalElement previous();
}
