/*
 * Checks that a StringPropertyDisplayer keeps its string property and its property name in step.
 * setUp starts a ChannelVelranoEngine and looks up each name in test_channel_names as a
 * StringProperty through DefaultDataTypeView. testStringProperty then drives the displayer's
 * setters and getters over those properties, and tearDown destroys the engine. The displayer field
 * is never assigned here, so it must be set before the test runs, as the shown subclasses do in
 * their own setUp.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.StringProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.StringPropertyDisplayer;

import junit.framework.TestCase;

/**
 * StringPropertyDisplayerTest.java
 *
 * Tests the essential functionality of a StringPropertyDisplayer.
 */
public class StringPropertyDisplayerTest extends TestCase {
	protected VelranoEngine engine;
	protected StringProperty[] test_channels;
	/**
	 * Parallel to test_channels: entry i is the name looked up to build property i. With this
	 * empty default the array has length zero, so the test loop runs no passes.
	 */
	protected String[] test_channel_names = {};
    protected StringPropertyDisplayer displayer;

    /**
     * Constructs the test with the given name.
     *
     */
    public StringPropertyDisplayerTest(String arg0) {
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
            test_channels =
                new StringProperty[test_channel_names.length];
            for (int i = 0; i < test_channels.length; i++)
                test_channels[i] =
                    DefaultDataTypeView
                        .getDataTypeView()
                        .getStringProperty(test_channel_names[i]);
        } catch (Exception e) {
        	e.printStackTrace();
            // A failure while starting the engine or looking up a property prints its stack trace
            // and is reported as a test failure rather than an error.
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
     * @see com.selbedor.velrano.displayers.StringPropertyDisplayer#setStringProperty(StringProperty)
     * @see com.selbedor.velrano.displayers.StringPropertyDisplayer#getStringProperty()
     * @see com.selbedor.velrano.displayers.StringPropertyDisplayer#setPropertyName(String)
     * @see com.selbedor.velrano.displayers.StringPropertyDisplayer#getPropertyName()
     *
     */
    public void testStringProperty() {
        try {
            for (int i = 0; i < test_channels.length; i++) {
                displayer.setStringProperty(test_channels[i]);
                assertEquals(test_channels[i], displayer.getStringProperty());
                displayer.setStringProperty(test_channels[i]);
                // Moving to the next property wraps around by modulo. With 8 names, i = 7 selects
                // index 0, so the property changes on every pass, including the last one.
                displayer.setStringProperty(
                    test_channels[(i + 1) % test_channels.length]);
                assertEquals(
                    test_channels[(i + 1) % test_channels.length],
                    displayer.getStringProperty());
                // Setting the name must make the displayer resolve the same property object that
                // setUp got for that name, which the next two asserts check.
                displayer.setPropertyName(test_channel_names[i]);
                assertEquals(
                    displayer.getPropertyName(),
                    test_channel_names[i]);
                assertEquals(
                    displayer.getStringProperty(),
                    test_channels[i]);
                // Setting the property back must leave the name that matches it.
                displayer.setStringProperty(test_channels[i]);
                assertEquals(
                    displayer.getPropertyName(),
                    test_channel_names[i]);
            }
        } catch (Exception e) {
        	e.printStackTrace();
            fail(e.toString());
        }
    }
}
