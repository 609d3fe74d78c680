package com.selbedor.databush;

/**
 * Iterator over DataBushElement elements.
 */
public interface ElementIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public DataBushElement next();

	/**
	 * Returns the previous element.
	 */
	public DataBushElement previous();
}
