/*
 * Lets an application take part in the Velrano framework and follow the lifecycle pattern.
 * initialize registers the engine unless a launcher already passed in a context, then fires
 * initializing and initialized around the user hooks. destroy runs the reverse, calling
 * userDestroy before the context is destroyed. The lifecycle support object holds the phase that
 * isInitialized, isDestroyed and the destroy guard read. The identifier, logger and configuration
 * are created lazily under the instance lock. Resources are read through the loader manager's data
 * sources but written as files under the velrano.home folder.
 */
package com.selbedor.velrano;

import velrano.core.AssertionFailed;
import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.core.InitializationException;
import velrano.core.Root;
import velrano.core.defaults.MessageLogEntry;
import velrano.core.defaults.VelranoLogger;
import velrano.framework.ApplicationContext;
import velrano.framework.ApplicationEngine;
import velrano.framework.FrameworkLayer;
import velrano.framework.ReportEvent;

import com.selbedor.gui.framework.Application;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.lifecycle.LifecyclePhase;
import com.selbedor.lifecycle.LifecycleReporterSupport;
import com.selbedor.util.CommonException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataSource;
import javax.swing.JApplet;

/**
 * Model side of a Velrano application: registers with the Velrano framework (by the
 * launcher, or by itself in <code>initialize()</code>), follows the lifecycle pattern and
 * opens the application's resources. A resource location (e.g. "Configuration", "Home")
 * is the folder of that name in the configuration chosen by the system property
 * <code>velrano.home</code> (see <code>velrano.core.Loader</code>), which an engine with a model
 * sets to "Config/Stealth" when it is unset; files are read from the
 * file system or the class path and written to the file system.
 * Subclasses fill in the hooks <code>userFrameworkInitialize</code>, <code>userInitialize</code>,
 * <code>userAllInitializationsDone</code> and <code>userDestroy</code>.
 */
public class VelranoEngine implements Application, ApplicationEngine {

	/**
	 * Resource with the engine configuration, in the "Configuration" location.
	 */
	private static final String STARTUP_FILE = "VelranoStartup.txt";

	/**
	 * Counts the engines created in this JVM. It is guarded by the class lock in the constructor,
	 * so two engines started in the same millisecond still get different unique IDs.
	 */
	private static int instances = 0;

	private String engineName;
	private String modelName;
	private String uniqueID;
	private Identifier identifier;
	/**
	 * Set either by the launcher through initialize(ctx, launcher) or by self-registration in
	 * initialize(). While it is null, suspend, resume, reportException and destroy skip their
	 * framework calls.
	 */
	private ApplicationContext context;
	private VelranoLauncher launcher;
	private LauncherEnvironment launcherEnvironment;
	private Properties configuration;
	private Logger logger;
	/**
	 * Kept here as well as in the context, so isSuspended answers even when there is no context.
	 */
	private boolean suspended = false;
	/**
	 * Holds the files from getLocalResource, newest first and without duplicates. It is guarded by
	 * its own lock, not the instance lock.
	 */
	private ArrayList lastUsed = new ArrayList();
	/**
	 * Holds the lifecycle phase and the listeners; every phase check in this class reads it.
	 */
	private LifecycleReporterSupport lifecycle = new LifecycleReporterSupport(this);

	/**
	 * Creates an engine named after its class, using the "Channel" model.
	 */
	public VelranoEngine() {
		this(null, "Channel");
	}

	/**
	 * @param engineName name of the engine (null: the class name without package)
	 * @param modelName name of the model the engine uses, or null for none
	 */
	public VelranoEngine(String engineName, String modelName) {
		// Example: a class a.b.MyEngine gives the name MyEngine. A class without a package gives
		// its whole name, because lastIndexOf returns -1 and -1 + 1 is 0.
		if (engineName == null) {
			engineName = getClass().getName();
			engineName = engineName.substring(engineName.lastIndexOf('.') + 1);
		}
		this.engineName = engineName;
		this.modelName = modelName;
		// the framework's default for a channel engine (see DefaultDataTypeView.getDefaultEngine)
		if (getModelName() != null && System.getProperty("velrano.home") == null)
			System.setProperty("velrano.home", "Config/Stealth");
		synchronized (VelranoEngine.class) {
			instances++;
			// Example: the third engine made at time 1000 gets "-1000-3", so getUniqueID for an
			// engine named Foo returns "Foo-1000-3".
			uniqueID = "-" + System.currentTimeMillis() + "-" + instances;
		}
	}

	/**
	 * @return name of the engine
	 */
	public String getName() {
		return engineName;
	}

	/**
	 * @see velrano.framework.ApplicationEngine#getModelName()
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @return the engine's name followed by a part unique in this JVM
	 */
	public String getUniqueID() {
		return getName() + uniqueID;
	}

	/**
	 * @return identifier of type 4 (application) named after the engine
	 */
	public synchronized Identifier getIdentifier() {
		// Synchronized, so concurrent callers share one identifier. getLogger takes its logger
		// name from this identifier.
		if (identifier == null)
			identifier = new IdentifierSupport(getName(), getName(), (short)4);
		return identifier;
	}

