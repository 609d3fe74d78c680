/*
 * Checks that a DoublePropertyDisplayer keeps its bound DoubleProperty and its property name in
 * step. Before each test, setUp creates and initializes a ChannelVelranoEngine and resolves the
 * fixed channel names into properties; tearDown destroys that engine afterwards. A subclass
 * supplies the displayer under test.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.DoublePropertyDisplayer;

import junit.framework.TestCase;

/**
 * Common test for <code>DoublePropertyDisplayer</code> classes.
 */
public class DoublePropertyDisplayerTest extends TestCase {

	protected VelranoEngine engine;
	
	protected DoubleProperty[] test_channels;
	
	/**
	 * Name i resolves to test_channels[i], and testDoubleProperty relies on this when it compares
	 * a name with its resolved property.
	 */
	protected String[] test_channel_names = new String []
	{
		"PSBEND_M.01/current",
		"PSBEND_M.01/readback", 
		"ROBOT_ARM/axis_x",
		"ROBOT_ARM/axis_y",
		"ROBOT_ARM/axis_z"
	}; 
	
	/**
	 * Left null here; each subclass's setUp assigns it, otherwise testDoubleProperty hits a
	 * NullPointerException that is reported through fail.
	 */
	protected DoublePropertyDisplayer displayer;
	
	/**
	 * Test method constructor.
	 * 
	 * @param name test method name.
	 */
	public DoublePropertyDisplayerTest(String name) {
		super(name);
	}

	/**
	 * Test set up.
	 * @throws Exception
	 */
	protected void setUp() throws Exception {
		// Any exception is printed and turned into a test failure instead of propagating out of
		// setUp.
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			test_channels = new DoubleProperty[test_channel_names.length];
			for (int i = 0; i < test_channel_names.length; i++)
				test_channels[i] = DefaultDataTypeView.getDataTypeView().getDoubleProperty(test_channel_names[i]);
		} catch (Exception e) {	e.printStackTrace(); fail(e.toString());	}			
	}

	/**
	 * Test tear down.
	 * @throws Exception
	 */
	protected void tearDown() throws Exception {
		try {
			engine.destroy();
		} catch (Exception e) {	e.printStackTrace(); fail(e.toString());	}		
	}

	/**
	 * Test <code>setDoubleProperty</code> and <code>getDoubleProperty</code> methods.
	 */
	public void testDoubleProperty()  {
		try {
			for (int i = 0; i < test_channels.length; i++)
			{
				displayer.setDoubleProperty(test_channels[i]);
				assertEquals(test_channels[i], displayer.getDoubleProperty());
				
				displayer.setDoubleProperty(test_channels[i]);
				// The modulo wraps the last index to the first, so with five channels i = 4
				// switches to test_channels[0].
				displayer.setDoubleProperty(test_channels[(i+1) % test_channels.length]);
				assertEquals(test_channels[(i+1) % test_channels.length], displayer.getDoubleProperty());
				
				// Setting the name must rebind the displayer to the property the view resolves for
				// that name. Setting the property again at 206 must restore the matching name.
				displayer.setPropertyName(test_channel_names[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
				assertEquals(displayer.getDoubleProperty(), test_channels[i]);
				
				displayer.setDoubleProperty(test_channels[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
			}
		} catch (Exception e) {	e.printStackTrace(); fail(e.toString());	}
	}

}
