package com.selbedor.databush.applications;

import com.selbedor.databush.DBInitializer;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.accessories.DBCalculatorModelFactory;
import com.selbedor.databush.velrano.AControlSystemEngine;
import com.selbedor.velrano.VelranoEngine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;

import velrano.core.Root;

/**
 * Engine of a DataBush application: owns the DataBush, connects it to the Velrano channels
 * through an AControlSystemEngine and, once initialized, builds it from the lattice
 * resource through its DBInitializer in a thread of its own
 * ({@link #userInitializeDataBushAsync()}). The DBInitializer's properties are read from the
 * "Configuration" resource {@link #PROPERTIES_RESOURCE}; the magnet calibrations from the URL
 * of its {@link DBCalculatorModelFactory#CALIBRATION_FILE}, relative to that resource.
 */
public class DBApplicationEngine extends VelranoEngine {
	/**
	 * Resource with the properties of the DBInitializer and the control system engine.
	 */
	public static final String PROPERTIES_RESOURCE = "DataBush.properties";

	private DataBush dataBush;
	private DBInitializer dbInitializer;

	/**
	 * Creates the engine with a new DBInitializer.
	 */
	public DBApplicationEngine() {
		this(new DBInitializer());
	}

	/**
	 * Creates the engine with the given DBInitializer.
	 */
	public DBApplicationEngine(DBInitializer dbInit) {
		super();
		dbInitializer = dbInit;
		dbInitializer.setDataBush(getDataBush());
	}

	/**
	 * Returns the DataBush of this application.
	 */
	public synchronized DataBush getDataBush() {
		if (dataBush == null)
			dataBush = new DataBush();
		return dataBush;
	}

	/**
	 * Returns the initializer that builds the DataBush.
	 */
	public DBInitializer getDBInitializer() {
		return dbInitializer;
	}

	/**
	 * Reads the properties, gives the DataBush a control system engine on this engine and
	 * starts the DataBush initialization thread.
	 */
	protected void userInitialize() {
		try {
			InputStream in = getResourceInputStream(PROPERTIES_RESOURCE, DBInitializer.LATTICE_RESOURCE_LOCATION);
			try {
				getDBInitializer().getProperties().load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			reportException(e, "Cannot read the DataBush properties.");
		}
		getDBInitializer().initialize(this, getDBInitializer().getProperties());
		AControlSystemEngine cs = new AControlSystemEngine();
		cs.initialize(this, getDBInitializer().getProperties());
		getDataBush().setControlSystemEngine(cs);
		String cal = getDBInitializer().getProperties().getProperty(DBCalculatorModelFactory.CALIBRATION_FILE);
		if (cal != null)
			try {
				DataSource ds = Root.getLoaderManager().getDataSource(DBInitializer.LATTICE_RESOURCE_LOCATION, PROPERTIES_RESOURCE);
				URL base = ds instanceof FileDataSource ? ((FileDataSource) ds).getFile().toURI().toURL() : ((URLDataSource) ds).getURL();
				getDBInitializer().getProperties().setProperty(DBCalculatorModelFactory.CALIBRATION_FILE, new URL(base, cal).toString());
				DBCalculatorModelFactory f = new DBCalculatorModelFactory();
				f.initialize(this, getDBInitializer().getProperties());
				getDataBush().setCalculatorModelFactory(f);
			} catch (Exception e) {
				reportException(e, "Cannot read the magnet calibrations.");
			}
		new Thread(new Runnable() {
			public void run() {
				synchronized (getDBInitializer()) {
					userInitializeDataBushAsync();
				}
			}
		}, getName() + "-DataBushInitialization").start();
	}

	/**
	 * Builds the DataBush from the lattice, connects and updates it, then lets it follow the
	 * devices (update mode 1). Runs in a thread of its own, holding the DBInitializer's lock;
	 * failures are reported.
	 */
	protected void userInitializeDataBushAsync() {
		logit("DataBush initialization started!");
		try {
			getDBInitializer().initDB();
			getDataBush().setUpdateMode(0);
			getDataBush().connect();
			getDataBush().update();
			getDataBush().setUpdateMode(1);
			logit("DataBush initialization done!");
		} catch (Exception e) {
			logit("DataBush initialization failed: " + e);
			reportException(e, "DataBush initialization failed.");
		}
	}

	/**
	 * Releases the DataBush: its devices are disconnected.
	 */
	protected void userDestroy() {
		if (getDataBush().isInitialized())
			getDataBush().clear();
	}

	/**
	 * Writes the message to the engine's log.
	 */
	public void logit(String message) {
		getLogger().info("[" + getName() + "] " + message);
	}

	/**
	 * Breaks a long message into lines of at most about 80 characters at blanks, for dialogs.
	 */
	public String formatLongDialogMessage(String message) {
		StringBuffer b = new StringBuffer(message.length() + 10);
		int line = 0;
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			if (c == ' ' && line >= 80) {
				c = '\n';
			}
			line = c == '\n' ? 0 : line + 1;
			b.append(c);
		}
		return b.toString();
	}
}
