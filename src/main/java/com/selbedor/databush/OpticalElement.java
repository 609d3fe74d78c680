/*
 * Adds to a DataBush element a position on the line, an optional position relative to another
 * named element, an index in the optics list, and the twiss machine functions. Position parameters
 * come from the constructor or from setWith. init resolves a relative position once the owner's
 * elements are known, so the relFrom element must exist in the DataBush by then. The getters for
 * beta, alpha, phase advance and dispersion each build a new data object from the current twiss
 * values, so an object a caller already holds does not follow later optics calculations.
 */
package com.selbedor.databush;

import com.selbedor.databush.math.BetaMatrix;

/**
 * Element at a position of the optical line, with the machine functions at that position.
 * Parameters 2 position, 3 relpos, 4 relFrom: when relFrom names an element, the position
 * is that element's position plus relpos.
 */
public abstract class OpticalElement extends DataBushElement {
	private double position;
	private double relpos;
	private String relFrom;
	/**
	 * -1 until the element is placed in the optics list, and clear sets it back to -1.
	 */
	private int index = -1;
	/**
	 * Machine functions at the position of this element, set by the optics calculation.
	 */
	BetaMatrix twiss = new BetaMatrix(0, 0, 0, 0, 0, 0, 0, 0);

	/**
	 * Creates an element with the given name.
	 */
	public OpticalElement(String name) {
		super(name);
	}

	/**
	 * Creates an element.
	 * @param name name
	 * @param virtual true if the element has no device
	 * @param position position of the element (centre) [m]
	 * @param relpos position from the relFrom element [m]
	 * @param relFrom name of the element the position is measured from, or null/empty
	 */
	public OpticalElement(String name, boolean virtual, double position, double relpos, String relFrom) {
		super(name, virtual);
		this.position = position;
		this.relpos = relpos;
		this.relFrom = relFrom;
	}

	/**
	 * Returns the position of the element (centre) [m].
	 */
	public double getPosition() {
		return position;
	}

	/**
	 * Sets the element the position is measured from; null keeps the absolute position.
	 */
	public void setRelFrom(String relFrom) {
		this.relFrom = relFrom;
	}

	/**
	 * Returns the index of this element in the optics list, -1 if not in a DataBush.
	 */
	public int getIndex() {
		return index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the beta functions at this element [m].
	 */
	public PositionedData getBeta() {
		// betaX and betaZ become the x and z values of a new object, placed at this element's
		// position.
		return new PositionedData(getName(), this, twiss.betaX, twiss.betaZ, position);
	}

	/**
	 * Returns the alpha functions at this element.
	 */
	public PositionedData getAlpha() {
		return new PositionedData(getName(), this, twiss.alphaX, twiss.alphaZ, position);
	}

	/**
	 * Returns the phase advance from the start of the line in units of 2pi.
	 */
	public PositionedData getQ() {
		return new PositionedData(getName(), this, twiss.qX, twiss.qZ, position);
	}

	/**
	 * Returns the dispersion at this element.
	 */
	public DispersionData getDispersion() {
		return new DispersionData(getName(), this, twiss.d, twiss.dp, position);
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		// Only non-null entries overwrite, so one array can change any subset of parameters.
		// Entries 2 and 3 must be Double, or the cast throws ClassCastException.
		if (par[2] != null)
			position = ((Double) par[2]).doubleValue();
		if (par[3] != null)
			relpos = ((Double) par[3]).doubleValue();
		// relFrom takes the entry's text through toString, so any object is accepted here.
		if (par[4] != null)
			relFrom = par[4].toString();
	}

	public String toString() {
		return super.toString() + param(2, new Double(position)) + param(3, new Double(relpos)) + param(4, relFrom);
	}

	/**
	 * Takes the position from the relFrom element, if one is named.
	 * @throws DataBushInitializationException relFrom names no optical element of the DataBush
	 */
	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// An empty relFrom is treated like null and keeps the absolute position.
		if (relFrom != null && relFrom.length() > 0) {
			DataBushElement e = owner.getElement(relFrom);
			// A null result also fails instanceof, so both a missing element and a non-optical one
			// throw.
			if (!(e instanceof OpticalElement)) {
				throw new DataBushInitializationException(this, "Element " + relFrom + " for relative position not found!");
			}
			// The computed position replaces any absolute one. For example, a relFrom element at
			// 12.5 m and a relpos of -0.3 m give 12.2 m. The referenced element's position is read
			// as it stands at this moment, so if that element is itself relative, it has to be
			// resolved first.
			position = ((OpticalElement) e).getPosition() + relpos;
		}
	}

	void clear() {
		// The optics index is reset before the superclass clears its own state.
		index = -1;
		super.clear();
	}
}
