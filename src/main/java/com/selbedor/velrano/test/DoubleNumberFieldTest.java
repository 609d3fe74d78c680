package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.DoubleNumberField;

import junit.framework.TestSuite;

/**
 * <code>jUnit</code> test for <code>DoubleNumberField</code> class.
 */
public class DoubleNumberFieldTest extends DoublePropertyDisplayerTest {

	public static TestSuite suite() {
		return new TestSuite(DoubleNumberFieldTest.class);
	}
	
	/**
	 * Test method constructor.
	 * 
	 * @param name test method name.
	 */
	public DoubleNumberFieldTest( String name ) {
		super( name );
	}
	
	/**
	 * Test set up.
	 * 
	 * @throws Exception
	 */
	protected void setUp() throws Exception {
		// The inherited testDoubleProperty runs against this field, using the engine and channels
		// that the parent setUp creates.
		displayer = new DoubleNumberField();
		super.setUp();
	}
}
