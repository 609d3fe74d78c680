package com.selbedor.databush;

/**
 * Iterator over HorCorrector elements.
 */
public interface HorCorrectorIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public HorCorrector next();

	/**
	 * Returns the previous element.
	 */
	public HorCorrector previous();
}
