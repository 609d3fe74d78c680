package com.selbedor.databush;

/**
 * Iterator over AbstractBending elements.
 */
public interface BendingIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public AbstractBending next();

	/**
	 * Returns the previous element.
	 */
	public AbstractBending previous();
}
