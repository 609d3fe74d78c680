package com.selbedor.databush;

/**
 * Simulates the beam positions at the BPMs of a DataBush.
 */
public interface BeamSimulator extends PropertiesContainer {
	/**
	 * Returns the horizontal position at every BPM, in the order of the BPM list.
	 */
	public double[] simulateHorizontal(DataBush db);

	/**
	 * Returns the vertical position at every BPM, in the order of the BPM list.
	 */
	public double[] simulateVertical(DataBush db);
}
