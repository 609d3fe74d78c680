package com.selbedor.databush.applications;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.gui.OrbitDisplayPanel;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;

import java.awt.Component;
import java.awt.Container;

import junit.framework.TestCase;

import velrano.datatypes.DoubleProperty;

/**
 * OrbitDisplay started from its main on the shipped lattice and the simulator.
 */
public class OrbitDisplayTest extends TestCase {
	private static String home;

	public OrbitDisplayTest(String name) {
		super(name);
	}

	/**
	 * Returns the first component of the class in the container's tree, or null.
	 */
	static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (type.isInstance(k))
				return k;
			if (k instanceof Container && (k = find((Container)k, type)) != null)
				return k;
		}
		return null;
	}

	/**
	 * Launches the application by its main and waits until its DataBush follows the devices.
	 */
	static DBApplication launch(Class app) throws Exception {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		app.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {new String[0]});
		Launchable[] l = Launcher.getLauncher().getLaunchables();
		DBApplication a = (DBApplication)l[l.length - 1];
		for (int i = 0; i < 300 && a.getDataBush().getUpdateMode() != 1; i++)
			Thread.sleep(100);
		return a;
	}

	/**
	 * Closes the application and restores the Velrano home.
	 */
	static void close(DBApplication app) {
		app.destroy();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * The window shows the orbit panel whose analyzer reads the DataBush's BPMs: a position
	 * changed in the simulator reaches it.
	 */
	public void testStartShowsOrbitFromSimulator() throws Exception {
		DBApplication app = launch(OrbitDisplay.class);
		DoubleProperty ch = null;
		try {
			DataBush db = app.getDataBush();
			assertEquals(1, db.getUpdateMode());
			BeamAnalyzerBean b = ((OrbitDisplayPanel)find(app, OrbitDisplayPanel.class)).getBeamAnalyzerBean();
			assertEquals(db.getBPMonitors().size(), b.getPositions(Orientation.HORIZONTAL).length);
			ch = db.getControlSystemEngine().connectDouble("BPM_S.03/horPosition");
			ch.setValue(1.25);
			for (int i = 0; i < 100 && b.getPositions(Orientation.HORIZONTAL)[2] != 1.25; i++)
				Thread.sleep(100);
			assertEquals(1.25, b.getPositions(Orientation.HORIZONTAL)[2], 0);
			assertEquals(0, b.getPositions(Orientation.VERTICAL)[2], 0);
		} finally {
			if (ch != null)
				ch.setValue(0);
			close(app);
		}
	}
}
