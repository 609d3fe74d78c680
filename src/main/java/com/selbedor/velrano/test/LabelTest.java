/*
 * Runs StringPropertyDisplayerTest's tests against a Label, which is assigned as the displayer in
 * setUp.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Label;

import junit.framework.TestSuite;

public class LabelTest extends StringPropertyDisplayerTest {

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{
		super.displayer = new Label();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		return new TestSuite(LabelTest.class);
	}
	
	/**
	 * The name passed to TestCase selects which test method this instance runs.
	 */
	public LabelTest(String arg0) {
		super(arg0);
	}

}
