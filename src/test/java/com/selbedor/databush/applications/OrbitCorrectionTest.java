package com.selbedor.databush.applications;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.accessories.DefaultBeamSimulator;
import com.selbedor.databush.utilities.AbstractSVDOrbitCorrectionModel;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;

import javax.swing.JComponent;
import javax.swing.JMenu;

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
		DBApplication.enableSimulation = OrbitCorrectionEngine.enableSimulation = true;
		app = (OrbitCorrection)OrbitDisplayTest.launch(OrbitCorrection.class);
		db = app.getDataBush();
		db.setBeamSimulator(new DefaultBeamSimulator());
	}

	protected void tearDown() throws Exception {
		DBApplication.enableSimulation = OrbitCorrectionEngine.enableSimulation = false;
		for (int i = 1; i <= 4; i++)
			db.getControlSystemEngine().connectDouble("CV_S.0" + i + "/angle").setValue(0);
		app.destroy();
	}

	/**
	 * After the engine's initialization the correction controls are enabled, the correctors of
	 * the DataBush are at hand for both planes and the Data menu holds the BPM data window.
	 */
	public void testStart() {
		assertTrue(app.getEngine().getDatabushInitializationReporter().getLifecyclePhase().isInitialized());
		assertEquals(db.getHorCorrectors().size(), app.getOrbitManipulatorBean().getCorrectors(Orientation.HORIZONTAL).length);
		assertEquals(db.getVerCorrectors().size(), app.getOrbitManipulatorBean().getCorrectors(Orientation.VERTICAL).length);
		JMenu data = app.getDataMenu();
		assertEquals("BPMs Data", data.getItem(data.getItemCount() - 1).getText());
	}

	/**
	 * A corrector kicked in the simulator distorts the orbit; the SVD correction applied by the
	 * program's orbit manipulator sends new angles to the simulator and takes the RMS down.
	 */
	public void testCorrectionLowersRMS() throws Exception {
		AbstractCorrector kicked = (AbstractCorrector)db.getElement("CV_S.02");
		db.getControlSystemEngine().connectDouble("CV_S.02/angle").setValue(0.3);
		for (int i = 0; i < 100 && kicked.getAngle() != 0.3; i++)
			Thread.sleep(100);
		db.simulateBPMs();
		BeamAnalyzerBean beam = app.getBeamAnalyzerBean();
		double before = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		assertTrue("RMS " + before, before > 0.1);
		OrbitManipulatorBean om = app.getOrbitManipulatorBean();
		AbstractSVDOrbitCorrectionModel m = new AbstractSVDOrbitCorrectionModel(Orientation.VERTICAL, db) {
			public JComponent getVisualComponent() {
				return null;
			}

			protected void updatePanel() {
			}
		};
		m.setCorrectors(om.getSelectedCorrectors(Orientation.VERTICAL));
		m.setBPMonitors(beam.getAvgPositionsAsElements(Orientation.VERTICAL));
		om.setCorrection(Orientation.VERTICAL, m.calculateCorrection());
		assertEquals(OrbitManipulatorBean.SUCSEEDED, om.applyCorrectorsIncrementally(Orientation.VERTICAL, null));
		DoubleProperty ch = db.getControlSystemEngine().connectDouble("CV_S.02/angle");
		assertEquals(kicked.getAngle(), ch.getValue(), 1e-9);
		assertTrue(Math.abs(ch.getValue()) < 0.1);
		db.simulateBPMs();
		double after = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		assertTrue("RMS " + before + " -> " + after, after < 0.05 * before);
	}
}
