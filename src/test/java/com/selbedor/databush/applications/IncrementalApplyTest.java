/*
 * Launches OrbitCorrection and asks its orbit manipulator for a horizontal kick on one corrector
 * with a very small step limit. The apply and the step back run on a separate thread, so a lock-up
 * shows as a timeout instead of a hung test.
 */
package com.selbedor.databush.applications;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;

import junit.framework.TestCase;

/**
 * OrbitCorrection's manipulator applies a kick in small steps and takes it back while the
 * DataBush's monitor delivers the changed simulator channels.
 */
public class IncrementalApplyTest extends TestCase {
	public IncrementalApplyTest(String name) {
		super(name);
	}

	/**
	 * The incremental apply and the step back both finish; neither locks up with the monitor.
	 */
	public void testApplyWhileMonitorDelivers() throws Exception {
		OrbitCorrection app = (OrbitCorrection)OrbitDisplayTest.launch(OrbitCorrection.class);
		final OrbitManipulatorBean om = app.getOrbitManipulatorBean();
		AbstractCorrector c = (AbstractCorrector)app.getDataBush().getElement("CH_S.01");
		om.setMaxAllowedStep(Orientation.HORIZONTAL, 0.000002);
		om.setCorrection(Orientation.HORIZONTAL, new SetDoubleAction[] {new SetDoubleAction(c, 0.2)});
		// Both results start at -2, so a thread that throws or never finishes leaves values that
		// fail the SUCSEEDED checks.
		final int[] r = {-2, -2};
		Thread t = new Thread() {
			public void run() {
				try {
					r[0] = om.applyCorrectorsIncrementally(Orientation.HORIZONTAL, null);
					r[1] = om.stepBack(Orientation.HORIZONTAL, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		t.join(30000);
		assertFalse("apply locked up with the monitor", t.isAlive());
		OrbitDisplayTest.close(app);
		assertEquals(OrbitManipulatorBean.SUCSEEDED, r[0]);
		assertEquals(OrbitManipulatorBean.SUCSEEDED, r[1]);
		// After the step back the corrector must be back at an angle of 0.
		assertEquals(0, c.getAngle(), 1e-9);
	}
}
