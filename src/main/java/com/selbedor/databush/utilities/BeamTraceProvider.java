package com.selbedor.databush.utilities;

/**
 * Supplies beam traces per Orientation as two-dimensional double arrays.
 */
public interface BeamTraceProvider
{
	/**
	 * Returns beam trace [][] for the specified orientation.
	 *
	 * @param orientation Orientation of the beam trace.
	 * @return Beam trace.
	 */
	public double[][] getBeamTrace(Orientation orientation);
}
