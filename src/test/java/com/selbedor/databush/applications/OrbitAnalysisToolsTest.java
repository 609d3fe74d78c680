/*
 * Drives the orbit-analysis tools of a launched OrbitCorrection through their menus and named
 * Swing components, with the beam simulated from corrector and RF settings. Each test is set up
 * fresh: launch, wait for the engine, then install a DefaultBeamSimulator. The helpers work as a
 * chain. open clicks a menu item and finds the frame it shows, named searches that frame's
 * component tree, and kick sets a corrector and re-simulates the BPMs. Results are read back by
 * polling labels or BPM readings with bounded sleeps. tearDown puts back the corrector and RF
 * settings that the tests change.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.accessories.DefaultBeamSimulator;
import com.selbedor.databush.gui.AutomaticOrbitCorrectionPanel;
import com.selbedor.databush.gui.DataBushSimulationMenu;
import com.selbedor.databush.gui.SRAnalizeWindow;
import com.selbedor.databush.utilities.AbstractAOCModel;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.FrequencyOrbitCorrectionModel;
import com.selbedor.databush.utilities.LinearOpticsCalculatorBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.util.PrintfFormat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * The DataBush and orbit-analysis tools opened from OrbitCorrection's menus, on the shipped
 * lattice with the beam simulated from the correctors.
 */
public class OrbitAnalysisToolsTest extends TestCase {
	/**
	 * Launched anew in every setUp and destroyed in tearDown, so no test sees another's window.
	 */
	private OrbitCorrection app;
	private DataBush db;

