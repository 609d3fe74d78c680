/*
 * Runs DoublePropertyDisplayerTest's tests against a Piper, which is assigned as the displayer in
 * setUp before the base setup runs.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Piper;

import junit.framework.TestSuite;

public class PiperTest extends DoublePropertyDisplayerTest 
{

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{
		super.displayer = new Piper();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		// TestSuite(Class) collects every public test method, including inherited ones.
		return new TestSuite(PiperTest.class);
	}
	
	public PiperTest(String arg0) {
		super(arg0);
	}

}
