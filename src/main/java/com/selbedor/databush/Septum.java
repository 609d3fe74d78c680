package com.selbedor.databush;

/**
 * A septum element in the lattice. 
 * Extends <code>MagnetElement</code> and is described by
 * <code>DBElementDescriptor.ELDES_SEPTUM</code>.
 * 
 * @see DBElementDescriptor#ELDES_SEPTUM
 */
public class Septum extends MagnetElement {

    /**
	 * Creates a new septum element.
	 * @param name Name to be assigned to this element.
	 */
	public Septum(String name) {
		// Only the name is given, so the element starts with the default values of MagnetElement.
		super(name);
	}

	/**
	 * Creates a new septum element.
	 * @param name Name to be assigned to this element.
	 * @param virtual Specification if this element is virtual.
	 * @param position Absolute position of this element.
	 * @param relpos Relative position to <code>relFrom</code> element.
	 * @param relFrom Name of the element from which the relative position is measured from.
	 * @param length Length of the element.
	 */
	public Septum(
		String name,
		boolean virtual,
		double position,
		double relpos,
		String relFrom,
		double length) {
		super(name, virtual, position, relpos, relFrom, length);
	}

	/**
	 * Returns the descriptor of this element. 
	 * @return <code>DBElementDescriptor.ELDES_SEPTUM</code>.
	 */
	public DBElementDescriptor descriptor() {
		// Every septum instance returns the same shared descriptor constant rather than a
		// descriptor of its own.
		return DBElementDescriptor.ELDES_SEPTUM;
	}
	
	/**
	 * Returns the descriptor index of this element.
	 * @return The septum element type index.
	 */
	public int elType() {
		// A fixed index, the same for every septum instance.
		return 6;
	}

	/**
	 * Obtains textual information about this element,
	 * based on the information of the magnet element.
	 * @return Information about this element.
	 */
	public String toString() {
		// Closes the magnet text with " >" and ends it with a CRLF line break, so consecutive
		// elements print one per line.
		return new StringBuffer().append(super.toString()).append(" >").append(
			"\r\n").toString();
	}

}
