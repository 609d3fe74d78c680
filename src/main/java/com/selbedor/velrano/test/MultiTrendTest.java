/*
 * Runs DoublePropertyMultipleDisplayerTest's tests against a Trend. The Trend is assigned as the
 * displayer before the base setUp runs.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Trend;

import junit.framework.TestSuite;

public class MultiTrendTest extends DoublePropertyMultipleDisplayerTest 
{
	
	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		this.displayer = new Trend();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		// TestSuite(Class) collects inherited public test methods too.
		return new TestSuite(MultiTrendTest.class);
	}
	
	public MultiTrendTest(String arg0) {
		super(arg0);
	}

}
