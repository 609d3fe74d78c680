package com.selbedor.velrano.test;

import junit.framework.TestSuite;

/**
 * A Slider test class.
 *
 * <p>Subclasses the DoublePropertyDisplayerTest
 * @see com.selbedor.velrano.test.DoublePropertyDisplayerTest
 */
public class SliderTest extends DoublePropertyDisplayerTest {

    /**
     * Constructs SliderTest with the given test name.
     */
    public SliderTest(String name) {
        super(name);
    }

    /**
     * Registers all tests and returns a TestSuite.
     *
     * @return the suite of SliderTest tests
     */
    public static TestSuite suite() {
         // The class object is looked up once and cached in sliderTestClass; later calls reuse it.
         return new TestSuite(sliderTestClass == null
                                 ? (sliderTestClass = loadClass("com.selbedor.velrano.test.SliderTest"))
                                 : sliderTestClass);
    }

    /**
     * Overrides the setUp method in DoublePropertyDisplayerTest and
     * creates a new Slider.
     */
    protected void setUp() throws Exception {
        // Assigned before super.setUp() so the displayer already exists whenever the inherited
        // setup runs.
        displayer = new com.selbedor.velrano.displayers.Slider();
        super.setUp();
    }

    // cached test class, loaded on first use
    static Class sliderTestClass;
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
