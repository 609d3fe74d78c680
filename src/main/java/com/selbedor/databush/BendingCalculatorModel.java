package com.selbedor.databush;

/**
 * Calibration model of a bending magnet, kept by a {@link CalculatorModelFactory}.
 */
public interface BendingCalculatorModel {
}
