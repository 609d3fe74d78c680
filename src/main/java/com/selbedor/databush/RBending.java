/*
 * Rectangular bend whose matrix wraps the sector-bend body, built from the inherited radius and k,
 * between two pole-face edge matrices. The edge factor comes from the constructor or from setWith
 * parameter 11, and it is turned into an angle only when a matrix is requested.
 */
package com.selbedor.databush;

/**
 * Rectangular bend: a sector bend of arc length L and angle L/radius with pole faces at
 * edge * angle/2 at entry and exit (parameter 11, 1 for a rectangular magnet).
 */
public class RBending extends AbstractBending {
	private double edge;

	/**
	 * Creates a bend with the given name.
	 */
	public RBending(String name) {
		super(name);
	}

	/**
	 * Creates a bend; see {@link CalibratedMagnet} for the first eight parameters.
	 * @param k quadrupole strength [1/m^2]
	 * @param radius bending radius [m]
	 * @param dipoleField dipole field [T]
	 * @param edge pole face angle in units of half the bending angle
	 */
	public RBending(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry, double k, double radius, double dipoleField, double edge) {
		super(name, virtual, position, relpos, relFrom, length, powerSupply, calibrationEntry, k, radius, dipoleField);
		this.edge = edge;
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_RBENDING;
	}

	public int elType() {
		return 11;
	}

	/**
	 * Returns the pole face angle at entry and exit [rad], edge * angle/2.
	 */
	public double getEdgeAngle() {
		// For example, edge 1, length 2 m and radius 10 m give 1 * 2 / 10 / 2 = 0.1 rad; a radius
		// of 0 gives 0 instead of dividing by zero.
		return radius == 0 ? 0 : edge * getLength() / radius / 2;
	}

	/**
	 * Entry pole face, body to s, and the exit pole face when s reaches the length.
	 */
	double[][] getMatrix(double s) {
		double psi = getEdgeAngle();
		// The entry edge is the rightmost factor, so it acts first, and partial matrices for any s
		// inside the magnet already include the entry face.
		double[][] m = DBMath.multiply(DBMath.sectorBend(s, radius, k), DBMath.edge(radius, psi));
		// The exit face is added only at the full length; for s short of the length, the matrix
		// holds the entry face and the body only.
		if (s >= getLength())
			m = DBMath.multiply(DBMath.edge(radius, psi), m);
		return m;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		if (par[11] != null)
			edge = ((Double) par[11]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(11, new Double(edge)) + " >\r\n";
	}
}
