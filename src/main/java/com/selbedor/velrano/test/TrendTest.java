/*
 * Runs the inherited double-property displayer tests against a Trend, which setUp assigns before
 * calling the superclass setUp.
 */
package com.selbedor.velrano.test;

import com.selbedor.velrano.displayers.Trend;

import junit.framework.TestSuite;

public class TrendTest extends DoublePropertyDisplayerTest {

	public TrendTest(String name) {
		super(name);
	}

	public static TestSuite suite() {
		// The test class is looked up by name once and cached in trendTestClass. A missing class
		// surfaces as NoClassDefFoundError, with the ClassNotFoundException as its cause.
		return new TestSuite(trendTestClass == null ? (trendTestClass = loadClass("com.selbedor.velrano.test.TrendTest")) : trendTestClass);
	}

	protected void setUp() throws Exception {
		displayer = new Trend();
		super.setUp();
	}

	// cached test class, loaded on first use
	static Class trendTestClass;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
