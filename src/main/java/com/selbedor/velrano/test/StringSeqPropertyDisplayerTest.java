/*
 * Checks that a StringSeqPropertyDisplayer keeps its string-sequence property and its property
 * name in step, and that it accepts a null property. setUp starts a ChannelVelranoEngine named
 * "TestCase", testStringSeqProperty exercises the displayer's setters and getters, and tearDown
 * destroys the engine. The displayer field is not assigned here and must be set before the test
 * runs.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.StringSeqProperty;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.StringSeqPropertyDisplayer;

import junit.framework.TestCase;

/**
 * A StringSeqPropertyDisplayer test class.
 *
 * <p>Subclasses set the displayer to test.
 * It tests only the essential functionality in class StringSeqPropertyDisplayer.
 *
 * @see com.selbedor.velrano.displayers.StringSeqPropertyDisplayer
 */
public class StringSeqPropertyDisplayerTest extends TestCase {
	protected VelranoEngine engine;
	protected StringSeqProperty[] test_channels;
	/**
	 * Unlike the plain string test, setUp does not size the property array from these names. The
	 * loop reads the names by the same index as test_channels.
	 */
	protected String[] test_channel_names = {};
    protected StringSeqPropertyDisplayer displayer;

    /**
     * Constructs the test with the given name.
     *
     */
    public StringSeqPropertyDisplayerTest(String arg0) {
        super(arg0);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     *
     */
    protected void setUp() throws Exception {
    	try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			// The property array is always empty at this point, whatever names are set. The test
			// loop therefore runs zero times unless test_channels is filled after this.
			test_channels = new StringSeqProperty[0];
        } catch (Exception e) {
        	e.printStackTrace();
            fail(e.toString());
		}

    }

    /**
     * @see junit.framework.TestCase#tearDown()
     *
     */
    protected void tearDown() throws Exception {
        try {
            engine.destroy();
		} catch (Exception e) {
        	e.printStackTrace();
	        fail(e.toString());
    	}
    }

    /**
     * Class test excerpt.
     * Tests the behavior of property and propertyName.
     * @see com.selbedor.velrano.displayers.StringSeqPropertyDisplayer#setStringSeqProperty(StringSeqProperty)
     * @see com.selbedor.velrano.displayers.StringSeqPropertyDisplayer#getStringSeqProperty()
     * @see com.selbedor.velrano.displayers.StringSeqPropertyDisplayer#setPropertyName(String)
     * @see com.selbedor.velrano.displayers.StringSeqPropertyDisplayer#getPropertyName()
     *
     */
    public void testStringSeqProperty() {
        try {
            for (int i = 0; i < test_channels.length; i++) {
                displayer.setStringSeqProperty(test_channels[i]);
                assertEquals(test_channels[i], displayer.getStringSeqProperty());
                displayer.setStringSeqProperty(test_channels[i]);
                // The modulo keeps the next index in range. With a single property, (0 + 1) % 1 =
                // 0, so the same property is set again.
                displayer.setStringSeqProperty(
                    test_channels[(i + 1) % test_channels.length]);
                assertEquals(
                    test_channels[(i + 1) % test_channels.length],
                    displayer.getStringSeqProperty());
                displayer.setPropertyName(test_channel_names[i]);
                assertEquals(
                    displayer.getPropertyName(),
                    test_channel_names[i]);
                assertEquals(
                    displayer.getStringSeqProperty(),
                    test_channels[i]);
                displayer.setStringSeqProperty(test_channels[i]);
                assertEquals(
                    displayer.getPropertyName(),
                    test_channel_names[i]);
            }
            // allow null values
            displayer.setStringSeqProperty(null);
            // After the loop, clearing the property with null must make the getter return null.
            // This step runs even when test_channels is empty, so a null displayer makes the test
            // fail through the catch.
            assertEquals(
                null,
                displayer.getStringSeqProperty());
        } catch (Exception e) {
        	e.printStackTrace();
            fail(e.toString());
        }
    }
}
