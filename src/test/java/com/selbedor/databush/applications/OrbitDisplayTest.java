/*
 * Launches OrbitDisplay by its static main against the Config/Stealth configuration, and holds the
 * launch, close and tree-search helpers the other application tests call. launch saves
 * velrano.home in a static field and points it at that configuration. It invokes main, takes the
 * newest launchable as the application and waits for the DataBush update mode to become 1. close
 * destroys the application and puts the saved property back, so every launch must be followed by
 * one close. The tests write BPM readings through the simulated control system and poll the
 * analyzer until the values arrive.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.gui.HistoryLoaderDialog;
import com.selbedor.databush.gui.OrbitDisplayPanel;
import com.selbedor.databush.gui.ReportWindow;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import velrano.datatypes.DoubleProperty;

/**
 * OrbitDisplay started from its main on the shipped lattice and the simulator.
 */
public class OrbitDisplayTest extends TestCase {
	/**
	 * Holds the velrano.home value from before the latest launch, so close can restore it; a
	 * second launch without a close in between would overwrite it.
	 */
	private static String home;

	public OrbitDisplayTest(String name) {
		super(name);
	}

	/**
	 * Returns the first component of the class in the container's tree, or null.
	 */
	static Component find(Container c, Class type) {
		// Depth-first search returning the first component of the type, checking each child before
		// its subtree.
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
		// Set before main runs, so the application loads the Config/Stealth configuration.
		System.setProperty("velrano.home", "Config/Stealth");
		// Invoked reflectively with an empty argument array, so any DBApplication subclass with a
		// main can be launched the same way.
		app.getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {new String[0]});
		Launchable[] l = Launcher.getLauncher().getLaunchables();
		// The last registered launchable is taken as the application main just created.
		DBApplication a = (DBApplication)l[l.length - 1];
		// Waits up to 30 s for update mode 1; the tests then check the mode themselves.
		for (int i = 0; i < 300 && a.getDataBush().getUpdateMode() != 1; i++)
			Thread.sleep(100);
		return a;
	}

	/**
	 * Closes the application and restores the Velrano home.
	 */
	static void close(DBApplication app) {
		app.destroy();
		// A property that was absent before launch is removed, not left set to the configuration.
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
			// BPM_S.03 appears as index 2 in the analyzer's arrays, which the asserts below read.
			ch = db.getControlSystemEngine().connectDouble("BPM_S.03/horPosition");
			ch.setValue(1.25);
			// Polls up to 10 s for the written value to propagate to the analyzer.
			for (int i = 0; i < 100 && b.getPositions(Orientation.HORIZONTAL)[2] != 1.25; i++)
				Thread.sleep(100);
			assertEquals(1.25, b.getPositions(Orientation.HORIZONTAL)[2], 0);
			// Writing the horizontal channel must leave the vertical reading at zero.
			assertEquals(0, b.getPositions(Orientation.VERTICAL)[2], 0);
		} finally {
			// Reset in finally, so a failed assert does not leave a displaced BPM for later tests.
			if (ch != null)
				ch.setValue(0);
			close(app);
		}
	}

	/**
	 * Waits until the analyzer's last horizontal reading at BPM_S.03 is the value.
	 */
	private static void waitForHorizontal(BeamAnalyzerBean b, double value) throws InterruptedException {
		for (int i = 0; i < 100 && b.getPositions(Orientation.HORIZONTAL)[2] != value; i++)
			Thread.sleep(100);
	}

	/**
	 * Two prints of the BPM data window, saved as its text, load back through the history dialog:
	 * one entry per print, each giving the analyzer that print's orbit.
	 */
	public void testPrintedBPMDataLoadsBack() throws Exception {
		final OrbitDisplay app = (OrbitDisplay)launch(OrbitDisplay.class);
		DoubleProperty ch = null;
		final HistoryLoaderDialog d = new HistoryLoaderDialog();
		try {
			BeamAnalyzerBean b = ((OrbitDisplayPanel)find(app, OrbitDisplayPanel.class)).getBeamAnalyzerBean();
			ch = app.getDataBush().getControlSystemEngine().connectDouble("BPM_S.03/horPosition");
			ReportWindow w = app.getBPMsDataWindow();
			// Two prints are taken with readings 1 and 2, each after waiting until the analyzer
			// shows that value.
			for (int k = 1; k <= 2; k++) {
				ch.setValue(k);
				waitForHorizontal(b, k);
				w.refreshButton_ActionPerformed(null);
			}
			final File f = File.createTempFile("bpms", ".txt");
			f.deleteOnExit();
			FileWriter out = new FileWriter(f);
			out.write(w.getText());
			out.close();
			// Zeroing the reading before loading means the asserts can only pass if the loaded
			// history sets the positions.
			ch.setValue(0);
			waitForHorizontal(b, 0);
			d.init(app.getDataBush(), b);
			// Queued with invokeLater because the open button shows a modal file chooser, which
			// would block the test thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					d.bPMOpenFileButton_ActionPerformed();
				}
			});
			JFileChooser c = null;
			// Polls up to 10 s over all showing windows for the one that contains a JFileChooser.
			for (int i = 0; i < 100 && c == null; i++) {
				Thread.sleep(100);
				Window[] ws = Window.getWindows();
				for (int j = 0; j < ws.length; j++)
					if (ws[j].isShowing() && find(ws[j], JFileChooser.class) != null)
						c = (JFileChooser)find(ws[j], JFileChooser.class);
			}
			final JFileChooser chooser = c;
			// Selecting and approving run on the event thread, which closes the chooser and starts
			// loading the file.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					chooser.setSelectedFile(f);
					chooser.approveSelection();
				}
			});
			// An empty invokeAndWait waits for events queued by the approval to run before the
			// entries are read.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			// Entries load in print order, so the k-th entry must give reading k at BPM index 2.
			for (int k = 1; k <= 2; k++) {
				d.loadBPMEntry();
				assertEquals(k, b.getPositions(Orientation.HORIZONTAL)[2], 0);
				d.findNextBPMEntry();
			}
		} finally {
			d.dispose();
			if (ch != null)
				ch.setValue(0);
			close(app);
		}
	}
}
