package com.selbedor.databush;

/**
 * Calibration model of a magnet with one calibration function, kept by a
 * {@link CalculatorModelFactory}.
 */
public interface GenericMagnetCalculatorModel {
	/**
	 * Returns the normalised strength of the magnet at the current [A] and the set beam
	 * energy: its calibrated field (gradient [T/m] of a quadrupole, integrated field [T m] of
	 * a corrector, ...) divided by the magnetic rigidity.
	 */
	public double strength(double current);
}
