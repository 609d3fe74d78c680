/*
 * Carries a single double for its target, which Action holds; the value is 0 unless it is given to
 * the constructor or set later.
 */
package com.selbedor.databush;

/**
 * Action that sets a double value (angle, current, frequency...) on its target element.
 */
public class SetDoubleAction extends Action {
	private double value;

	public SetDoubleAction() {
		super();
	}

	public SetDoubleAction(DataBushElement target) {
		super(target);
	}

	public SetDoubleAction(DataBushElement target, double value) {
		super(target);
		this.value = value;
	}

	/**
	 * Returns the value to set.
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Sets the value to set.
	 */
	public void setValue(double value) {
		this.value = value;
	}
}
