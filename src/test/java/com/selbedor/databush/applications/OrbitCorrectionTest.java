/*
 * Checks a launched OrbitCorrection on the shipped lattice with simulated BPMs: how its window and
 * beans are wired to the DataBush, a kick followed by an SVD correction through the orbit
 * manipulator, and the Undo button's state after an empty max-step field. setUp launches the
 * application and waits for its engine, then installs a DefaultBeamSimulator. The tests apply
 * corrections with applyCorrectorsIncrementally and then call simulateBPMs themselves before they
 * read the RMS or the chart. tearDown zeroes the vertical correctors and closes the application.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.databush.accessories.DefaultBeamSimulator;
import com.selbedor.databush.gui.BeamDataModel;
import com.selbedor.databush.gui.OrbitCorrectionPanel;
import com.selbedor.databush.utilities.AbstractSVDOrbitCorrectionModel;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import javax.swing.text.JTextComponent;
import junit.framework.TestCase;

import velrano.datatypes.DoubleProperty;

/**
 * OrbitCorrection started from its main on the shipped lattice and the simulator, its BPMs
 * simulated from the correctors.
 */
public class OrbitCorrectionTest extends TestCase {
	private OrbitCorrection app;
	private DataBush db;

	public OrbitCorrectionTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		// Both simulation flags must be set before launch, since the launched application reads
		// them.
		DBApplication.enableSimulation = OrbitCorrectionEngine.enableSimulation = true;
		app = (OrbitCorrection)OrbitDisplayTest.launch(OrbitCorrection.class);
		// Polls up to 30 s for the engine's DataBush initialization; testStart asserts the result.
		for (int i = 0; i < 300 && !app.getEngine().getDatabushInitializationReporter().getLifecyclePhase().isInitialized(); i++)
			Thread.sleep(100);
		db = app.getDataBush();
		// The simulator is set after startup so the corrector-driven DefaultBeamSimulator is the
		// one used.
		db.setBeamSimulator(new DefaultBeamSimulator());
	}

	protected void tearDown() throws Exception {
		DBApplication.enableSimulation = OrbitCorrectionEngine.enableSimulation = false;
		// Only vertical correctors are zeroed, since every test here kicks in the vertical plane.
		for (int i = 1; i <= 4; i++)
			db.getControlSystemEngine().connectDouble("CV_S.0" + i + "/angle").setValue(0);
		OrbitDisplayTest.close(app);
	}

	/**
	 * After the engine's initialization the window holds the orbit display, whose analyzer reads
	 * the DataBush's BPMs, and both correction panels, whose manipulator lists the DataBush's
	 * correctors; the Data menu holds the BPM data window.
	 */
	public void testStart() {
		assertTrue(app.getEngine().getDatabushInitializationReporter().getLifecyclePhase().isInitialized());
		// The analyzer gives one vertical position per DataBush BPM.
		assertEquals(db.getBPMonitors().size(), app.getBeamAnalyzerBean().getPositions(Orientation.VERTICAL).length);
		// Both correction panels must sit inside this application's window.
		assertSame(app, SwingUtilities.getAncestorOfClass(OrbitCorrection.class, app.getHorizontalOrbitCorrection()));
		assertSame(app, SwingUtilities.getAncestorOfClass(OrbitCorrection.class, app.getVerticalOrbitCorrection()));
		OrbitManipulatorBean om = app.getOrbitManipulatorBean();
		assertEquals(db.getHorCorrectors().size(), om.getElementCount(Orientation.HORIZONTAL));
		// The two planes together cover every corrector, with none counted twice or left out.
		assertEquals(db.getCorrectors().size(), om.getElementCount(Orientation.HORIZONTAL) + om.getElementCount(Orientation.VERTICAL));
		JMenu data = app.getDataMenu();
		assertEquals("BPMs Data", data.getItem(data.getItemCount() - 1).getText());
	}

	/**
	 * A corrector kick applied by the program's orbit manipulator reaches the simulator and
	 * distorts the orbit, which the orbit chart plots; the SVD correction applied by it takes the
	 * RMS down.
	 */
	public void testCorrectionLowersRMS() throws Exception {
		OrbitManipulatorBean om = app.getOrbitManipulatorBean();
		AbstractCorrector kicked = (AbstractCorrector)db.getElement("CV_S.02");
		// A single action sets CV_S.02 to 0.3; applying it must return SUCSEEDED and write the
		// value to the control channel.
		om.setCorrection(Orientation.VERTICAL, new SetDoubleAction[] {new SetDoubleAction(kicked, 0.3)});
		assertEquals(OrbitManipulatorBean.SUCSEEDED, om.applyCorrectorsIncrementally(Orientation.VERTICAL, null));
		DoubleProperty ch = db.getControlSystemEngine().connectDouble("CV_S.02/angle");
		assertEquals(0.3, ch.getValue(), 1e-9);
		// Applying correctors does not move the simulated BPMs, so they are simulated here before
		// the RMS is read.
		db.simulateBPMs();
		BeamAnalyzerBean beam = app.getBeamAnalyzerBean();
		double before = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		assertTrue("RMS " + before, before > 0.1);
		BeamDataModel chart = app.getOrbitDisplayPanel().getChartDataModel();
		// The chart's series are found by label, so the vertical series is located by "VER pos"
		// and not by a fixed index.
		int ver = Arrays.asList(chart.getSeriesLabels()).indexOf("VER pos");
		double[] plotted = chart.getYSeries(ver), z = beam.getPositions(Orientation.VERTICAL);
		// The chart must plot exactly the analyzer's positions, with zero tolerance.
		for (int i = 0; i < z.length; i++)
			assertEquals(z[i], plotted[i], 0);
		// An anonymous subclass provides the two GUI hooks as no-ops, so the SVD calculation runs
		// without a panel.
		AbstractSVDOrbitCorrectionModel m = new AbstractSVDOrbitCorrectionModel(Orientation.VERTICAL, db) {
			public JComponent getVisualComponent() {
				return null;
			}

			protected void updatePanel() {
			}
		};
		m.setCorrectors(om.getSelectedCorrectors(Orientation.VERTICAL));
		m.setBPMonitors(beam.getAvgPositionsAsElements(Orientation.VERTICAL));
		// The calculated actions replace the kick as the pending vertical correction.
		om.setCorrection(Orientation.VERTICAL, m.calculateCorrection());
		assertEquals(OrbitManipulatorBean.SUCSEEDED, om.applyCorrectorsIncrementally(Orientation.VERTICAL, null));
		// The DataBush element and the control channel must agree on the corrected angle.
		assertEquals(kicked.getAngle(), ch.getValue(), 1e-9);
		// The correction should mostly undo the 0.3 kick, leaving the corrector below 0.1.
		assertTrue(Math.abs(ch.getValue()) < 0.1);
		db.simulateBPMs();
		double after = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		// Passes only if the RMS drops below 5% of its kicked value.
		assertTrue("RMS " + before + " -> " + after, after < 0.05 * before);
	}

	/**
	 * Undo pressed while the max-step field is empty fails, and Undo is offered again afterwards.
	 */
	public void testUndoOfferedAgainAfterEmptyMaxStep() throws Exception {
		OrbitManipulatorBean om = app.getOrbitManipulatorBean();
		om.setCorrection(Orientation.VERTICAL, new SetDoubleAction[] {new SetDoubleAction((AbstractCorrector)db.getElement("CV_S.02"), 0.3)});
		assertEquals(OrbitManipulatorBean.SUCSEEDED, om.applyCorrectorsIncrementally(Orientation.VERTICAL, null));
		OrbitCorrectionPanel p = app.getVerticalOrbitCorrection();
		// Enabled by hand so Undo becomes clickable without the panel's own correction flow.
		p.setControlsEnabled(true);
		AbstractButton undo = (AbstractButton)OrbitAnalysisToolsTest.named(p, "UndoCorButton");
		assertTrue(undo.isEnabled());
		((JTextComponent)OrbitAnalysisToolsTest.named(p, "MaxStepTComboBox")).setText("");
		undo.doClick();
		// After the failed attempt Undo must still be enabled, so the user can try again.
		assertTrue(undo.isEnabled());
	}
}
