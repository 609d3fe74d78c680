package com.selbedor.velrano.test;

import junit.framework.TestSuite;

/**
 * A test class for the Trend displayer used with double sequence properties.
 *
 * <p>Subclasses the DoubleSeqPropertyDisplayerTest
 * @see com.selbedor.velrano.test.DoubleSeqPropertyDisplayerTest
 */
public class SeqTrendTest extends DoubleSeqPropertyDisplayerTest {

    /**
     * Constructs SeqTrendTest with the given test name.
     */
    public SeqTrendTest(String name) {
        // Passes the name through so JUnit can run a single test method by name.
        super(name);
    }

    /**
     * Registers all tests and returns a TestSuite.
     *
     * @return the suite of SeqTrendTest tests
     */
    public static TestSuite suite() {
         // The class object is looked up once and cached in seqTrendTestClass; later calls reuse
         // it.
         return new TestSuite(seqTrendTestClass == null
                                 ? (seqTrendTestClass = loadClass("com.selbedor.velrano.test.SeqTrendTest"))
                                 : seqTrendTestClass);
    }

    /**
     * Overrides the setUp method in DoubleSeqPropertyDisplayerTest and
     * creates a new Trend.
     */
    protected void setUp() throws Exception {
        // Assigned before super.setUp() so the displayer already exists whenever the inherited
        // setup runs.
        displayer = new com.selbedor.velrano.displayers.Trend();
        super.setUp();
    }

    // cached test class, loaded on first use
    static Class seqTrendTestClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrown as an unchecked error with the original exception as cause, so suite()
            // needs no throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
