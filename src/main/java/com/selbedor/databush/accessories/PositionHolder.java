package com.selbedor.databush.accessories;

abstract class PositionHolder {
	/**
	 * position
	 */
	protected double position = 0;

	/**
	 * Creates a holder for the given position.
	 */
	public PositionHolder(double pos) {
		super();

		// Stored as given, with no range check.
		position = pos;

	}
}
