package com.selbedor.gui.framework;

import java.beans.PropertyChangeListener;

/**
 * A program the launcher starts. Besides these methods, a launchable class has the
 * constructors <code>(Launcher, LauncherEnvironment, JFrame)</code>,
 * <code>(Launcher, LauncherEnvironment, Desktop, JInternalFrame)</code> and
 * <code>(Launcher, LauncherEnvironment, JApplet)</code>.
 */
public interface Launchable {

	/**
	 * @return the environment this launchable was launched with
	 */
	LauncherEnvironment getLauncherEnvironment();

	/**
	 * First step of the launch, before the launcher initializes the modeling layer:
	 * creates the models.
	 */
	void preInitializeLaunchable();

	/**
	 * Second step of the launch: builds the GUI and the plug-ins and shows the owner window.
	 * @param application the application the launcher made for this launchable
	 */
	void initializeLaunchable(Application application);

	/**
	 * Destroys the launchable; fires the property change "destroyed".
	 */
	void destroy();

	/**
	 * @param propertyName name of the property ("destroyed")
	 * @param l the listener
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener l);
}
