/*
 * Runs ObjectPropertyDisplayerTest's bind-and-switch test against an Enumer, which is stored as
 * the displayer before the base setUp starts the engine and builds the channel.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Enumer;

import junit.framework.TestSuite;

public class EnumerTest extends ObjectPropertyDisplayerTest {

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		this.displayer = new Enumer();
		super.setUp();
	}
	
	public static TestSuite suite() {
		return new TestSuite(EnumerTest.class);
	}
	
	public EnumerTest(String arg0) {
		super(arg0);
	}

}
