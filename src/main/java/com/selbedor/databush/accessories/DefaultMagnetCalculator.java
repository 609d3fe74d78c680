/*
 * Shared state of the calibration models: the entry name and a beam energy that stays 0 until
 * setEnergy is called.
 */
package com.selbedor.databush.accessories;

/**
 * Common part of the calibration models of the calculator factory: the name of the
 * calibration entry and the beam energy the calibration is used at.
 */
public abstract class DefaultMagnetCalculator {
	/**
	 * Name of the calibration entry.
	 */
	protected String name;
	/**
	 * Beam energy [GeV].
	 */
	protected double energy;

	/**
	 * Creates the model of the named entry.
	 */
	public DefaultMagnetCalculator(String name) {
		this.name = name;
	}

	/**
	 * Sets the beam energy [GeV].
	 */
	public void setEnergy(double energy) {
		this.energy = energy;
	}
}
