/*
 * Abstract base for magnets. It adds nothing to TransferElement but a place in the type hierarchy,
 * and both constructors pass straight through.
 */
package com.selbedor.databush;

/**
 * Transfer element which is a magnet.
 */
public abstract class MagnetElement extends TransferElement {
	/**
	 * Creates a magnet with the given name.
	 */
	public MagnetElement(String name) {
		super(name);
	}

	/**
	 * Creates a magnet; see {@link TransferElement}.
	 */
	public MagnetElement(String name, boolean virtual, double position, double relpos, String relFrom, double length) {
		super(name, virtual, position, relpos, relFrom, length);
	}
}
