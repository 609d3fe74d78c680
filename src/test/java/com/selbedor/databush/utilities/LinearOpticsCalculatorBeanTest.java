/*
 * Builds a one-cell test ring, lets the linear optics calculator bean compute it, and compares the
 * natural chromaticities and momentum compaction with fixed reference values.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;

import junit.framework.TestCase;

/**
 * The integrated data of the linear optics as the Integrated Data pane takes them from the
 * calculator bean.
 */
public class LinearOpticsCalculatorBeanTest extends TestCase {

	public LinearOpticsCalculatorBeanTest(String name) {
		super(name);
	}

	/**
	 * The natural chromaticity of a ring with rectangular bends counts their pole-face edges
	 * (values tracked independently with the edges as thin lenses).
	 */
	public void testChromaticityCountsBendEdges() throws Exception {
		DBMath.K_CONVENTION = 1;
		DataBush db = new DataBush();
		db.init(OrbitBeansTest.ring(1));
		LinearOpticsCalculatorBean l = new LinearOpticsCalculatorBean();
		l.init(db);
		// The getters are read only after update, so the values come from the lattice that init
		// loaded.
		l.update();
		// The tolerance 1e-5 is absolute, which for these values is about five significant digits.
		assertEquals(-0.29058, l.getChromaticityX(), 1e-5);
		assertEquals(-0.36749, l.getChromaticityZ(), 1e-5);
		assertEquals(0.31701, l.getMomentumCompaction(), 1e-5);
	}
}
