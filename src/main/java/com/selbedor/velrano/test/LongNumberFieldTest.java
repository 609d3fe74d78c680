/*
 * Runs LongPropertyDisplayerTest's bind, switch and by-name checks against a LongNumberField. The
 * field is assigned as the displayer in setUp, ahead of the base setup.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.LongNumberField;

import junit.framework.TestSuite;

public class LongNumberFieldTest extends LongPropertyDisplayerTest 
{
	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{
		super.displayer = new LongNumberField();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		// TestSuite(Class) collects the inherited test methods.
		return new TestSuite(LongNumberFieldTest.class);
	}
	
	public LongNumberFieldTest(String arg0) {
		super(arg0);
	}

}
