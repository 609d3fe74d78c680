/*
 * Groups the DatabushTest and ParserTest suites under one named suite so that a runner executes
 * both together; only these two suites are added.
 */
package com.selbedor.databush.test;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * This class launches all tests (databush and parser).
 * 
 */

public class AllDatabushTests extends TestCase {
	public AllDatabushTests(String name) {
		super(name);
	}
	
	public static TestSuite suite() {
		TestSuite retVal = new TestSuite("All Databush Tests");
		retVal.addTest(DatabushTest.suite());
		retVal.addTest(ParserTest.suite());
        return retVal;
    }
}
