/*
 * Keeps a corrector's kick angle in mrad and exposes it as the device field "angle" through
 * CalibratedMagnet's hooks, so setAngle marks it for the next apply and applyAngle writes it.
 * followCurrent computes the angle from the supply current through the generic calibration.
 */
package com.selbedor.databush;

import com.selbedor.datatypes.DataExchangeException;

/**
 * Orbit corrector; parameter 8 is the kick angle [mrad], served by the device "name/angle".
 * It does not change the linear optics.
 */
public abstract class AbstractCorrector extends CalibratedMagnet {
	private double angle;

	/**
	 * Creates a corrector with the given name.
	 */
	public AbstractCorrector(String name) {
		super(name);
	}

	/**
	 * Creates a corrector; see {@link CalibratedMagnet} for the first eight parameters.
	 * @param angle kick angle [mrad]
	 */
	public AbstractCorrector(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry, double angle) {
		super(name, virtual, position, relpos, relFrom, length, powerSupply, calibrationEntry);
		this.angle = angle;
	}

	/**
	 * Returns the kick angle [mrad].
	 */
	public double getAngle() {
		return angle;
	}

	/**
	 * Sets the kick angle; the next apply writes it.
	 */
	public void setAngle(double angle) {
		changeField(angle);
	}

	/**
	 * Returns the minimum angle of the device, 0 if not connected.
	 */
	public double getMinAngle() throws DataExchangeException {
		return getMinField();
	}

	/**
	 * Returns the maximum angle of the device, 0 if not connected.
	 */
	public double getMaxAngle() throws DataExchangeException {
		return getMaxField();
	}

	/**
	 * Writes the angle to the device.
	 */
	public void applyAngle() throws IllegalStateException, PackedDBException {
		applyManagers();
	}

	/**
	 * Sets the angle [mrad] from the current: the calibration gives the angle in rad.
	 */
	void followCurrent(CalculatorModelFactory f, double current) throws EntryNotFound {
		// The calibration gives radians, scaled by 1000 to mrad; for example, a strength of 0.0005
		// gives an angle of 0.5. The value is set without marking it changed.
		angle = 1000 * f.getGenericMagnetCalculatorModel(getCalibrationEntry()).strength(current);
	}

	String getFieldParameter() {
		return "angle";
	}

	double getFieldValue() {
		return angle;
	}

	void setFieldValue(double value) {
		angle = value;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		// A null entry keeps the current angle; a non-null one must be a Double.
		if (par[8] != null)
			angle = ((Double) par[8]).doubleValue();
	}

	public String toString() {
		// Appending " >\r\n" after parameter 8 ends the element's text, as BPMonitor does after
		// the base fields.
		return super.toString() + param(8, new Double(angle)) + " >\r\n";
	}
}
