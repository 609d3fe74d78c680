package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

/**
 * Represents the utility class of the cavity. 
 */
public class Cavity extends TransferElement implements BindedElement, UpdateableElement {
    
    /**
     * Index into the array passed to setWith and into the descriptor's parameter tags; toString
     * uses it to label the gain.
     */
    static public final int PR_ENERGY_GAIN = 6;
    
    static public final String ENERGY_GAIN = "egain";
    
    private double energyGain;

    /**
     * Starts true, so a new cavity reports its data as invalidated until the data flow manager
     * clears the flag through the container.
     */
    protected boolean dataInvalidated = true;

    /**
     * Null until init and again after clear. isConnected and getEnergyGainServer check for null;
     * connect, disconnect and update rely on isInitialized instead.
     */
    DefaultDataFlowManager manager;
    
    public Cavity(String name) {
        super(name);
    }

    /**
     * Constructor for Cavity and initialization of the name, position, virtual status, length and energy gain
     *
     * @param name Cavity name
     * @param virtual true for virtual, false for physical magnet
     * @param position Position of magnet center in ring
     * @param relpos Position of magnet center from relative element
     * @param relFrom Element from which we measure relative position
     * @param length Length of magnet
     * @param gain Energy gain
     */
    public Cavity(String name, boolean virtual, double position, double relpos, String relFrom, double length, double gain) {
        super(name, virtual, position, relpos, relFrom, length);
        energyGain = gain;
    }

