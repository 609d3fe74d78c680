package com.selbedor.velrano.test;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The JUnit test framework demands static 0-ary method <code>suite</code>.
 * This method returns test examples for all beans.
 */
public class AllVelranoCosyBeansTests extends TestCase {

	/**
	 * Constructor for all CosyBeans tests.
	 * @param arg0 test name
	 */
	public AllVelranoCosyBeansTests(String arg0) {
		super(arg0);
	}

	/**
	 * Generates suite of all tests for all CosyBeans beans.
	 * @return Test suite for all CosyBeans beans.
	 */
	public static TestSuite suite() {
		// Suites run in the order they are added. Each test repeats its own setUp and tearDown.
		// The adapter test opens a window and pauses about six seconds.
		TestSuite retVal = new TestSuite("All Velrano-CosyBeans Tests");
		
		retVal.addTest(VelranoAdapterTest.suite());
		retVal.addTest(VelranoEngineTest.suite());
		retVal.addTest(DialKnobTest.suite());
		retVal.addTest(DoubleNumberFieldTest.suite());
		retVal.addTest(EnumerTest.suite());
		retVal.addTest(GaugerTest.suite());
		retVal.addTest(HistogramTest.suite());
		retVal.addTest(MultiHistogramTest.suite());
		retVal.addTest(SeqHistogramTest.suite());
		retVal.addTest(ImagerTest.suite());
		retVal.addTest(LabelTest.suite());
		retVal.addTest(LedderTest.suite());
		retVal.addTest(LongNumberFieldTest.suite());
		retVal.addTest(PiperTest.suite());
		retVal.addTest(MultiPropertyTableTest.suite());
		retVal.addTest(SliderTest.suite());
		retVal.addTest(TrendTest.suite());
		retVal.addTest(MultiTrendTest.suite());
		retVal.addTest(SeqTrendTest.suite());
		retVal.addTest(WheelswitchTest.suite());
		
		return retVal;
	}

}
