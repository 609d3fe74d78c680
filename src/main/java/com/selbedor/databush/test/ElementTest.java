/*
 * Checks that a Quadrupole can be built by reflection from the single argument "Test".
 */
package com.selbedor.databush.test;

import com.selbedor.databush.DBElementDescriptor;
import com.selbedor.databush.Quadrupole;

import junit.framework.TestCase;

public class ElementTest extends TestCase {

	public ElementTest(String name) {
		super(name);
	}

	public void testQuadrupole() {
		try {
			
			Object[] o = new Object[] {
				"Test"
			};
			// getConstructor finds only a public constructor that exactly matches the parameter
			// types in SINGLE_PARAMETER_CLASS, and newInstance then requires "Test" to fit them.
			Quadrupole q = (Quadrupole)Quadrupole.class.getConstructor(DBElementDescriptor.SINGLE_PARAMETER_CLASS).newInstance(o);
			
			assertNotNull(q);
		}
		catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
}
