/*
 * Horizontal corrector that passes all construction to AbstractCorrector and identifies itself
 * with the horizontal corrector descriptor and element type 7.
 */
package com.selbedor.databush;

/**
 * Corrector kicking the beam in the horizontal plane.
 */
public class HorCorrector extends AbstractCorrector {
	/**
	 * Creates a corrector with the given name.
	 */
	public HorCorrector(String name) {
		super(name);
	}

	/**
	 * Creates a corrector; see {@link AbstractCorrector}.
	 */
	public HorCorrector(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry, double angle) {
		super(name, virtual, position, relpos, relFrom, length, powerSupply, calibrationEntry, angle);
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_HOR_CORRECTOR;
	}

	/**
	 * The type code 7 separates this kind from the others, such as 1 for a power supply, 2 for a
	 * marker and 9 for a quadrupole.
	 */
	public int elType() {
		return 7;
	}
}
