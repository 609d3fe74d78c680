package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.DialKnob;

import junit.framework.TestSuite;

/**
 * <code>jUnit</code> test for <code>DialKnob</code> class.
 */
public class DialKnobTest extends DoublePropertyDisplayerTest {

	public static TestSuite suite() {
		return new TestSuite(DialKnobTest.class);
	}
	
	/**
	 * Test method constructor.
	 * 
	 * @param name test method name.
	 */
	public DialKnobTest( String name ) {
		super( name );
	}
	
	/**
	 * Test set up.
	 * 
	 * @throws Exception
	 */
	protected void setUp() throws Exception {
		// The inherited testDoubleProperty runs against this displayer, using the engine and
		// channels that the parent setUp creates.
		displayer = new DialKnob();
		super.setUp();
	}
}