	/**
	 * @param env environment the engine's launchable was launched with
	 */
	public void setLauncherEnvironment(LauncherEnvironment env) {
		launcherEnvironment = env;
	}

	/**
	 * @return environment the engine's launchable was launched with, or null
	 */
	public LauncherEnvironment getLauncherEnvironment() {
		return launcherEnvironment;
	}

	/**
	 * @return true if the boot property <code>com.selbedor.VelranoLauncher.debug</code> is "true"
	 */
	public boolean isDebug() {
		// Gives false when no launcher environment was set, and also when the property is missing,
		// since Boolean.valueOf(null) is false.
		return launcherEnvironment != null
			&& Boolean.valueOf(launcherEnvironment.getBootProperties().getProperty(VelranoLauncher.PROPERTY_DEBUG)).booleanValue();
	}

	/**
	 * @return the applet the launcher runs as, or null
	 */
	public JApplet getApplet() {
		return launcher == null ? null : launcher.getApplet();
	}

	/**
	 * @return context of the engine in the Velrano framework, null before initialization
	 */
	public ApplicationContext getApplicationContext() {
		return context;
	}

	/**
	 * Initializes the engine registered by the launcher.
	 * @param ctx context given by the framework to this engine
	 * @param launcher the launcher
	 */
	public void initialize(ApplicationContext ctx, VelranoLauncher launcher) {
		// The context and launcher must be stored before initialize() runs, so that it skips
		// self-registration.
		this.context = ctx;
		this.launcher = launcher;
		initialize();
	}

	/**
	 * Initializes the engine: sets up its logger, registers it with the framework if no
	 * launcher did, then runs <code>userFrameworkInitialize</code>, <code>userInitialize</code>,
	 * fires "initialized" and runs <code>userAllInitializationsDone</code>.
	 */
	public void initialize() {
		// Created first, so the logger exists before any hook runs or any failure is reported.
		getLogger();
		try {
			// A context passed in by the launcher is kept; only an engine started without one
			// registers itself.
			if (context == null)
				context = FrameworkLayer.registerApplication(this);
			lifecycle.fireInitializing();
			userFrameworkInitialize();
			userInitialize();
			lifecycle.fireInitialized();
		} catch (InitializationException e) {
			// Both checked exceptions, from registration or from firing a phase, are wrapped in
			// AssertionFailed with the engine's name. Since initialize declares no exceptions,
			// callers see only an unchecked throwable.
			throw new AssertionFailed(this, "Engine '" + getName() + "' cannot register with the framework.", e);
		} catch (CommonException e) {
			throw new AssertionFailed(this, "Engine '" + getName() + "' failed to initialize.", e);
		}
		// Runs after "initialized" has been fired and outside the try, so it sees the engine
		// already in its initialized phase.
		userAllInitializationsDone();
	}

	/**
	 * Destroys the engine: fires "destroying", runs <code>userDestroy</code>, leaves the
	 * framework and fires "destroyed". Does nothing if the engine is destroyed.
	 */
	public void destroy() {
		// Also returns while the engine is destroying. A listener that calls destroy again during
		// teardown, as VelranoLaunchable's does, therefore does not start a second teardown.
		if (isDestroyed() || lifecycle.getLifecyclePhase().isDestroying())
			return;
		try {
			// A failing destroying listener is reported and does not stop the teardown.
			fireDestroying();
		} catch (CommonException e) {
			reportException(e, "Destroying listener failed.");
		}
		// Runs before context.destroy, so the hook can still use the context.
		userDestroy();
		if (context != null)
			context.destroy();
		try {
			fireDestroyed();
		} catch (CommonException e) {
			// A failing destroyed listener is only printed to standard error and does not
			// propagate.
			e.printStackTrace();
		}
	}

	/**
	 * Hook: the engine has its application context.
	 */
	protected void userFrameworkInitialize() {
	}

	/**
	 * Hook: initializes the engine's models.
	 */
	protected void userInitialize() {
	}

	/**
	 * Hook: runs when the engine is initialized.
	 */
	protected void userAllInitializationsDone() {
	}

	/**
	 * Hook: releases the engine's models; the context still exists.
	 */
	protected void userDestroy() {
	}

	/**
	 * Fires lifecycle phase "destroying".
	 */
	protected void fireDestroying() throws CommonException {
		lifecycle.fireDestroying();
	}

	/**
	 * Fires lifecycle phase "destroyed".
	 */
	protected void fireDestroyed() throws CommonException {
		lifecycle.fireDestroyed();
	}

	/**
	 * @param l listener to the engine's lifecycle phases
	 */
	public void addLifecycleListener(LifecycleListener l) {
		lifecycle.addLifecycleListener(l);
	}

	/**
	 * @return the engine's lifecycle phase
	 */
	public LifecyclePhase getLifecyclePhase() {
		return lifecycle.getLifecyclePhase();
	}

	/**
	 * @return true if the engine has fired "initialized" and is not being destroyed
	 */
	public boolean isInitialized() {
		return lifecycle.getLifecyclePhase().isInitialized();
	}

	/**
	 * @return true if the engine is destroyed
	 */
	public boolean isDestroyed() {
		return lifecycle.getLifecyclePhase().isDestroyed();
	}

