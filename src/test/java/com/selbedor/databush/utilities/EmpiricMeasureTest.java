/*
 * Checks that the vertical empiric model's Measure button yields the optics' closed-orbit response
 * matrix. The test builds the five-cell test ring and attaches a default beam simulator. It
 * switches beam simulation on through the simulation menu, then finds the averaging field and the
 * Measure button in the model's panel by component name. It clicks Measure and polls until a
 * matrix is ready. Each element of that matrix is then compared with one computed from the optics
 * for the same BPMs and vertical correctors.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.accessories.DefaultBeamSimulator;
import com.selbedor.databush.gui.DataBushSimulationMenu;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * The Measure button of the empiric model's panel, on the ring of OrbitBeansTest with the beam
 * simulated as the Simulation menu does it.
 */
public class EmpiricMeasureTest extends TestCase {

	public EmpiricMeasureTest(String name) {
		super(name);
	}

	/**
	 * Depth-first search of the component tree by getName. It returns the first match and returns
	 * null when no component in the subtree has that name.
	 */
	private static Component named(Container c, String name) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (name.equals(k.getName()))
				return k;
			// k is overwritten with the nested result. When that is null the condition fails and
			// the loop goes on to the next child.
			if (k instanceof Container && (k = named((Container)k, name)) != null)
				return k;
		}
		return null;
	}

	/**
	 * Averaging over one BPM reading typed in the panel, the measured response matrix is the
	 * closed-orbit response of the optics.
	 */
	public void testMeasureGivesOpticsResponse() throws Exception {
		// Static setting shared by every test in the JVM, so it is set to 1 before any lattice is
		// built.
		DBMath.K_CONVENTION = 1;
		DataBush db = new DataBush();
		db.init(OrbitBeansTest.ring(5));
		db.setBeamSimulator(new DefaultBeamSimulator());
		DataBushSimulationMenu sim = new DataBushSimulationMenu();
		sim.init(db);
		// Without beam simulation, Measure would have no simulated BPM readings to work from.
		sim.setSimulateBeam(true);
		EmpiricOrbitCorrectionModel m = new EmpiricOrbitCorrectionModel(Orientation.VERTICAL, db);
		Container p = (Container)m.getVisualComponent();
		JTextField count = (JTextField)named(p, "bpmAveragingText");
		count.setText("1");
		// taken on Enter, as when the focus leaves the field for Measure
		count.postActionEvent();
		AbstractButton measure = (AbstractButton)named(p, "MeasureButton");
		measure.doClick();
		// Polls at most 100 times 100 ms, about 10 s, until a matrix exists and the button is
		// enabled again. If it times out, the assertNotNull below fails.
		for (int i = 0; i < 100 && (m.getResponseMatrix() == null || !measure.isEnabled()); i++)
			Thread.sleep(100);
		assertNotNull(m.getResponseMatrix());
		// The reference takes all BPMs and all vertical correctors in DataBush order. Its rows and
		// columns match the measured matrix only if the panel used the same order.
		ElementList bpms = new ElementList(), cors = new ElementList();
		for (int i = 0; i < db.getBPMonitors().size(); i++)
			bpms.add(db.getBPMonitor(i));
		for (int i = 0; i < db.getVerCorrectors().size(); i++)
			cors.add(db.getVerCorrectors().get(i));
		ResponseMatrix rm = ResponseMatrix.fillWithCloseOrbitCalculation(new ResponseMatrix(bpms, cors), db, Orientation.VERTICAL);
		double[][] got = m.getResponseMatrix().matrix;
		// Only the row count is compared directly. Column mismatches show up as index errors or
		// value failures in the loop.
		assertEquals(rm.matrix.length, got.length);
		for (int i = 0; i < got.length; i++)
			for (int j = 0; j < got[i].length; j++)
				assertEquals(rm.matrix[i][j], got[i][j], 1e-6);
	}
}
