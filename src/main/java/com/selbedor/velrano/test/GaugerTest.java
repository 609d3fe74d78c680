/*
 * Runs DoublePropertyDisplayerTest's tests against a Gauger, which is assigned as the displayer in
 * setUp before the base setup runs.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Gauger;

import junit.framework.TestSuite;

public class GaugerTest extends DoublePropertyDisplayerTest 
{

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{
		super.displayer = new Gauger();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		// TestSuite(Class) collects every public test method, including inherited ones.
		return new TestSuite(GaugerTest.class);
	}
	
	public GaugerTest(String arg0) {
		super(arg0);
	}

}
