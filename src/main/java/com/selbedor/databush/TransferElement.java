/*
 * Base for elements with a length. It keeps the length, a combined flag and the machine functions
 * at entry and exit, and it builds whole-element matrices from getMatrix(s), which subclasses
 * override. The combined flag is set by a combined element's init and reset by clear.
 */
package com.selbedor.databush;

import com.selbedor.databush.math.BetaMatrix;
import com.selbedor.databush.math.TransferMatrix;

/**
 * Optical element with a length, which transports the beam by its transfer matrix.
 * Parameter 5 is the length; the element spans position +/- length/2.
 */
public abstract class TransferElement extends OpticalElement {
	private double length;
	private boolean combined;
	/**
	 * Machine functions at the entry and at the exit, set by the optics calculation.
	 */
	BetaMatrix twiss1 = twiss, twiss2 = twiss;

	/**
	 * Creates an element with the given name.
	 */
	public TransferElement(String name) {
		super(name);
	}

	/**
	 * Creates an element; see {@link OpticalElement} for the first five parameters.
	 * @param length length [m]
	 */
	public TransferElement(String name, boolean virtual, double position, double relpos, String relFrom, double length) {
		super(name, virtual, position, relpos, relFrom);
		this.length = length;
	}

	/**
	 * Returns the length [m].
	 */
	public double getLength() {
		return length;
	}

	/**
	 * Returns true if this element is part of a combined element, which then transports
	 * the beam in its place.
	 */
	public boolean isCombined() {
		return combined;
	}

	void setCombined() {
		combined = true;
	}

	/**
	 * Returns the phase advance at the entry; its position is the entry.
	 */
	public PositionedData getQ1() {
		// The entry lies half a length before the centre; for example, position 5 m and length 2 m
		// give 4 m.
		return new PositionedData(getName(), this, twiss1.qX, twiss1.qZ, getPosition() - length / 2);
	}

	/**
	 * Returns the phase advance at the exit; its position is the exit.
	 */
	public PositionedData getQ2() {
		return new PositionedData(getName(), this, twiss2.qX, twiss2.qZ, getPosition() + length / 2);
	}

	/**
	 * Returns the transfer matrix from the entry to the distance s into the element
	 * (a drift here; magnets override it).
	 */
	double[][] getMatrix(double s) {
		return DBMath.drift(s);
	}

	/**
	 * Returns the transfer matrix of the whole element.
	 */
	public TransferMatrix getMatrix() {
		// The instance initializer calls makeMatrix, so the returned matrix is already filled when
		// the caller gets it.
		return new TransferMatrix(length) {
			protected double[][] makeMatrix() {
				return matrix = TransferElement.this.getMatrix(length);
			}
			{
				makeMatrix();
			}
		};
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		if (par[5] != null)
			length = ((Double) par[5]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(5, new Double(length));
	}

	void clear() {
		// Resetting the flag lets a later init combine this element again.
		combined = false;
		super.clear();
	}
}
