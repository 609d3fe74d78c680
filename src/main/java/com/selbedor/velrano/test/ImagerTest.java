/*
 * Runs LongPropertyDisplayerTest's bind, switch and by-name checks against an Imager. The Imager
 * is assigned as the displayer before the base setUp starts the engine and looks up the channel.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Imager;

import junit.framework.TestSuite;

public class ImagerTest extends LongPropertyDisplayerTest 
{
	

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{
		super.displayer = new Imager();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		return new TestSuite(ImagerTest.class);
	}
	
	public ImagerTest(String arg0) {
		super(arg0);
	}

}
