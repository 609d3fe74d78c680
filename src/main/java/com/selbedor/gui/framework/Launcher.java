/*
 * Turns a class name and its arguments into a running launchable. Both launch and init end in
 * launchDelegated, which is synchronized so launches run one at a time. It either brings a running
 * instance to front, hands the launch to a new JVM, or creates the owner and the launchable by
 * reflection and drives it through preInitializeLaunchable, initializeModelingLayer and
 * initializeLaunchable. The launchables list keeps launch order and is also its own lock; a
 * "destroyed" listener removes each entry.
 */
package com.selbedor.gui.framework;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Starts launchables: for each launch it finds the launchable's descriptor, creates
 * the owner (a frame, an internal frame of a running desktop or the applet), creates
 * the launchable, initializes its modeling layer and lets it build itself. One launcher
 * runs per JVM; it can also be started as an applet.
 */
public abstract class Launcher extends JApplet {

	/**
	 * The running launcher, or null.
	 */
	protected static Launcher launcher;

	private LauncherEnvironment environment;
	private Properties bootProperties;
	/**
	 * Every read and write locks on the list itself, because removals come from destroy listeners
	 * rather than from launchDelegated.
	 */
	private ArrayList launchables = new ArrayList();
	private boolean shutdown = true;
	/**
	 * Set only after prepareModelingLayer returns, so a call that throws is retried on the next
	 * launch.
	 */
	private boolean prepared = false;
	private JApplet applet;

	/**
	 * Launches the launchable named by <code>args[0]</code> with the other arguments,
	 * creating the launcher of the given class first if none runs yet.
	 * @param launcherClass launcher class with a public no-arg constructor
	 * @param args launchable class name and its arguments
	 */
	public static void main(Class launcherClass, String[] args) {
		// A launcher that already runs, e.g. one set by init, is reused, and launcherClass is then
		// ignored.
		if (launcher == null) {
			try {
				launcher = (Launcher)launcherClass.newInstance();
			} catch (Exception e) {
				throw new LauncherException("Cannot create launcher " + launcherClass.getName() + ".", e);
			}
		}
		launcher.launch(args);
	}

	/**
	 * @return the running launcher, or null
	 */
	public static Launcher getLauncher() {
		return launcher;
	}

