/*
 * Binds a Swing panel to a VelranoEngine so that both end together. initializeLaunchable makes the
 * engine's destroyed event destroy the panel, and the panel's destroy destroys the engine. A panel
 * started by the launcher gets an engine the launcher initializes. A panel shown without a
 * launcher initializes its engine itself the first time it is added to a displayable hierarchy.
 */
package com.selbedor.velrano;

import com.selbedor.gui.core.CosyPanel;
import com.selbedor.gui.framework.Application;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.lifecycle.LifecycleAdapter;
import com.selbedor.lifecycle.LifecycleEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Panel of a Velrano application, launched by <code>VelranoLauncher</code>. Its engine
 * (<code>getVelranoEngine</code>, available after <code>preInitializeModels</code>) is
 * registered with the Velrano framework by the launcher and lives as long as the panel:
 * destroying the panel destroys the engine and vice versa.
 */
public abstract class VelranoLaunchable extends CosyPanel {

	/**
	 * Limits the standalone start to once, since addNotify runs again each time the panel is
	 * re-added.
	 */
	private boolean standaloneStarted = false;

	/**
	 * Creates a panel without launcher; its engine initializes itself when the panel is shown.
	 */
	public VelranoLaunchable() {
	}

	/**
	 * Creates a panel shown in a frame.
	 */
	public VelranoLaunchable(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		super(launcher, env, owner);
	}

	/**
	 * Creates a panel shown in an internal frame of a desktop.
	 */
	public VelranoLaunchable(Launcher launcher, LauncherEnvironment env, Desktop desktop, JInternalFrame owner) {
		super(launcher, env, desktop, owner);
	}

	/**
	 * Creates a panel shown in an applet.
	 */
	public VelranoLaunchable(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		super(launcher, env, owner);
	}

	/**
	 * Launches an application through <code>VelranoLauncher</code>.
	 * @param c the launchable class
	 * @param args its command line arguments
	 */
	public static void launch(Class c, String[] args) {
		// Example: launch(Foo.class, {"-x"}) calls VelranoLauncher.main with {Foo's full name,
		// "-x"}. Null args give an array holding only the class name.
		int n = args == null ? 0 : args.length;
		String[] a = new String[n + 1];
		a[0] = c.getName();
		if (n > 0)
			System.arraycopy(args, 0, a, 1, n);
		VelranoLauncher.main(a);
	}

	/**
	 * @return the application's engine
	 */
	public abstract VelranoEngine getVelranoEngine();

	/**
	 * Ties the panel to the engine's life, then builds the panel.
	 */
	public void initializeLaunchable(Application application) {
		// getVelranoEngine must return an engine at this point, since it is not checked for null.
		// The listener is added before the panel is built.
		getVelranoEngine().addLifecycleListener(new LifecycleAdapter() {
			public void destroyed(LifecycleEvent event) {
				destroy();
			}
		});
		super.initializeLaunchable(application);
	}

	/**
	 * Without launcher, initializes the engine before the panel builds itself.
	 */
	public void addNotify() {
		// Skipped when a launcher exists, or when the engine is missing or already initialized.
		// The engine is initialized before super.addNotify runs.
		if (getLauncher() == null && !standaloneStarted) {
			standaloneStarted = true;
			VelranoEngine e = getVelranoEngine();
			if (e != null && !e.isInitialized())
				e.initialize();
		}
		super.addNotify();
	}

	/**
	 * Destroys the panel, then the engine.
	 */
	public void destroy() {
		// The engine's destroy fires destroyed, whose listener calls this method again. On that
		// second call the engine's guard returns at once.
		super.destroy();
		VelranoEngine e = getVelranoEngine();
		if (e != null)
			e.destroy();
	}
}
