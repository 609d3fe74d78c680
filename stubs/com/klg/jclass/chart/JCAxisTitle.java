/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Title of an axis: placement and rotation codes are kept; the project gives no title text,
 * so nothing of it is drawn.
 */
public class JCAxisTitle {
	int placement, rotation;

	/** Sets the placement code. */
	public void setPlacement(int p) {
		placement = p;
	}

	/** Sets the rotation code. */
	public void setRotation(int r) {
		rotation = r;
	}
}
