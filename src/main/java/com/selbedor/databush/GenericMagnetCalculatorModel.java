package com.selbedor.databush;

/**
 * Calibration model of a magnet with one calibration function, kept by a
 * {@link CalculatorModelFactory}.
 */
public interface GenericMagnetCalculatorModel {
}
