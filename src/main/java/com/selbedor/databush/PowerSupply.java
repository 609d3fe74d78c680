/*
 * Holds a supply current and keeps it in step with its device through a single data flow manager
 * for the "current" container, created in init. A local setCurrent marks the data invalidated and
 * tells the owner with true, while a value read from the device arrives through the DoubleValue
 * setter and tells the owner with false. init must run before connecting, updating or adding
 * magnets, because it creates both the manager array and the magnet list; clear releases them
 * again.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.datatypes.DataExchangeException;

/**
 * Power supply of magnets; parameter 2 is the current [A], served by the device
 * "name/current".
 */
public class PowerSupply extends DataBushElement implements BindedElement, UpdateableElement {
	private double current;
	private MagnetList magnets;

	/**
	 * Creates a power supply with the given name.
	 */
	public PowerSupply(String name) {
		super(name);
	}

	/**
	 * Creates a power supply.
	 * @param current current [A]
	 */
	public PowerSupply(String name, boolean virtual, double current) {
		super(name, virtual);
		this.current = current;
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_POWER_SUPPLY;
	}

	public int elType() {
		return 1;
	}

	/**
	 * Returns the current [A].
	 */
	public double getCurrent() {
		return current;
	}

	/**
	 * Sets the current; the fields of the depending magnets and the optics follow. The next
	 * apply writes it.
	 */
	public void setCurrent(double current) {
		this.current = current;
		// The data are marked invalidated before the owner is told.
		dataInvalidated = true;
		// Without an owner, as before init, only the local value and the flag change.
		if (owner != null) {
			owner.currentChanged(this, true);
			owner.propertySet(this);
		}
	}

	/**
	 * Returns the minimum current of the device, 0 if not connected.
	 */
	public double getMinCurrent() throws DataExchangeException {
		// A supply that is not connected reports 0 instead of asking a device, and getMaxCurrent
		// does the same.
		return getCurrentServer() != null ? getCurrentServer().getMinimum() : 0;
	}

	/**
	 * Returns the maximum current of the device, 0 if not connected.
	 */
	public double getMaxCurrent() throws DataExchangeException {
		return getCurrentServer() != null ? getCurrentServer().getMaximum() : 0;
	}

	/**
	 * Writes the current to the device.
	 */
	public void applyCurrent() throws IllegalStateException, PackedDBException {
		applyManagers();
	}

	/**
	 * Returns the device property of the current, or null if not connected.
	 */
	public DoubleProperty getCurrentServer() {
		// Only one manager exists, and its remote property stays null until it is connected.
		return managers.length > 0 ? managers[0].getRemoteSource() : null;
	}

	/**
	 * Returns the magnets fed by this supply (null if not initialized).
	 */
	public MagnetList getDependingMagnets() {
		return magnets;
	}

	void addMagnet(CalibratedMagnet m) {
		// magnets is created in init, so a call before init throws NullPointerException.
		magnets.add(m);
	}

	/**
	 * Returns true if the supply can be set: it is virtual or connected.
	 */
	public boolean isUseable() {
		// A virtual supply counts as usable with no device at all.
		return isVirtual() || isConnected();
	}

	public int connect() throws IllegalStateException, PackedDBException {
		return connectManagers();
	}

	public int disconnect() throws IllegalStateException {
		return disconnectManagers();
	}

	public boolean isConnected() {
		return managersConnected();
	}

	public int update() throws IllegalStateException, PackedDBException {
		return updateManagers();
	}

	public void invalidateData() {
		dataInvalidated = true;
	}

	public boolean isDataInvalidated() {
		return dataInvalidated;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		if (par[2] != null)
			current = ((Double) par[2]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(2, new Double(current)) + " >\r\n";
	}

	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// A new list each time init runs, filled afterwards through addMagnet.
		magnets = new MagnetList(owner);
		// The anonymous DoubleValue reads and writes the current field directly, so the manager's
		// reads and writes act on this object's state.
		managers = new DataFlowManager[] {new DefaultDataFlowManager(container("current", new DoubleValue() {
			public double get() {
				return current;
			}

			public void set(double value) {
				current = value;
				// Values from the device bypass setCurrent: dataInvalidated and propertySet are
				// left alone, and the owner passed to init is told with false.
				owner.currentChanged(PowerSupply.this, false);
			}
		}))};
	}

	void clear() {
		// The managers are released before the magnet list and before the superclass clear.
		destroyManagers();
		if (magnets != null)
			magnets.clear();
		// Set back to null, so getDependingMagnets returns null as it did before init.
		magnets = null;
		super.clear();
	}
}
