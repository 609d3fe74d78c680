/*
 * Starts and stops the application side of the explorer and runs its background work. The flavor
 * is created first and fills the configuration before the plug class is read from that
 * configuration, so that order is required. The GUI and plug-in hooks call the same flavor, so
 * they rely on initialization having succeeded. Jobs wait in one shared list guarded by its own
 * monitor. A single daemon thread runs them in order, and clearing the worker reference on destroy
 * is what stops it.
 */
package com.selbedor.objectexplorer.core;

import velrano.core.AssertionFailed;
import velrano.framework.ReportEvent;

import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.plugins.NavigationPlugIn;
import com.selbedor.util.CommonException;
import com.selbedor.velrano.VelranoEngine;

import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Engine of the Object Explorer. Its flavor (class named by the system property
 * <code>com.selbedor.objectexplorer.flavor</code>, by default the Velrano flavor) sets the
 * configuration; the engine then creates the plug named by <code>connection.plug</code>
 * (connected at start if <code>connection.connectOnStartup</code> is "true"), installs the
 * navigation (navigator class <code>navigation.navigator</code>) and the flavor's plug-ins.
 * Jobs given to <code>execute</code> run one after another on a background thread.
 */
public class OEEngine extends VelranoEngine {

	/**
	 * System property naming the flavor class.
	 */
	public static final String FLAVOR_PROPERTY = "com.selbedor.objectexplorer.flavor";

	/**
	 * Used when the system property is not set.
	 */
	private static final String DEFAULT_FLAVOR = "com.selbedor.objectexplorer.velrano.VelranoFlavor";

	private ObjectExplorer explorer;
	private OEFlavor flavor;
	private OEPlug plug;
	private Properties configuration = new Properties();
	/**
	 * Queue of pending Runnables. Every access is synchronized on this list, which is also the
	 * monitor the worker waits on.
	 */
	private LinkedList jobs = new LinkedList();
	/**
	 * The running worker, or null if none was started or it was retired. A worker compares this
	 * field with itself to learn whether it should stop.
	 */
	private Thread worker;

	/**
	 * @param explorer the application panel of this engine
	 */
	public OEEngine(ObjectExplorer explorer) {
		this.explorer = explorer;
	}

	/**
	 * Creates the flavor, lets it configure the engine, creates the plug and connects it
	 * if so configured.
	 */
	protected void userInitialize() {
		String name = System.getProperty(FLAVOR_PROPERTY, DEFAULT_FLAVOR);
		try {
			flavor = (OEFlavor)Class.forName(name).newInstance();
			flavor.customizeApplicationEngine(this);
			// The flavor must already have set connection.plug here. If that key is missing,
			// getConfiguration gives null, Class.forName fails, and the catch below turns the
			// failure into the same AssertionFailed.
			plug = (OEPlug)Class.forName(getConfiguration("connection.plug")).newInstance();
			plug.setEngine(this);
		} catch (Exception e) {
			// Any failure while creating the flavor or the plug, including a failed cast, stops
			// initialization here instead of leaving a null plug behind.
			throw new AssertionFailed(this, "Object Explorer cannot set up flavor '" + name + "'.", e);
		}
		// A failed connection is only reported, so the engine keeps running with an unconnected
		// plug.
		if ("true".equals(getConfiguration("connection.connectOnStartup"))) {
			try {
				plug.connect();
			} catch (CommonException e) {
				reportException(e, "Connection of the plug failed.", Level.SEVERE);
			}
		}
	}

	/**
	 * Disconnects the plug and stops the background thread.
	 */
	protected void userDestroy() {
		// Clearing drops jobs that have not started, while a running job finishes. Setting worker
		// to null and calling notifyAll wakes the waiting thread, whose worker != this check then
		// makes it return.
		synchronized (jobs) {
			jobs.clear();
			worker = null;
			jobs.notifyAll();
		}
		try {
			// The plug is still null when initialization failed before it was created.
			if (plug != null)
				plug.disconnect();
		} catch (CommonException e) {
			reportException(e, "Disconnection of the plug failed.", Level.WARNING);
		}
	}

	/**
	 * Logs a message to the engine's logger.
	 * @param params parameters of the message, or null
	 */
	public void reportLog(String msg, Level level, Object[] params) {
		getLogger().log(level, msg, params);
	}

	/**
	 * Sends a message to the report listeners of the engine's context (the report area).
	 */
	public void reportEvent(String message) {
		// Without a context there is no one to receive the message, so it is dropped.
		if (getApplicationContext() != null)
			new ReportEvent(getApplicationContext(), message).dispatch();
	}

	/**
	 * @return the configuration value of the key, or null
	 */
	public String getConfiguration(String key) {
		return configuration.getProperty(key);
	}

	/**
	 * Sets a configuration value.
	 */
	public void setConfiguration(String key, String value) {
		configuration.setProperty(key, value);
	}

	/**
	 * @return the plug of the flavor
	 */
	public OEPlug getPlug() {
		return plug;
	}

	/**
	 * Lets the flavor add to the GUI.
	 */
	public void initApplicationGUI() {
		try {
			flavor.customizeApplicationGUI(explorer);
		} catch (CommonException e) {
			reportException(e, "Flavor could not customize the GUI.", Level.WARNING);
		}
	}

	/**
	 * Installs the navigation and the flavor's plug-ins.
	 */
	public void initApplicationPlugIns() throws CommonException {
		explorer.installPlugIn(NavigationPlugIn.class);
		flavor.addApplicationPlugIns(explorer);
	}

	/**
	 * Tells the report area that the explorer is ready.
	 */
	public void afterAllInitializationsDone() {
		reportEvent(flavor.getName() + " is ready.");
	}

	/**
	 * Runs the job on the engine's background thread, after the jobs given before.
	 */
	public void execute(Runnable job) {
		// The job is queued and waiters are woken under the lock. If a worker exists it takes the
		// job; otherwise a new thread is made. After userDestroy, worker is null, so a later call
		// starts a fresh thread.
		synchronized (jobs) {
			jobs.addLast(job);
			jobs.notifyAll();
			if (worker != null)
				return;
			worker = new Thread("OEEngine jobs") {
				public void run() {
					while (true) {
						Runnable r;
						synchronized (jobs) {
							// Waiting in a loop also covers spurious wakeups. The worker == this
							// test lets a retired thread leave the wait.
							while (jobs.isEmpty() && worker == this) {
								try {
									jobs.wait();
								} catch (InterruptedException e) {
									return;
								}
							}
							// A replaced or retired worker returns here without taking a job.
							if (worker != this)
								return;
							r = (Runnable)jobs.removeFirst();
						}
						// The job runs outside the lock, so execute can queue more jobs meanwhile.
						// A RuntimeException is reported and the loop goes on with the next job.
						try {
							r.run();
						} catch (RuntimeException e) {
							reportException(e, "Background job failed.", Level.SEVERE);
						}
					}
				}
			};
			// As a daemon, this thread does not keep the JVM alive when the application exits.
			worker.setDaemon(true);
			worker.start();
		}
	}
}
