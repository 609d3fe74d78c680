package com.selbedor.databush.math;

/**
 * The matrix for dipole. Depends on the length of the dipole,
 * focusing K and radius.
 */
public abstract class DipoleMatrix extends TransferMatrix {

	protected double k = 0;
	
	protected double radius = 0;
	
	/**
	 * The constructor stores the values but does not call makeMatrix.
	 */
	public DipoleMatrix(double newLength, double newK, double newRadius) {
		super(newLength);

		k = newK;
		radius = newRadius;
	}

	public double getK() {
		return k;
	}

	public double getRadius() {
		return radius;
	}
	
	/**
	 * Setters ignore the returned array and transport reads the inherited matrix field, so an
	 * implementation has to update that field.
	 */
	abstract protected double[][] makeMatrix();

	/**
	 * Sets new length, focusing K and radius for the
	 * matrix.
	 */
	public void set(double newLength, double newK, double newRadius) {
		// All three values are stored before the single rebuild.
		this.k = newK;
		this.length = newLength;
		this.radius = newRadius;
		makeMatrix();
	}

	/**
	 * Sets new focusing K for the matrix.
	 */
	public void setK(double newK) {
		this.k = newK;
		makeMatrix();
	}

	/**
	 * Sets new length for the matrix.
	 */
	public void setLength(double length) {
		this.length = length;
		makeMatrix();
	}

	/**
	 * Sets new radius for the matrix.
	 */
	public void setRadius(double newRadius) {
		this.radius = newRadius;
		makeMatrix();
	}

	/**
	 * Transports the beta matrix through the dipole.
	 */
	public BetaMatrix transport(BetaMatrix beta) {
		return transport(beta, matrix);
	}
}
