package com.selbedor.databush;

/**
 * Iterator over PowerSupply elements.
 */
public interface PowerSupplyIterator extends DataBushIterator {
	/**
	 * Returns the next element.
	 */
	public PowerSupply next();

	/**
	 * Returns the previous element.
	 */
	public PowerSupply previous();
}
