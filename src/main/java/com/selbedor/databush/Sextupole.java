/*
 * Sextupole whose strength m is exposed to CalibratedMagnet through getFieldParameter,
 * getFieldValue and setFieldValue, so calibration and device transfer both act on m. It defines no
 * getMatrix of its own, so it transports with the matrix of its superclasses.
 */
package com.selbedor.databush;

/**
 * Sextupole magnet; parameter 8 is the strength m, served by the device "name/m".
 * It does not change the linear optics.
 */
public class Sextupole extends CalibratedMagnet {
	private double m;

	/**
	 * Creates a sextupole with the given name.
	 */
	public Sextupole(String name) {
		super(name);
	}

	/**
	 * Creates a sextupole; see {@link CalibratedMagnet} for the first eight parameters.
	 * @param m sextupole strength
	 */
	public Sextupole(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry, double m) {
		super(name, virtual, position, relpos, relFrom, length, powerSupply, calibrationEntry);
		this.m = m;
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_SEXTUPOLE;
	}

	public int elType() {
		return 10;
	}

	String getFieldParameter() {
		// This parameter name is what CalibratedMagnet uses for the field value.
		return "m";
	}

	double getFieldValue() {
		return m;
	}

	void setFieldValue(double value) {
		m = value;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		// A null parameter 8 keeps the current m; a value that is not a Double throws
		// ClassCastException.
		if (par[8] != null)
			m = ((Double) par[8]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(8, new Double(m)) + " >\r\n";
	}
}