	/**
	 * Suspends the engine: its context refuses requests until <code>resume</code>.
	 */
	public void suspend() {
		// The flag changes even when there is no context, so isSuspended always reflects the last
		// call.
		if (context != null)
			context.suspend();
		suspended = true;
	}

	/**
	 * Lets the engine's context take requests again.
	 */
	public void resume() {
		if (context != null)
			context.resume();
		suspended = false;
	}

	/**
	 * @return true if the engine is suspended
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * @return logger named by the qualified name of the engine (where the engine's
	 * <code>MessageLogEntry</code>s go); it passes all levels and prints them on the console
	 * one line each (see <code>VelranoLogger</code>)
	 */
	public synchronized Logger getLogger() {
		if (logger == null) {
			logger = VelranoLogger.getLogger(getIdentifier().getQualifiedLongName());
			// Level ALL stops the logger itself from filtering out any entry.
			logger.setLevel(Level.ALL);
		}
		return logger;
	}

	/**
	 * Reports an exception at level WARNING.
	 */
	public void reportException(Throwable t, String message) {
		reportException(t, message, Level.WARNING);
	}

	/**
	 * Reports an exception with its own message at level WARNING.
	 */
	public void reportException(CommonException e) {
		reportException(e, e.getMessage(), Level.WARNING);
	}

	/**
	 * Logs the exception to the engine's logger and sends the message to the report
	 * listeners of the engine's context.
	 * @param t the exception
	 * @param message what was being done
	 * @param level log level
	 */
	public void reportException(Throwable t, String message, Level level) {
		// The entry is always logged; it is reported to the context's listeners only once a
		// context exists.
		new MessageLogEntry(this, message, t, level).dispatch();
		// Example: the message "Save failed" with an IOException gives "Save failed: " followed by
		// the exception's toString. With t null, the message is sent alone.
		if (context != null)
			new ReportEvent(context, message + (t == null ? "" : ": " + t)).dispatch();
	}

	/**
	 * @return the engine configuration: properties of <code>VelranoStartup.txt</code> in
	 * the "Configuration" resources (empty if it cannot be read)
	 */
	public synchronized Properties getConfiguration() {
		// Loaded only once. If the read fails, the failure is reported and the empty Properties
		// stays cached, so later calls neither retry nor report again.
		if (configuration == null) {
			configuration = new Properties();
			try {
				// A missing resource throws FileNotFoundException, which is an IOException, so it
				// reaches the same catch.
				InputStream in = getResourceInputStream(STARTUP_FILE, "Configuration");
				try {
					configuration.load(in);
				} finally {
					// Closed in finally, so the stream is released even when load fails.
					in.close();
				}
			} catch (IOException e) {
				reportException(e, "Cannot read the engine configuration.");
			}
		}
		return configuration;
	}

	/**
	 * Opens a resource for reading.
	 * @param name path of the file in the location
	 * @param location resource location, e.g. "Configuration" or "Home"
	 */
	public InputStream getResourceInputStream(String name, String location) throws IOException {
		// Reads go through the loader manager rather than getResourceFile, so the resource read
		// need not be the file that getResourceOutputStream writes.
		DataSource ds = Root.getLoaderManager().getDataSource(location, name);
		if (ds == null)
			throw new FileNotFoundException("Resource '" + name + "' not found in '" + location + "'.");
		return ds.getInputStream();
	}

	/**
	 * Opens a resource file for writing, creating its folders.
	 * @param name path of the file in the location
	 * @param location resource location, e.g. "Home"
	 */
	public OutputStream getResourceOutputStream(String name, String location) throws IOException {
		File f = getResourceFile(name, location);
		// The result of mkdirs is ignored. If the folders cannot be made, the FileOutputStream
		// constructor fails with FileNotFoundException. Opening an existing file truncates it.
		f.getAbsoluteFile().getParentFile().mkdirs();
		return new FileOutputStream(f);
	}

	/**
	 * @param name path of a file in the "Home" location
	 * @return the file (which may not exist); remembered as the last used local resource
	 */
	public File getLocalResource(String name) {
		File f = getResourceFile(name, "Home");
		synchronized (lastUsed) {
			// Removing and then inserting at 0 moves an already listed file to the front;
			// File.equals compares paths. Example: using a, then b, then a again leaves the list
			// [a, b].
			lastUsed.remove(f);
			lastUsed.add(0, f);
		}
		return f;
	}

	/**
	 * @return the files given by <code>getLocalResource</code>, the latest first
	 */
	public File[] getLastUsedLocalResources() {
		synchronized (lastUsed) {
			// Copied under the lock, so the caller gets a snapshot that later calls do not change.
			return (File[])lastUsed.toArray(new File[lastUsed.size()]);
		}
	}

	private File getResourceFile(String name, String location) {
		// The path is relative to the working directory. Example: velrano.home Config/Stealth,
		// location Home and name x.txt give Config/Stealth/Home/x.txt. With velrano.home unset,
		// the folder is Config/Default.
		return new File(System.getProperty("velrano.home", "Config/Default") + "/" + location, name);
	}
}
