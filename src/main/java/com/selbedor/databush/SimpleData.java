package com.selbedor.databush;

/**
 * A simple data point in the lattice holding a pair of values,
 * a horizontal (x) and a vertical (z) one.
 */
public class SimpleData implements SimpleElement {
    /**
     * Horizontal position.
     */
	protected double x;

    /**
     * Vertical position.
     */
	protected double z;

    /**
     * Name of this element.
     */
    private String name;

	// position of this element
    private double position = 0;
    
	// optical element this data element is bound to
	protected OpticalElement source;

    /**
     * Creates new SimpleData element.
     * @param name Name of this element.
     */
    public SimpleData(String name) {
    	// A data element made this way is bound to no optical element until it is cloned with a
    	// source.
    	this(name, null);
	}	
	
    /**
     * Creates a new element.
     * @param name Name of this element.
     * @param source The optical element this element is bound to.
     */
    public SimpleData(String name, OpticalElement source) {
		this.name = name;
		this.source = source;
	}

    /**
     * Creates a new element with given name and initial values x and z.
     * @param name Name of this element.
     * @param source The optical element this element is bound to.
     * @param x Horizontal position.
     * @param z Vertical position.
     */
    public SimpleData(String name, OpticalElement source, double x, double z) {
    	this(name, source);
    	set(x, z);
    }

    /**
     * Clones the element. The name and the position will be shallow copied. 
     * Source will be left blank!
     */
    public Object clone() {
		// SimpleElement extends Cloneable, so Object.clone does not throw here and o is never
		// null; the empty catch is not reached.
		SimpleData o = null;
		try {
			o = (SimpleData)super.clone();
			// The clone starts unbound, so it is never tied to the same optical element as the
			// original.
			o.source = null;
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
    
    /**
     * Returns the clone of this element with the given source.
     * @param source New source bind to this clone element.
     * @return Clone of this element linked with the given element. 
     */
    Object clone(OpticalElement source) {
		// Goes through clone() first, which clears the source, and only then binds the given one.
		SimpleData o = (SimpleData)clone();
		o.source = source;
		return o;
	}
    
    /**
     * Returns the name of this element.
     * @return Name of this element.
     */
    public String getName() {
    	return name;
    }
        
    /**
     * Returns an array pair with current values.
     * First value is x (horizontal) and second z (vertical).
     * @return x and z values in an array with a length of 2.
     */
    public double[] getPair() {
    	// A new array is built on every call, so a caller may change it without touching x and z.
    	double []pair = new double[2];
    	pair[0] = x;
    	pair[1] = z;
    	return pair;
    }
    
    /**
     * Returns the position of this element.
     * @return The position of this element.
     */
    public double getPosition() {
    	// Stays 0 until setPosition is called from within this package.
    	return position;
    }

    /**
     * Returns the optical element this element is bound to.
     * @return The optical element this elements is connected to.
     */
    public OpticalElement getSource() {
    	return source;
    }

    /*
     * Sets the new x and z values of this element.
     */
	public void set(double x, double z) {
		this.x = x;
		this.z = z;
	}
	
	/**
     * Sets position of this data element.
     * @param pos the position of this element.
     */
	void setPosition(double pos) {
		position = pos;
	}
	
	/**
     * Returns the x and z values separated by a tab.
     */
	public String toString() {
		// Only x and z, tab separated; the name and position are not part of the text.
		return new StringBuffer().append(x).append("\t").append(z).toString();
	}
	
}