	/**
	 * Launches the launchable named by <code>args[0]</code>; returns when it is shown.
	 * @param args launchable class name and its arguments
	 */
	public void launch(String[] args) {
		if (args == null || args.length == 0)
			throw new LauncherException("No launchable class name given.", null);
		// Splits off the class name: {"a.B", "x", "y"} gives "a.B" with rest {"x", "y"}, and a
		// single argument gives an empty rest.
		String[] rest = new String[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		launchDelegated(new LauncherEnvironment(args[0], rest, getBootProperties()));
	}

	/**
	 * @return the environment of the latest launch
	 */
	public LauncherEnvironment getEnvironment() {
		return environment;
	}

	/**
	 * @return the running launchables, in launch order
	 */
	public Launchable[] getLaunchables() {
		synchronized (launchables) {
			// Returns a copy so callers can iterate while launches or destroy listeners change the
			// list.
			return (Launchable[])launchables.toArray(new Launchable[launchables.size()]);
		}
	}

	/**
	 * @param shutdown true if the launcher is destroyed and the JVM ends when the last
	 * launchable is destroyed
	 */
	public void setShutdown(boolean shutdown) {
		this.shutdown = shutdown;
	}

	/**
	 * @return true if the JVM ends with the last launchable
	 */
	public boolean getShutdown() {
		return shutdown;
	}

	/**
	 * @return this launcher if it runs as an applet, else null
	 */
	public JApplet getApplet() {
		return applet;
	}

	/**
	 * @return true if boot property <code>&lt;launcher class&gt;.debug</code> is "true"
	 */
	public boolean isDebug() {
		// Boolean.valueOf yields false for a missing property and true only for "true" in any
		// letter case.
		return Boolean.valueOf(getBootProperties().getProperty(getClass().getName() + ".debug")).booleanValue();
	}

	/**
	 * Applet entry: this applet becomes the launcher and launches the class named by
	 * the applet parameter "application".
	 */
	public void init() {
		// Set before launching so getLauncher returns this applet; without the parameter nothing
		// is launched.
		launcher = this;
		applet = this;
		String name = getParameter("application");
		if (name != null)
			launch(new String[] { name });
	}

	/**
	 * Applet exit: destroys the launcher.
	 */
	public void destroy() {
		destroyLauncher();
	}

	/**
	 * @return prefixes of the system properties that become boot properties
	 */
	protected abstract String[] getPropertyPrefixes();

	/**
	 * Prepares the modeling layer; called once, before the first launchable is created.
	 */
	protected abstract void prepareModelingLayer();

	/**
	 * @return icon shown while a launchable starts, or null for none
	 */
	protected abstract Icon getSplashScreenIcon();

	/**
	 * Creates the application (model side) of a launchable whose models are pre-initialized.
	 * @param l the launchable
	 * @return its application
	 */
	protected abstract Application initializeModelingLayer(Launchable l);

	/**
	 * @param appClass launchable class
	 * @return the class named <code>appClass.getName() + "Descriptor"</code>
	 * @throws ClassNotFoundException if there is none
	 */
	protected Class getDescriptorClass(Class appClass) throws ClassNotFoundException {
		return Class.forName(appClass.getName() + "Descriptor", true, appClass.getClassLoader());
	}

	/**
	 * Does one launch (see the class comment). Throws <code>LauncherException</code> on failure.
	 * @param env environment of the launch
	 */
	protected synchronized void launchDelegated(LauncherEnvironment env) {
		environment = env;
		if (!prepared) {
			prepareModelingLayer();
			prepared = true;
		}
		JWindow splash = null;
		try {
			Class c = Class.forName(env.getApplicationClassName());
			LaunchableDescriptor d = getDescriptor(c);
			if (d.checkOtherInstances()) {
				// Matches the exact class, not subclasses; the first matching instance is brought
				// to front, and no new one is made.
				Launchable[] running = getLaunchables();
				for (int i = 0; i < running.length; i++)
					if (running[i].getClass() == c) {
						// The cast requires each launchable to be an AWT component; with no window
						// ancestor the launch still ends here.
						Window w = SwingUtilities.getWindowAncestor((Component)running[i]);
						if (w != null)
							w.toFront();
						return;
					}
			}
			// The first launchable always runs in this JVM; a non-sharing one launched later goes
			// to a child process.
			if (!d.shareJVM() && launchables.size() > 0) {
				launchInNewJVM(env);
				return;
			}
			// Shown only after the early returns above; the finally block disposes it whether the
			// launch succeeds or fails.
			splash = showSplash(getSplashScreenIcon());
			final Launchable l = createLaunchable(c, d, env);
			// The models must exist before initializeModelingLayer builds the application that
			// initializeLaunchable receives.
			l.preInitializeLaunchable();
			l.initializeLaunchable(initializeModelingLayer(l));
			// Recorded only after initialization succeeds, so a failed launch leaves nothing in
			// the list.
			synchronized (launchables) {
				launchables.add(l);
			}
			l.addPropertyChangeListener("destroyed", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					launchableDestroyed(l);
				}
			});
		} catch (LauncherException e) {
			// Rethrown unchanged so the generic handler below does not wrap it a second time.
			throw e;
		} catch (InvocationTargetException e) {
			// Reflective constructor calls wrap the launchable's own exception, which is unwrapped
			// here so the report shows the real failure.
			throw new LauncherException(env, "Cannot launch " + env.getApplicationClassName() + ".", e.getTargetException());
		} catch (Exception e) {
			throw new LauncherException(env, "Cannot launch " + env.getApplicationClassName() + ".", e);
		} finally {
			if (splash != null)
				splash.dispose();
		}
	}

	/**
	 * Destroys every launchable; afterwards no launcher runs.
	 */
	protected synchronized void destroyLauncher() {
		Launchable[] l = getLaunchables();
		// Works on a snapshot in reverse launch order, because each destroy fires "destroyed" and
		// its listener removes that entry from the live list.
		for (int i = l.length - 1; i >= 0; i--)
			l[i].destroy();
		if (launcher == this)
			launcher = null;
	}

	private Properties getBootProperties() {
		// With prefix "app.", the property "app.debug" is copied and "user.home" is not.
		if (bootProperties == null) {
			bootProperties = new Properties();
			String[] prefixes = getPropertyPrefixes();
			Properties sys = System.getProperties();
			for (Enumeration e = sys.propertyNames(); e.hasMoreElements();) {
				String name = (String)e.nextElement();
				for (int i = 0; i < prefixes.length; i++)
					if (name.startsWith(prefixes[i]))
						bootProperties.setProperty(name, sys.getProperty(name));
			}
		}
		return bootProperties;
	}

	private LaunchableDescriptor getDescriptor(Class c) throws Exception {
		Class dc = null;
		try {
			dc = getDescriptorClass(c);
		} catch (ClassNotFoundException e) {
			dc = null;
		}
		// An override of getDescriptorClass may return null, which is treated like a missing
		// class; the default descriptor then gives the launchable its own frame.
		if (dc == null)
			return new DefaultLaunchableDescriptor(true, true, false, true);
		return (LaunchableDescriptor)dc.newInstance();
	}

	private Launchable createLaunchable(Class c, LaunchableDescriptor d, LauncherEnvironment env) throws Exception {
		Desktop desktop = null;
		if (d.runAsInternalFrame()) {
			Launchable[] running = getLaunchables();
			// Picks the first Desktop in launch order; with none running, the launch falls back to
			// the applet or a frame despite runAsInternalFrame.
			for (int i = 0; i < running.length && desktop == null; i++)
				if (running[i] instanceof Desktop)
					desktop = (Desktop)running[i];
		}
		if (desktop != null) {
			// The frame is resizable, closable, maximizable and iconifiable, and it is added to
			// the pane before the launchable is constructed into it.
			JInternalFrame f = new JInternalFrame(c.getName(), true, true, true, true);
			desktop.getDesktopPane().add(f);
			Constructor k = c.getConstructor(new Class[] { Launcher.class, LauncherEnvironment.class, Desktop.class, JInternalFrame.class });
			return (Launchable)k.newInstance(new Object[] { this, env, desktop, f });
		}
		// The applet hosts the launchable only when running as an applet and when the descriptor
		// does not ask for a separate frame.
		if (applet != null && !d.separateAppletFrame()) {
			Constructor k = c.getConstructor(new Class[] { Launcher.class, LauncherEnvironment.class, JApplet.class });
			return (Launchable)k.newInstance(new Object[] { this, env, applet });
		}
		JFrame f = new JFrame(c.getName());
		if (d.getIconImage() != null)
			f.setIconImage(d.getIconImage());
		Constructor k = c.getConstructor(new Class[] { Launcher.class, LauncherEnvironment.class, JFrame.class });
		return (Launchable)k.newInstance(new Object[] { this, env, f });
	}

	private void launchInNewJVM(LauncherEnvironment env) throws Exception {
		ArrayList cmd = new ArrayList();
		// Uses the current JRE's java binary, the same class path and the boot properties as -D
		// options, so the child sees the same settings.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		for (Enumeration e = getBootProperties().propertyNames(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			cmd.add("-D" + name + "=" + getBootProperties().getProperty(name));
		}
		// The launcher subclass is the child's main class, so it needs a static main(String[]);
		// the launchable name and its arguments follow.
		cmd.add(getClass().getName());
		cmd.add(env.getApplicationClassName());
		for (int i = 0; i < env.getCommandLineArgs().length; i++)
			cmd.add(env.getCommandLineArgs()[i]);
		new ProcessBuilder(cmd).inheritIO().start();
	}

	private JWindow showSplash(Icon icon) {
		if (icon == null)
			return null;
		JWindow w = new JWindow();
		w.getContentPane().add(new JLabel(icon), BorderLayout.CENTER);
		w.pack();
		w.setLocationRelativeTo(null);
		w.setVisible(true);
		return w;
	}

	private void launchableDestroyed(Launchable l) {
		boolean last;
		synchronized (launchables) {
			launchables.remove(l);
			// Decided under the lock but acted on outside it, so destroyLauncher never runs while
			// the list is held.
			last = launchables.isEmpty();
		}
		// With shutdown false, the launcher stays alive with an empty list, ready for more
		// launches.
		if (last && shutdown) {
			destroyLauncher();
			System.exit(0);
		}
	}
}
