/*
 * Applies three- and four-corrector bumps on OrbitBeansTest's ring and checks they are local. Each
 * bump is computed by its model, applied by the orbit manipulator, and read back from the
 * simulated BPMs. Outside the span of its correctors the orbit must stay zero, and at the bumped
 * BPM it must reach the set height. The four-corrector test also traces the beam to check the bump
 * angle.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.databush.accessories.DefaultBeamSimulator;

import junit.framework.TestCase;

/**
 * The bumps of Bump3CModel and Bump4CModel, applied by the orbit manipulator on the ring of
 * OrbitBeansTest, have their height (and angle) at the element and are closed outside their
 * correctors.
 */
public class BumpModelTest extends TestCase {
	/**
	 * Created with the test object, so each test method gets a fresh DataBush.
	 */
	private DataBush db = new DataBush();
	private BeamAnalyzerBean beam;
	private OrbitManipulatorBean om;

	public BumpModelTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		DBMath.K_CONVENTION = 1;
		db.init(OrbitBeansTest.ring(5));
		db.setBeamSimulator(new DefaultBeamSimulator());
		beam = new BeamAnalyzerBean(db);
		om = new OrbitManipulatorBean(db);
	}

	/**
	 * Applies the bump of the model and checks the orbit at the BPMs.
	 */
	private void bump(Bump3CModel m, String at, double height, int correctors) throws Exception {
		BPMonitor b = (BPMonitor) db.getElement(at);
		// The model works on the correctors the manipulator has selected in the model's plane.
		m.setCorrectors(om.getSelectedCorrectors(m.getOrientation()));
		m.setBumpedElement(b);
		m.setBumpHeight(height);
		SetDoubleAction[] c = m.calculateCorrection();
		// The bump must use exactly the expected number of correctors.
		assertEquals(correctors, c.length);
		om.setCorrection(m.getOrientation(), c);
		assertEquals(OrbitManipulatorBean.SUCSEEDED, om.applyCorrectorsIncrementally(m.getOrientation(), null));
		// BPMs are simulated after applying, since applying only sets the correctors.
		db.simulateBPMs();
		// The first and last correcting actions mark the span of the bump, taken to be ordered
		// along the ring.
		double first = ((OpticalElement) c[0].getTarget()).getPosition();
		double last = ((OpticalElement) c[c.length - 1].getTarget()).getPosition();
		double[] x = beam.getPositions(m.getOrientation());
		// Every BPM outside the span must read zero within 1e-9, meaning the bump is closed.
		for (int i = 0; i < x.length; i++)
			if (db.getBPMonitor(i).getPosition() < first || db.getBPMonitor(i).getPosition() > last)
				assertEquals(db.getBPMonitor(i).getName(), 0, x[i], 1e-9);
		int i = db.getBPMonitors().indexOf(b);
		// The bumped BPM must read the requested height.
		assertEquals(height, x[i], 1e-9);
	}

	public void testThreeCorrectorBumpIsLocal() throws Exception {
		// A horizontal bump of 2.0 at BPM_22 with three correctors.
		bump(new Bump3CModel(Orientation.HORIZONTAL, db), "BPM_22", 2.0, 3);
	}

	/**
	 * The four corrector bump has also its angle at the element: the beam trace in the drift
	 * behind the bumped BPM, up to the next corrector 0.1 m on, rises by the angle.
	 */
	public void testFourCorrectorBumpIsLocal() throws Exception {
		Bump4CModel m = new Bump4CModel(Orientation.VERTICAL, db);
		// The angle is set before bump runs, so the calculated correction includes it.
		m.setBumpAngle(0.5);
		bump(m, "BPM_30", -1.5, 4);
		beam.setBeamTraceEnabled(true);
		beam.updateBeamTrace();
		double[][] t = beam.getBeamTrace(Orientation.VERTICAL);
		int n = 0;
		// Only trace points in the 18.4 to 18.5 m drift are checked.
		for (int i = 0; i < t[0].length; i++)
			if (t[0][i] > 18.4 && t[0][i] < 18.5) {
				// In the drift the orbit rises linearly from −1.5 with slope 0.5; e.g. at 18.45 it
				// must be −1.5 + 0.025 = −1.475.
				assertEquals(-1.5 + 0.5 * (t[0][i] - 18.4), t[1][i], 1e-9);
				n++;
			}
		// At least one trace point must fall in the drift, or the check above proved nothing.
		assertTrue(n > 0);
	}
}
