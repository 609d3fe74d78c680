/*
 * Runs TypelessPropertyMultipleDisplayerTest's tests against a PropertyTable. The PropertyTable is
 * stored in the inherited displayer field in setUp, before the base setup runs.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.PropertyTable;

import junit.framework.TestSuite;

public class MultiPropertyTableTest extends TypelessPropertyMultipleDisplayerTest 
{
	
	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		this.displayer = new PropertyTable();
		super.setUp();		
	}
	
	public static TestSuite suite() {
		return new TestSuite(MultiPropertyTableTest.class);
	}
	
	public MultiPropertyTableTest(String arg0) {
		// The name handed to TestCase selects which test method this instance runs.
		super(arg0);
	}

}
