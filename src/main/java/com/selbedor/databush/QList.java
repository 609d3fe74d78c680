/*
 * Read-only access to an array of phase advance values, one per optical element and indexed like
 * the optics list. It keeps the array it is given without copying it.
 */
package com.selbedor.databush;

/**
 * The phase advance at every optical element of a DataBush, in the order of the optics.
 */
public class QList {
	private PositionedData[] q;

	QList(PositionedData[] q) {
		this.q = q;
	}

	/**
	 * Returns the phase advance at the element with the index (in units of 2pi).
	 */
	public PositionedData get(int index) {
		return q[index];
	}

	public int size() {
		return q.length;
	}
}
