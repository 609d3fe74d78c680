/*
 * Ties a magnet to its power supply and to one device field through a single data flow manager.
 * Subclasses name the field and supply getFieldValue and setFieldValue. changeField sets the field
 * and marks it for the next apply, while followCurrent and device reads set it without marking.
 * init finds the power supply, registers the magnet with it and builds the manager, and clear
 * undoes the manager and handle.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.datatypes.DataExchangeException;

/**
 * Magnet fed by a power supply, whose field value is served by the device
 * "name/parameter" of the control system engine. Parameters 6 power supply name,
 * 7 calibration entry, 8.. the magnet's own.
 */
public abstract class CalibratedMagnet extends MagnetElement implements BindedElement, UpdateableElement {
	private String powerSupply;
	private String calibrationEntry;
	/**
	 * Resolved from powerSupply only in init, and dropped in clear.
	 */
	private PowerSupply psHandle;

	/**
	 * Creates a magnet with the given name.
	 */
	public CalibratedMagnet(String name) {
		super(name);
	}

	/**
	 * Creates a magnet; see {@link TransferElement} for the first six parameters.
	 * @param powerSupply name of the power supply of this magnet
	 * @param calibrationEntry name of the calibration of this magnet
	 */
	public CalibratedMagnet(String name, boolean virtual, double position, double relpos, String relFrom, double length,
		String powerSupply, String calibrationEntry) {
		super(name, virtual, position, relpos, relFrom, length);
		this.powerSupply = powerSupply;
		this.calibrationEntry = calibrationEntry;
	}

	/**
	 * Returns the name of the device parameter of the field ("k", "dipole", "angle", "m").
	 */
	abstract String getFieldParameter();

	/**
	 * Returns the field value of the magnet.
	 */
	abstract double getFieldValue();

	/**
	 * Sets the field value of the magnet without marking it changed.
	 */
	abstract void setFieldValue(double value);

	/**
	 * Sets the field value and marks the data changed, so the next apply writes it.
	 */
	void changeField(double value) {
		setFieldValue(value);
		// Marking the data lets the next apply write the new value; the owner is told only when
		// the magnet belongs to one.
		dataInvalidated = true;
		if (owner != null)
			owner.propertySet(this);
	}

	/**
	 * Sets the field from the power supply's current through the calibration entry of the
	 * factory, at the energy set to its models.
	 * @throws EntryNotFound the factory has no calibration of this magnet
	 */
	void followCurrent(CalculatorModelFactory f, double current) throws EntryNotFound {
		// The default reads the generic calibration; bends and correctors override this with their
		// own model and units.
		setFieldValue(f.getGenericMagnetCalculatorModel(calibrationEntry).strength(current));
	}

	/**
	 * Returns the minimum of the field server, or 0 if not connected.
	 */
	double getMinField() throws DataExchangeException {
		// With no field server the device limits are unknown, and 0 is returned for both the
		// minimum and the maximum.
		return getFieldServer() != null ? getFieldServer().getMinimum() : 0;
	}

	/**
	 * Returns the maximum of the field server, or 0 if not connected.
	 */
	double getMaxField() throws DataExchangeException {
		return getFieldServer() != null ? getFieldServer().getMaximum() : 0;
	}

	/**
	 * Returns the power supply of this magnet, or null if not initialized.
	 */
	public PowerSupply getPSHandle() {
		return psHandle;
	}

	/**
	 * Returns the name of the calibration of this magnet.
	 */
	public String getCalibrationEntry() {
		return calibrationEntry;
	}

	/**
	 * Returns the device property of the field, or null if not connected.
	 */
	public DoubleProperty getFieldServer() {
		// init builds exactly one manager, so index 0 is the field's manager and an empty array
		// means no field server.
		return managers.length > 0 ? managers[0].getRemoteSource() : null;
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
		if (par[6] != null)
			powerSupply = par[6].toString();
		if (par[7] != null)
			calibrationEntry = par[7].toString();
	}

	public String toString() {
		return super.toString() + param(6, powerSupply) + param(7, calibrationEntry);
	}

	/**
	 * Finds the power supply and makes the field's data flow manager.
	 * @throws DataBushInitializationException the power supply is not in the DataBush
	 */
	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// A null or empty power supply name leaves the magnet without a supply and skips
		// registration.
		if (powerSupply != null && powerSupply.length() > 0) {
			DataBushElement ps = owner.getElement(powerSupply);
			// A name that resolves to another element type fails the same way as a missing one.
			if (!(ps instanceof PowerSupply)) {
				throw new DataBushInitializationException(this, "Power supply " + powerSupply + " not found!");
			}
			psHandle = (PowerSupply) ps;
			psHandle.addMagnet(this);
		}
		// The parameter name comes from the subclass, so a bend binds name/dipole and a corrector
		// binds name/angle.
		managers = new DataFlowManager[] {new DefaultDataFlowManager(container(getFieldParameter(), new DoubleValue() {
			public double get() {
				return getFieldValue();
			}

			public void set(double value) {
				setFieldValue(value);
			}
		}))};
	}

	void clear() {
		// The managers are destroyed and the supply handle dropped before the base clear; the
		// supply's own record of this magnet is not touched here.
		destroyManagers();
		psHandle = null;
		super.clear();
	}
}
