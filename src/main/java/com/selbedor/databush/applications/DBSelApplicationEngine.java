package com.selbedor.databush.applications;

import com.selbedor.databush.DBInitializer;
import com.selbedor.databush.DataBushException;

/**
 * Engine of a DataBush application whose optic line can be chosen: the DataBush can be
 * built again from another lattice resource.
 */
public class DBSelApplicationEngine extends DBApplicationEngine {
	private String name;

	/**
	 * Creates the engine with the given name.
	 */
	public DBSelApplicationEngine(String name) {
		super();
		this.name = name;
	}

	/**
	 * Returns the name given at creation.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Builds the DataBush again from the given lattice resource, then connects and updates it;
	 * the DataBush is left in update mode 0. It waits for the initialization at start to end.
	 * @param latticeInputFile name of the lattice resource
	 * @throws DataBushException the lattice cannot be read or connected
	 */
	public void doDBInit(String latticeInputFile) throws DataBushException {
		synchronized (getDBInitializer()) {
			getDBInitializer().getProperties().setProperty(DBInitializer.LATTICE_RESOURCE_NAME, latticeInputFile);
			getDBInitializer().initDB();
			getDataBush().setUpdateMode(0);
			getDataBush().connect();
			getDataBush().update();
		}
	}
}
