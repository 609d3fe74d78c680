/*
 * Marker element with no parameters of its own. It uses the position handling of OpticalElement
 * and reports the marker descriptor and type 2.
 */
package com.selbedor.databush;

/**
 * Marker: a named point of the optical line without effect on the beam.
 */
public class Marker extends OpticalElement {
	/**
	 * Creates a marker with the given name.
	 */
	public Marker(String name) {
		super(name);
	}

	/**
	 * Creates a marker; see {@link OpticalElement}.
	 */
	public Marker(String name, boolean virtual, double position, double relpos, String relFrom) {
		super(name, virtual, position, relpos, relFrom);
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_MARKER;
	}

	public int elType() {
		return 2;
	}

	public String toString() {
		// Closes the parameter text of the superclass with " >" and a CRLF line end, as the other
		// element kinds do.
		return super.toString() + " >\r\n";
	}
}
