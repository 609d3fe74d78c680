/*
 * Runs DoublePropertyDisplayerTest's tests against a Histogram bound to single double properties.
 * Sibling tests use the same displayer class for sequences and for multiple properties.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Histogram;

import junit.framework.TestSuite;

public class HistogramTest extends DoublePropertyDisplayerTest 
{

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{
		super.displayer = new Histogram();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		return new TestSuite(HistogramTest.class);
	}
	
	public HistogramTest(String arg0) {
		super(arg0);
	}

}
