/*
 * Quadrupole whose field value is the strength k. It plugs into CalibratedMagnet through
 * getFieldParameter, getFieldValue and setFieldValue, so the superclass reads and writes k without
 * knowing its name. The public setter goes through changeField, and getMatrix passes k and a
 * length s to DBMath.quadrupole for the transfer matrix. Parameter 8 of a parameter array sets k
 * directly.
 */
package com.selbedor.databush;

import com.selbedor.datatypes.DataExchangeException;

/**
 * Quadrupole magnet; parameter 8 is the strength k [1/m^2] (sign convention
 * {@link DBMath#K_CONVENTION}), served by the device "name/k".
 */
public class Quadrupole extends CalibratedMagnet {
	private double k;

	/**
	 * Creates a quadrupole with the given name.
	 */
	public Quadrupole(String name) {
		super(name);
	}

	/**
	 * Creates a quadrupole; see {@link CalibratedMagnet} for the first eight parameters.
	 * @param k quadrupole strength [1/m^2]
	 */
	public Quadrupole(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry, double k) {
		super(name, virtual, position, relpos, relFrom, length, powerSupply, calibrationEntry);
		this.k = k;
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_QUADRUPOLE;
	}

	public int elType() {
		return 9;
	}

	/**
	 * Returns the quadrupole strength k [1/m^2].
	 */
	public double getQuadrupoleStrength() {
		return k;
	}

	/**
	 * Sets the quadrupole strength; the next apply writes it.
	 */
	public void setQuadrupoleStrength(double k) {
		// Goes through changeField of the superclass instead of assigning k, so the change is
		// handled as for every calibrated magnet.
		changeField(k);
	}

	/**
	 * Returns the minimum strength of the device, 0 if not connected.
	 */
	public double getMinQuadrupoleStrength() throws DataExchangeException {
		// The limits come from the superclass field range, so they are 0 when no device is
		// connected.
		return getMinField();
	}

	/**
	 * Returns the maximum strength of the device, 0 if not connected.
	 */
	public double getMaxQuadrupoleStrength() throws DataExchangeException {
		return getMaxField();
	}

	/**
	 * Writes the strength to the device.
	 */
	public void applyQuadrupoleStrength() throws IllegalStateException, PackedDBException {
		applyManagers();
	}

	/**
	 * The parameter name "k" under which the superclass handles the strength.
	 */
	String getFieldParameter() {
		return "k";
	}

	double getFieldValue() {
		return k;
	}

	/**
	 * Called from the superclass. It assigns k only, without the handling that
	 * setQuadrupoleStrength triggers.
	 */
	void setFieldValue(double value) {
		k = value;
	}

	double[][] getMatrix(double s) {
		// Uses the current k, so the matrix follows every change of the strength.
		return DBMath.quadrupole(s, k);
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		// A null entry leaves k unchanged; any other entry must be a Double.
		if (par[8] != null)
			k = ((Double) par[8]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(8, new Double(k)) + " >\r\n";
	}
}
