package com.selbedor.databush;

/**
 * Defines methods for reading current values of some element
 * and tracking whether its data is still valid.
 */
public interface UpdateableElement {

	/**
	 * Refreshes all values in this element from the hardware.
	 * @throws IllegalStateException Thrown if hardware is in invalid state (not ready) to
	 * be read out.
	 * @throws PackedDBException Thrown if exceptions occur during reading out.
	 * @return The number of succesfull updated magnets.
	 */
	public int update() throws IllegalStateException, PackedDBException;

	/**
	 * Specifies that the data of this element is not valid anymore.
	 */
	public void invalidateData();

	/**
	 * Returns true if data in this object are invalid.
	 */
	public boolean isDataInvalidated();
}
