/*
 * Runs DoubleSeqPropertyDisplayerTest's bind, by-name and unload checks against a Histogram bound
 * to a sequence property. The Histogram is assigned as the displayer before the base setUp runs.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Histogram;

import junit.framework.TestSuite;

public class SeqHistogramTest extends DoubleSeqPropertyDisplayerTest {

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		super.displayer = new Histogram();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		return new TestSuite(SeqHistogramTest.class);
	}
	
	public SeqHistogramTest(String arg0) {
		// The name passed to TestCase selects the test method to run.
		super(arg0);
	}
}
