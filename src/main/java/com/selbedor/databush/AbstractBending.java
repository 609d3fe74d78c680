/*
 * Holds a bend's quadrupole strength, bending radius and dipole field, and ties only the dipole
 * field to the device through CalibratedMagnet's field hooks. Setting the field goes through
 * changeField, so it is marked for the next apply. The quadrupole strength is kept locally and
 * only reported to the owner. followCurrent derives both values from the power supply current
 * through the bending calibration.
 */
package com.selbedor.databush;

import com.selbedor.datatypes.DataExchangeException;

/**
 * Bending magnet with bending radius and quadrupole strength; its dipole field [T] is
 * served by the device "name/dipole".
 */
public abstract class AbstractBending extends CalibratedMagnet {
	/** Quadrupole strength [1/m^2]. */
	protected double k;
	/** Bending radius [m]. */
	protected double radius;
	/** Dipole field [T]. */
	protected double dipoleField;

	/**
	 * Creates a bend with the given name.
	 */
	public AbstractBending(String name) {
		super(name);
	}

	/**
	 * Creates a bend; see {@link CalibratedMagnet} for the first eight parameters.
	 */
	public AbstractBending(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry, double k, double radius, double dipoleField) {
		super(name, virtual, position, relpos, relFrom, length, powerSupply, calibrationEntry);
		this.k = k;
		this.radius = radius;
		this.dipoleField = dipoleField;
	}

	/**
	 * Returns the dipole field [T].
	 */
	public double getDipoleField() {
		return dipoleField;
	}

	/**
	 * Sets the dipole field; the next apply writes it.
	 */
	public void setDipoleField(double field) {
		changeField(field);
	}

	/**
	 * Returns the minimum field of the device, 0 if not connected.
	 */
	public double getMinDipoleField() throws DataExchangeException {
		return getMinField();
	}

	/**
	 * Returns the maximum field of the device, 0 if not connected.
	 */
	public double getMaxDipoleField() throws DataExchangeException {
		return getMaxField();
	}

	/**
	 * Writes the dipole field to the device.
	 */
	public void applyField() throws IllegalStateException, PackedDBException {
		applyManagers();
	}

	/**
	 * Returns the quadrupole strength k [1/m^2].
	 */
	public double getQuadrupoleStrength() {
		return k;
	}

	/**
	 * Sets the quadrupole strength of the bend.
	 */
	public void setQuadrupoleStrength(double k) {
		// k is not the device value, so dataInvalidated is left alone and only the owner hears of
		// the change.
		this.k = k;
		if (owner != null)
			owner.propertySet(this);
	}

	/**
	 * Returns the bending radius [m].
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * Sets the dipole field that bends the calibrated energy on the bending radius, and the
	 * calibrated quadrupole strength.
	 */
	void followCurrent(CalculatorModelFactory f, double current) throws EntryNotFound {
		BendingCalculatorModel m = f.getBendingCalculatorModel(getCalibrationEntry());
		// B = E / (0.299792458 · radius), with E in GeV and the radius in m: E = 1.5 on a radius
		// of 3.3 gives 1.5 / 0.9893 ≈ 1.516 T. Both values are assigned directly, so nothing is
		// marked for apply.
		dipoleField = m.energy(current) / (0.299792458 * radius);
		k = m.quadrupoleStrength(current);
	}

	String getFieldParameter() {
		return "dipole";
	}

	double getFieldValue() {
		return dipoleField;
	}

	void setFieldValue(double value) {
		dipoleField = value;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		// Indices 8 to 10 follow the base's 0 to 7. A null entry keeps the current value, and a
		// non-null one must be a Double.
		if (par[8] != null)
			k = ((Double) par[8]).doubleValue();
		if (par[9] != null)
			radius = ((Double) par[9]).doubleValue();
		if (par[10] != null)
			dipoleField = ((Double) par[10]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(8, new Double(k)) + param(9, new Double(radius)) + param(10, new Double(dipoleField));
	}
}
