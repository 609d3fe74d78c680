/*
 * Builds a DataBush from a lattice resource. readLattice creates a ParameterReader, initializes it
 * with this container's application and properties, opens the resource named by the lattice
 * property in the Configuration location, and reads an ElementList. initDB then passes the list
 * into the DataBush set through setDataBush, clearing any earlier contents first. setDataBush must
 * therefore be called before initDB.
 */
package com.selbedor.databush;

import com.selbedor.databush.accessories.ParameterReader;
import com.selbedor.databush.accessories.PropertiesContainerSupport;

/**
 * Builds a DataBush from the lattice resource named by its properties
 * ({@link #LATTICE_RESOURCE_NAME}), read from the application's "Configuration" resources.
 */
public class DBInitializer extends PropertiesContainerSupport {
	/**
	 * Property key of the name of the lattice resource.
	 */
	public static final String LATTICE_RESOURCE_NAME = "dbinit.lattice_resource_name";
	/**
	 * Location of the lattice resources.
	 */
	public static final String LATTICE_RESOURCE_LOCATION = "Configuration";

	/**
	 * The target of initDB; it is null until set.
	 */
	private DataBush dataBush;

	/**
	 * Returns the DataBush initialized by {@link #initDB()}.
	 */
	public DataBush getDataBush() {
		return dataBush;
	}

	/**
	 * Sets the DataBush initialized by {@link #initDB()}.
	 */
	public void setDataBush(DataBush dataBush) {
		this.dataBush = dataBush;
	}

	/**
	 * Reads the elements of the lattice resource.
	 * @throws DataBushException the resource cannot be opened or read
	 */
	public ElementList readLattice() throws DataBushException {
		DataBushReader reader = new ParameterReader();
		reader.initialize(getApplication(), getProperties());
		// open is called before the try, so close runs only once the resource was opened.
		reader.open(getProperties().getProperty(LATTICE_RESOURCE_NAME), LATTICE_RESOURCE_LOCATION);
		try {
			return reader.read();
		} finally {
			reader.close();
		}
	}

	/**
	 * Reads the lattice and initializes the DataBush with it, clearing it first if it is
	 * initialized.
	 * @throws DataBushException the lattice cannot be read or does not make a DataBush
	 */
	public void initDB() throws DataBushException {
		// The lattice is read before the DataBush is touched, so a read failure leaves any current
		// contents in place.
		ElementList list = readLattice();
		// DataBush.init throws on an initialized DataBush, so it has to be cleared first. The
		// cleared DataBush fires its destroying and destroyed lifecycle phases before the new init
		// begins.
		if (dataBush.isInitialized())
			dataBush.clear();
		dataBush.init(list);
	}
}
