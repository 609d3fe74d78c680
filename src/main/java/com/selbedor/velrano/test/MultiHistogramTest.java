/*
 * Runs DoublePropertyMultipleDisplayerTest's tests against a Histogram. The Histogram is stored in
 * the inherited displayer field before the base setUp runs.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Histogram;

import junit.framework.TestSuite;

public class MultiHistogramTest extends DoublePropertyMultipleDisplayerTest 
{
	
	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		this.displayer = new Histogram();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		// TestSuite(Class) picks up every public test method, inherited ones included.
		return new TestSuite(MultiHistogramTest.class);
	}
	
	public MultiHistogramTest(String arg0) {
		super(arg0);
	}

}
