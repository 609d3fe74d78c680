package com.selbedor.databush;

/**
 * One value of an element, as a data flow manager reads and writes it.
 */
public interface DataContainer {
	/**
	 * Sets the value in the element.
	 */
	public void setValue(double value);

	/**
	 * Returns the value of the element.
	 */
	public double getValue();

	/**
	 * Returns true if the element is virtual (not bound to a device).
	 */
	public boolean isElementVirtual();

	/**
	 * Returns true if the value was changed in the element and not yet applied.
	 */
	public boolean isInvalidated();

	/**
	 * Sets the invalidated flag.
	 */
	public void setInvalidated(boolean b);

	/**
	 * Returns the device name of the value, "element/parameter".
	 */
	public String getUniqueName();

	/**
	 * Returns the handler of the element's DataBush.
	 */
	public DataBushHandler getEngine();

	/**
	 * Returns the element.
	 */
	public DataBushElement getElement();
}
