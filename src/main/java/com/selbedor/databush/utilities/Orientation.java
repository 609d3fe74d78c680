package com.selbedor.databush.utilities;

/** Horizontal or vertical orietation for example of the element 
 * (x/y displacement horizontal/vertical corrctor).
 *
 * Implements the typesafe enum pattern.
 */
public final class Orientation {

	//Variables
    /**
     * Integer value of this element. Is READ ONLY. Is never changed during the
     * life of the object.
     */
    private int value;

	//Constants
	/**
	* Integer value of HORIZONTAL orientation.
	*/
	public static final int _HORIZONTAL = 0;
	/**
	 * Value for horizontal orientation.
	 */
	public static final Orientation HORIZONTAL =
		new Orientation(_HORIZONTAL);
	/**
	* Integer value of VERTICAL orientation.
	*/
	public static final int _VERTICAL = 1;
	/**
	 * Value for vertical orientation.
	 */
	public static final Orientation VERTICAL =
		new Orientation(_VERTICAL);
	
	/**
	* Private constructor, prevents instantiation by user of the 
	* valid values. Valid values are static final members of this class:
	* just Orientation.HORIZONTAL, Orientation.VERTICAL.
	*/
	private Orientation(int i) {
		// The value is used as the array index throughout the bean, so it is always 0 or 1.
		value = i;
	}
	/**
	 * Always returns null.
	 */
	public static Orientation fromInt() {
		// Callers must pass the int value to get an instance.
		return null;
	}
    /**
     * Factory methods to get the instance of this class for its values. 
     */
    public static Orientation fromInt(int i) {
    	switch (i) {
    		case _HORIZONTAL: return HORIZONTAL;
    		case _VERTICAL: 	return VERTICAL;
    		// Only 0 and 1 are valid. Any other value throws.
    		default: throw new IllegalArgumentException ("Parameter '" + i + "'" + "is not valid oriientation value!");
    	}
    }
	/**
	* Returns symbolic name of the orietation. Used for debugging and
	* test purpose
	*/
	public String toString() {
		
		// Any value other than VERTICAL prints as HORIZONTAL.
		return (value == _VERTICAL) ? "VERTICAL" : "HORIZONTAL";
	}
    /**
     * Integer value of orientation. Is READ ONLY. Is never changed during the
     * life of the object.
     */
    public int value() {
    	// Since only two instances exist, orientations can be compared with ==.
    	return value;
    }
}
