package com.selbedor.databush;

/**
 * This class represents the actual current set action. Usually it
 * substitutes and implements the physical low level 'set' method that eventually
 * affects the current set operation
 */
public class CurrentSetAction extends SetDoubleAction {
	
	protected PowerSupply powerSupply;

	/**
	 * Leaves powerSupply null until setPowerSupply is called.
	 */
	public CurrentSetAction() {
		super();
	}

	public CurrentSetAction(PowerSupply target) {
		super(target);
		powerSupply = target;
	}
	
	public CurrentSetAction(PowerSupply target, double value) {
		super(target, value);
		powerSupply = target;
	}
	public PowerSupply getPowerSupply() {
		return powerSupply;
	}

	public void setPowerSupply(PowerSupply newPowerSupply) {
		powerSupply = newPowerSupply;
		// Keeps powerSupply and the superclass target on the same object. Setting only one would
		// let them disagree.
		setTarget(powerSupply);
	}

}
