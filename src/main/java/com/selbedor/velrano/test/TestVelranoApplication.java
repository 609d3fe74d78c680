/*
 * Hosts a TestVelranoEngine inside the launcher framework and shows one empty button that fills
 * the window. The engine is built in the preInitializeModels hook, returned by getVelranoEngine
 * and stopped through shutdown.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Minimal launchable application that owns a TestVelranoEngine and shows a single button.
 */
public class TestVelranoApplication extends VelranoLaunchable {

	private TestVelranoEngine engine;

	public TestVelranoApplication(
		Launcher launcher,
		LauncherEnvironment launcherEnvironment,
		JFrame frame) {
		super(launcher, launcherEnvironment, frame);
	}

	public TestVelranoApplication(
		Launcher launcher,
		LauncherEnvironment launcherEnvironment,
		Desktop desktop,
		JInternalFrame internalFrame) {
		super(launcher, launcherEnvironment, desktop, internalFrame);
	}

	public TestVelranoApplication(
		Launcher launcher,
		LauncherEnvironment launcherEnvironment,
		JApplet applet) {
		super(launcher, launcherEnvironment, applet);
	}

	/*
	 * @see com.selbedor.velrano.VelranoLaunchable#preInitializeModels()
	 */
	protected void preInitializeModels() {
		// The engine exists only after this hook runs; until then getVelranoEngine() returns null.
		engine = new TestVelranoEngine();
	}

	public TestVelranoApplication() {
	}

	public void userInitializeGUI() {
		setLayout(new BorderLayout());
		// With BorderLayout.CENTER, the one button takes all the available space.
		add(new JButton(), BorderLayout.CENTER);
	}
	
	public VelranoEngine getVelranoEngine()  {
		return engine;
	}

	/**
	 * Delegates to the engine's shutdown, which fires the destroying and destroyed notifications
	 * and swallows any errors they raise. It needs preInitializeModels to have run first, because
	 * engine is only assigned there.
	 */
	public void shutdown() {
		engine.shutdown();
	}
}