	/**
	 * Returns the Cavity descriptor
	 */
	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_CAVITY;
	}
	
	/**
	 * Returns the cavity element type
	 */
	public int elType() {
		return 5;
	}

    /**
     * Sets the parameters of cavity element
     *
     * @param par Parameters to be set
     */
    public void setWith(Object[] par)
        throws IllegalStateException {
        super.setWith(par);
        // A null entry keeps the current gain. A non-null entry must be a Double, or the cast
        // throws ClassCastException.
        if (par[PR_ENERGY_GAIN] != null) {
            energyGain = ((Double) par[PR_ENERGY_GAIN]).doubleValue();
        }
    }

    /**
     * Returns the cavity parameters as string in XML format
     *
     * @return Cavity parameters
     */
    public String toString() {
        return super.toString()
            + " "
            + descriptor().getParameterTag(PR_ENERGY_GAIN)
            + "="
            + energyGain
            + " >"
            + "\r\n";
    }
    
	/**
	 * Connects the element to underlying control system engine. The entire object must
	 * be already initialized.
	 * @return information how many cs devices are implied by this dbobject.
	 * @throws IllegalStateException this element is not assigned to a {@link DataBush} 
	 * 			object
	 * @throws PackedDBException one or more devices from this element fail to
	 *          connect to the engine.
	 */
	public int connect() throws IllegalStateException, PackedDBException {
		if (!isInitialized())
			throw new IllegalStateException("Element is not initialized in DataBush!");
		// access mode 1 does not allow manual connecting
		if (owner.getAccessMode() == 1)
			throw new IllegalStateException(
				"DataBush not in appropriate access mode!");
		int r = 0;
		// Failures are collected here rather than thrown at once, so listeners get the connection
		// report before any exception leaves.
		DBExceptionHolder eh = new DBExceptionHolder();
		// ok.. let's connect the element
		r = manager.connect(eh);
		// report the connection
		owner.lEnt.connected(new ConnectionReportEvent(this, "device connected", r));
		// Thrown only after the report with count r was sent, so r is lost to the caller when
		// something failed.
		eh.throwIt();
		return r;
	}

	/**
	 * Disconnects the cavity from the engine, if the element was
	 * connected before.
	 * @return information how many cs objects has been disconnected
	 * @throws IllegalStateException this element is not assigned to a {@link DataBush} 
	 * 			object
	 */
	public int disconnect() throws IllegalStateException {
		if (!isInitialized())
			throw new IllegalStateException("Element is not initialized in DataBush!");
		if (owner.getAccessMode() == 1)
			throw new IllegalStateException("DataBush not in appropriate access mode!");
		int r = 0;
		r = manager.disconnect();
		// report on disconnection anyway
		owner.lEnt.disconnected(new ConnectionReportEvent(this, "device disconnected", r));
		return r;
	}

	/**
	 * Returns the information, whether this element is connected or not.
	 * @return true if this element is connected to the engine, false otherwise
	 */
	public boolean isConnected() {
		// False before init and after clear, when there is no manager.
		return manager != null ? manager.isConnected() : false;
	}

    /**
     * Returns the status on cavity data validity
     *
     * @return True for data invalidated, false otherwise
     */
    public boolean isDataInvalidated() {
        return dataInvalidated;
    }

    /**
     * Sets data as invalid
     */
    public void invalidateData() {
        dataInvalidated = true;
    }

    public int update() throws IllegalStateException, PackedDBException { 
		if (!isInitialized())
			throw new IllegalStateException("Element is not initialized in DataBush!");
    	DBExceptionHolder eh = new DBExceptionHolder();
		// cavity can be updated only in update mode 0,
		// and when data bush is not in access mode 1
		if ((owner.getUpdateMode() != 0)	|| (owner.getAccessMode() == 1))
			throwISE("DataBush is not in appropriate update/access mode for manual update!");
		int i = manager.updateValue(eh);
		// The report carries the collected exception, which is null when the update succeeded.
		owner.lEnt.updatePerformed(
			new ActionReportEvent(this, "update preformed", i, eh.packedDBException));
		eh.throwIt();
		return i;
    }
	
	DataFlowManager getDataFlowManager() {
		return manager;
	}
	
    private DataContainer getDataContainer() {
    	// Gives the manager read and write access to energyGain and the invalidation flag.
    	// setValue does not set dataInvalidated, unlike setEnergyGain.
    	return new DataContainer() {
	    	public void setValue(double value) {
	    		energyGain = value;
	    	}
	    	public double getValue() {
	    		return energyGain;
	    	}
	    	public boolean isElementVirtual() {
	    		return isVirtual();
	    	}
	    	public boolean isInvalidated()	{
	    		return dataInvalidated;
	    	}
	    	public void setInvalidated(boolean b) {
	    		dataInvalidated = b;
	    	}
	    	public String getUniqueName() {
	    		// For a cavity named "C1" this gives "C1/egain".
	    		return getName()+"/"+ENERGY_GAIN;
	    	}
	    	public DataBushHandler getEngine() {
	    		return Cavity.this.owner;
	    	}
	    	public DataBushElement getElement() {
	    		return Cavity.this;
	    	}
    	};
    }
    
    /**
     * Sets the energy gain
     *
     * @param value Energy gain to be set
     */
    void _setEnergyGain(double value) {
    	// An unchanged value leaves the flag alone. NaN never equals itself, so setting NaN always
    	// invalidates.
    	if (energyGain == value)
            return;
        energyGain = value;
        dataInvalidated = true;
    }

    /**
     * Returns the energy gain
     *
     * @return Energy gain
     */
    public double getEnergyGain() {
        return energyGain;
    }

    /**
     * Sets the energy gain
     *
     * @param d Energy gain to be set
     */
    public void setEnergyGain(double d) {
        // Unlike _setEnergyGain, this invalidates even when the value is unchanged.
        energyGain = d;
        dataInvalidated = true;
    }
    
	/**
	 * The manager is destroyed and dropped before the superclass clears, so isConnected then
	 * returns false.
	 */
	void clear() {
		if (manager != null)
			manager.destroy();
		manager = null;
		super.clear();
}

	public DoubleProperty getEnergyGainServer() {
		// Null before init and after clear.
		return manager != null ? manager.getRemoteSource() : null;
	}
	
	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// Created only after super.init returns; if that throws, manager stays null.
		manager = new DefaultDataFlowManager(getDataContainer());
	}   
}
