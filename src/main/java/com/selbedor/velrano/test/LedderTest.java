/*
 * Runs PatternPropertyDisplayerTest's test against a Ledder, which is stored in the inherited
 * displayer field before the base setUp starts the engine.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Ledder;

import junit.framework.TestSuite;

public class LedderTest extends PatternPropertyDisplayerTest {

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		this.displayer = new Ledder();
		super.setUp();
	}
	
	public static TestSuite suite() {
		// TestSuite(Class) gathers the inherited public test methods.
		return new TestSuite(LedderTest.class);
	}
	
	public LedderTest(String arg0) {
		super(arg0);
	}

}
