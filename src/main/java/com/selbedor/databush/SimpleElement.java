package com.selbedor.databush;

/**
 * The super element of <code>TransferElement</code> and <code>SimpleData</code>.
 * This super class is needed so that this two elements can be compeared by name. 
 */
public interface SimpleElement extends Cloneable {
	/**
	 * Clones this element.
     * @return A clone object of this element.
	 */
	public Object clone();
	/**
	 * Returns the name of this element.
     * @return name of this element.
	 */
	public String getName();
	/**
	 * Provides data information about this element.
	 */
	public String toString();   
}