	public OrbitAnalysisToolsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		// The chained assignment turns on simulation in both classes before launch, because the
		// launch reads these flags.
		DBApplication.enableSimulation = OrbitCorrectionEngine.enableSimulation = true;
		app = (OrbitCorrection)OrbitDisplayTest.launch(OrbitCorrection.class);
		// Polls for up to 300 × 100 ms = 30 s until the engine reports its DataBush initialized;
		// running past that does not fail here, the later asserts do.
		for (int i = 0; i < 300 && !app.getEngine().getDatabushInitializationReporter().getLifecyclePhase().isInitialized(); i++)
			Thread.sleep(100);
		db = app.getDataBush();
		// Installed after initialization, so the simulator in use is this DefaultBeamSimulator and
		// not one chosen during startup.
		db.setBeamSimulator(new DefaultBeamSimulator());
	}

	protected void tearDown() throws Exception {
		DBApplication.enableSimulation = OrbitCorrectionEngine.enableSimulation = false;
		// Zeroes both planes of the four correctors, so kicks from one test do not carry into the
		// next launch.
		for (int i = 1; i <= 4; i++) {
			db.getControlSystemEngine().connectDouble("CV_S.0" + i + "/angle").setValue(0);
			db.getControlSystemEngine().connectDouble("CH_S.0" + i + "/angle").setValue(0);
		}
		// Returns the RF frequency to the value the RF test raises by 0.01.
		db.getControlSystemEngine().connectDouble("RF_S.01/frequency").setValue(494.657);
		OrbitDisplayTest.close(app);
	}

	/**
	 * Chooses the item of the menu and returns the content of the frame it shows.
	 */
	private Container open(String menu, String item) {
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			JMenu m = app.getJMenuBar().getMenu(i);
			// The menu-text check sits in the loop condition, so menus with other titles skip
			// their items; null entries, such as separators, are passed over.
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(item))
					m.getItem(j).doClick();
		}
		Frame[] f = Frame.getFrames();
		// Scans the frames from the end and returns the first one showing whose title plus "..."
		// is the item text, so "Tune Measurement..." matches a frame titled "Tune Measurement".
		for (int i = f.length - 1; i >= 0; i--)
			if (f[i].isShowing() && item.equals(f[i].getTitle() + "..."))
				return ((JFrame)f[i]).getContentPane();
		throw new AssertionError("no frame for " + item);
	}

	/**
	 * Returns the component of the name in the container's tree.
	 */
	static Component named(Container c, String name) {
		// Depth-first search that checks each child before its subtree; it returns null when no
		// component has that name, and callers cast the result straight away.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (name.equals(k.getName()))
				return k;
			if (k instanceof Container && (k = named((Container)k, name)) != null)
				return k;
		}
		return null;
	}

	/**
	 * Kicks the corrector through the simulator and waits until the DataBush follows.
	 */
	private void kick(String corrector, double angle) throws Exception {
		db.getControlSystemEngine().connectDouble(corrector + "/angle").setValue(angle);
		// Waits up to 5 s for the DataBush element to show the exact angle written to the control
		// channel; only then does simulating the BPMs use the new kick.
		for (int i = 0; i < 50 && ((com.selbedor.databush.AbstractCorrector)db.getElement(corrector)).getAngle() != angle; i++)
			Thread.sleep(100);
		// BPMs are re-simulated explicitly, since the kick only sets the corrector.
		db.simulateBPMs();
	}

	/**
	 * "Simulate Beam" of the Simulation menu simulates the BPMs again after a corrector change.
	 */
	public void testSimulateBeamFollowsCorrectors() throws Exception {
		DataBushSimulationMenu m = (DataBushSimulationMenu)OrbitDisplayTest.find(app.getJMenuBar(), DataBushSimulationMenu.class);
		// Item 0 is taken to be "Simulate Beam"; the next assert confirms the click turned it on.
		m.getItem(0).doClick();
		assertTrue(m.isSimulateBeam());
		db.getControlSystemEngine().connectDouble("CV_S.02/angle").setValue(0.3);
		// Polls up to 5 s for the vertical reading at BPM index 2 to leave zero, which shows the
		// simulation followed the corrector on its own.
		for (int i = 0; i < 50 && db.getBPMonitor(2).getBeamPos().z() == 0; i++)
			Thread.sleep(100);
		assertTrue(db.getBPMonitor(2).getBeamPos().z() > 0.5);
	}

	/**
	 * The tune measurement kicks the chosen corrector and fits the orbit change: on the beam
	 * simulated from the Simulation menu, whose BPMs keep giving readings, it gives the tune of
	 * the lattice.
	 */
	public void testTuneMeasurementGivesLatticeTune() throws Exception {
		((DataBushSimulationMenu)OrbitDisplayTest.find(app.getJMenuBar(), DataBushSimulationMenu.class)).setSimulateBeam(true);
		Container tm = open("Options", "Tune Measurement...");
		((JComboBox)named(tm, "HorCorrectorsComboBox")).setSelectedIndex(1);
		((AbstractButton)named(tm, "StartButton")).doClick();
		JLabel message = (JLabel)named(tm, "MessageLabel");
		// The measurement runs on its own thread, so the label is polled for up to 100 × 300 ms =
		// 30 s until it reports that it stopped.
		for (int i = 0; i < 100 && !message.getText().startsWith("Measurement stopped"); i++)
			Thread.sleep(300);
		assertEquals("Measurement stopped: DONE!", message.getText());
		// The fitted tune in the label must agree with the DataBush's horizontal tune to within
		// 1e-3.
		assertEquals(db.getQ().x(), Double.parseDouble(((JLabel)named(tm, "TuneLabel")).getText().trim()), 1e-3);
	}

	/**
	 * With the beam simulated, a change of the RF frequency moves the orbit by the dispersion
	 * orbit that the RF model's response matrix expects.
	 */
	public void testSimulatedOrbitFollowsRF() throws Exception {
		((DataBushSimulationMenu)OrbitDisplayTest.find(app.getJMenuBar(), DataBushSimulationMenu.class)).setSimulateBeam(true);
		FrequencyOrbitCorrectionModel rf = new FrequencyOrbitCorrectionModel(Orientation.HORIZONTAL, db);
		rf.setCorrectors(app.getOrbitManipulatorBean().getSelectedCorrectors(Orientation.HORIZONTAL));
		rf.setBPMonitors(app.getBeamAnalyzerBean().getAvgPositionsAsElements(Orientation.HORIZONTAL));
		// Built from the same selected correctors and averaged BPMs as the application, giving one
		// row per BPM.
		double[][] r = rf.getResponseMatrix().matrix;
		assertEquals(db.getBPMonitors().size(), r.length);
		db.getControlSystemEngine().connectDouble("RF_S.01/frequency").setValue(494.667);
		// Polls up to 5 s until the simulated orbit at BPM 0 moves off zero after the frequency
		// step.
		for (int i = 0; i < 50 && db.getBPMonitor(0).getBeamPos().x() == 0; i++)
			Thread.sleep(100);
		// The step is 494.667 − 494.657 = 0.01, so each BPM should move by the last column of its
		// row times 0.01. For example, an entry of 40 predicts 0.4, which the reading must match
		// within 1e-3.
		for (int i = 0; i < r.length; i++)
			assertEquals(r[i][r[i].length - 1] * 0.01, db.getBPMonitor(i).getBeamPos().x(), 1e-3);
	}

	/**
	 * One pass of the automatic correction (Start Test) with the SVD model chosen in both
	 * correction panels takes the orbit RMS down.
	 */
	public void testAutomaticCorrectionPassLowersRMS() throws Exception {
		// The model's display name is what the combo boxes list, so selecting it by name picks
		// that model in both correction panels.
		String name = new FrequencyOrbitCorrectionModel(Orientation.VERTICAL, db).getName();
		((JComboBox)named(app.getHorizontalOrbitCorrection(), "OCModelComboBox")).setSelectedItem(name);
		((JComboBox)named(app.getVerticalOrbitCorrection(), "OCModelComboBox")).setSelectedItem(name);
		kick("CV_S.02", 0.3);
		BeamAnalyzerBean beam = app.getBeamAnalyzerBean();
		double before = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		// Confirms the kick of 0.3 actually distorted the vertical orbit before correction is
		// tried.
		assertTrue("RMS " + before, before > 0.1);
		AutomaticOrbitCorrectionPanel p = (AutomaticOrbitCorrectionPanel)open("Options", "Automatic Orbit Correction...");
		((AbstractButton)named(p, "StartTestButton")).doClick();
		AbstractAOCModel m = (AbstractAOCModel)p.getSelectedModel();
		// The pass runs asynchronously; polls up to 10 s until the selected model's status returns
		// to ST_INACTIVE.
		for (int i = 0; i < 100 && m.getStatus() != AbstractAOCModel.ST_INACTIVE; i++)
			Thread.sleep(100);
		// The correction changed the correctors, so the BPMs must be simulated again before the
		// RMS is read.
		db.simulateBPMs();
		double after = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		// Requires the RMS to fall below 5% of its start; e.g. 0.4 must end under 0.02.
		assertTrue("RMS " + before + " -> " + after, after < 0.05 * before);
	}

	/**
	 * The integrated data pane of the Data menu shows the compaction of the optics on Update.
	 */
	public void testIntegratedDataShowsCompaction() throws Exception {
		Container pane = open("Data", "Integrated Data...");
		((AbstractButton)named(pane, "UpdateButton")).doClick();
		// An independent calculator on the same DataBush gives the expected compaction, formatted
		// exactly as the pane shows it with "%.4f".
		LinearOpticsCalculatorBean l = new LinearOpticsCalculatorBean();
		l.init(db);
		l.update();
		assertEquals(new PrintfFormat("%.4f").sprintf(l.getMomentumCompaction()), ((JTextField)named(pane, "CompactionText")).getText());
	}

	/**
	 * "Print to Screen" of the storage-ring analysis window appends the report of the correctors
	 * and BPMs of the DataBush.
	 */
	public void testAnalyzeWindowPrintsReport() {
		SRAnalizeWindow w = app.getSRAnalyzeWindow();
		((AbstractButton)named(w.getContentPane(), "RefreshButton")).doClick();
		// The failure message is the whole report text; the line must state the DataBush's
		// corrector count.
		assertTrue(w.getText(), w.getText().indexOf("CORRECTORS - " + db.getCorrectors().size() + " counted") >= 0);
	}

	/**
	 * Abort during the tune measurement's settle wait sets the kicked corrector back.
	 */
	public void testTuneMeasurementAbortStepsBack() throws Exception {
		((DataBushSimulationMenu)OrbitDisplayTest.find(app.getJMenuBar(), DataBushSimulationMenu.class)).setSimulateBeam(true);
		Container tm = open("Options", "Tune Measurement...");
		JComboBox correctors = (JComboBox)named(tm, "HorCorrectorsComboBox");
		correctors.setSelectedIndex(1);
		// The corrector at index 1 is looked up by the name the combo box shows, so its angle can
		// be checked after the abort.
		com.selbedor.databush.AbstractCorrector c = (com.selbedor.databush.AbstractCorrector)db.getElement((String)correctors.getSelectedItem());
		double angle = c.getAngle();
		((AbstractButton)named(tm, "StartButton")).doClick();
		JLabel message = (JLabel)named(tm, "MessageLabel");
		// Waits up to 10 s for the settle-wait message, so the abort arrives after the kick and
		// before the measurement finishes.
		for (int i = 0; i < 100 && !message.getText().startsWith("Measuring: waiting"); i++)
			Thread.sleep(100);
		((AbstractButton)named(tm, "AbortButton")).doClick();
		// Allows up to 15 s for the measurement thread to notice the abort and step back.
		for (int i = 0; i < 150 && !message.getText().startsWith("Measurement stopped"); i++)
			Thread.sleep(100);
		assertEquals("Measurement stopped: ABORTED by user!", message.getText());
		// Requires the corrector to be back at its angle from before the start, within 1e-9.
		assertEquals(angle, c.getAngle(), 1e-9);
	}
}
