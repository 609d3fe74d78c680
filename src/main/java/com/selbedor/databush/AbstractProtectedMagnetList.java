package com.selbedor.databush;

/**
 * Protected list of magnets, which also keeps the list of their power supplies.
 */

public class AbstractProtectedMagnetList extends AbstractProtectedList {
	private PowerSupplyList powerSupplies;
	
	AbstractProtectedMagnetList(DataBushHandler owner) {
		super(owner);
		// The power supply list shares the magnet list's owner.
		powerSupplies = new PowerSupplyList(owner);
	}
	
	/**
	 * Both lists are cleared together so they stay in step.
	 */
	void clear() {
		super.clear();
		powerSupplies.clear();
	}
	
	public PowerSupplyList getPowerSupplies() {return powerSupplies;}
}
