package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Wheelswitch;

import junit.framework.TestSuite;

/**
 * Test case (JUnit) for the Wheelswitch.
 *
 */
public class WheelswitchTest extends DoublePropertyDisplayerTest {

	/**
	 * Main test suite.
	 * @return test suite
	 */
	public static TestSuite suite() {
		return new TestSuite(WheelswitchTest.class);
	}

	/**
	 * Constructor for WheelswitchTest.
	 * @param name test name
	 */
	public WheelswitchTest(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// The displayer is assigned before super.setUp(), so it is in place by the time the base
		// setup and the tests run.
		displayer = new Wheelswitch();
		super.setUp();
	}

}
