/*
 * Holds the ring's RF frequency, both its current and its nominal value, and exchanges the current
 * value with a device through a single data flow manager created in init. The constructor and
 * setWith set both values, while setFrequency changes only the current one, flags the data as
 * invalidated and notifies the owner. The frequency limits are read from that manager's remote
 * source. connect, disconnect, update and isConnected all delegate to the inherited manager
 * helpers.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.datatypes.DataExchangeException;

/**
 * RF generator of the ring; parameter 2 is the frequency [MHz], served by the device
 * "name/frequency".
 */
public class RFGenerator extends DataBushElement implements BindedElement, UpdateableElement {
	/**
	 * nominalFrequency changes only through the constructor or setWith, so its difference from
	 * frequency measures the detuning from the lattice value.
	 */
	private double frequency, nominalFrequency;

	/**
	 * Creates a RF generator with the given name.
	 */
	public RFGenerator(String name) {
		super(name);
	}

	/**
	 * Creates a RF generator.
	 * @param frequency frequency [MHz]
	 */
	public RFGenerator(String name, boolean virtual, double frequency) {
		super(name, virtual);
		this.frequency = nominalFrequency = frequency;
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_RF_GENERATOR;
	}

	public int elType() {
		return 4;
	}

	/**
	 * Returns the frequency [MHz].
	 */
	public double getFrequency() {
		return frequency;
	}

	/**
	 * Returns the nominal frequency, the one given with the lattice [MHz].
	 */
	public double getNominalFrequency() {
		return nominalFrequency;
	}

	/**
	 * Sets the frequency; the next apply writes it.
	 */
	public void setFrequency(double frequency) {
		this.frequency = frequency;
		// This flag is what isDataInvalidated reports afterwards.
		dataInvalidated = true;
		if (owner != null)
			owner.propertySet(this);
	}

	private DoubleProperty server() {
		// Only the first manager is consulted; with no managers there is no source, and the limit
		// getters return 0.
		return managers.length > 0 ? managers[0].getRemoteSource() : null;
	}

	/**
	 * Returns the minimum frequency of the device, 0 if not connected.
	 */
	public double getMinFrequency() throws DataExchangeException {
		return server() != null ? server().getMinimum() : 0;
	}

	/**
	 * Returns the maximum frequency of the device, 0 if not connected.
	 */
	public double getMaxFrequency() throws DataExchangeException {
		return server() != null ? server().getMaximum() : 0;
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
			frequency = nominalFrequency = ((Double) par[2]).doubleValue();
	}

	public String toString() {
		return super.toString() + param(2, new Double(frequency)) + " >\r\n";
	}

	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// The get/set pair binds the manager's value to the frequency field; values the manager
		// writes land in the field directly, without setting dataInvalidated or notifying the
		// owner.
		managers = new DataFlowManager[] {new DefaultDataFlowManager(container("frequency", new DoubleValue() {
			public double get() {
				return frequency;
			}

			public void set(double value) {
				frequency = value;
			}
		}))};
	}

	void clear() {
		// The managers are destroyed before the superclass clears its own state.
		destroyManagers();
		super.clear();
	}
}
