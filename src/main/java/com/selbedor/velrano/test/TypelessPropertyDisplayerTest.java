/*
 * Checks that a TypelessPropertyDisplayer keeps its untyped property and its property name in
 * step. setUp starts a ChannelVelranoEngine and looks up each of the eight fixed names as a
 * TypelessProperty through DefaultDataTypeView's getProperty. testTypelessProperty walks the
 * displayer through its setters and getters, and tearDown destroys the engine. The displayer field
 * is not assigned here and must be set before the test runs.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.TypelessProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.TypelessPropertyDisplayer;

import junit.framework.TestCase;

/**
 * TypelessPropertyDisplayerTest.java
 * 
 * Tests the essential functionality of a TypelessPropertyDisplayer.
 *
 */
public class TypelessPropertyDisplayerTest extends TestCase {
	protected VelranoEngine engine;

	protected TypelessProperty[] test_channels;

	/**
	 * Each name is looked up by its index, so test_channels[i] is always the property for
	 * test_channel_names[i].
	 */
	protected String[] test_channel_names =
		{
			"PSBEND_M.01/current",
			"PSBEND_M.01/readback",
			"PSBEND_M.01/status",
			"ROBOT_WHEELS/velocities",
			"ROBOT_WHEELS/positions",
			"ROBOT_ARM/axis_x",
			"ROBOT_ARM/axis_y",
			"ROBOT_ARM/axis_z" };

	protected TypelessPropertyDisplayer displayer;

	/**
	 * Constructs the test with the given name.
	 * 
	 */
	public TypelessPropertyDisplayerTest(String arg0) {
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
			test_channels = new TypelessProperty[test_channel_names.length];
			for (int i = 0; i < test_channels.length; i++)
				test_channels[i] =
					DefaultDataTypeView
						.getDataTypeView()
						.getProperty(
						test_channel_names[i]);
		} catch (Exception e) {
			e.printStackTrace();
			// Engine or lookup errors are printed and reported as a test failure.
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
	 * Class test excerpt. Tests the behavior of property and propertyName.
	 * 
	 * @see com.selbedor.velrano.displayers.TypelessPropertyDisplayer#setTypelessProperty(TypelessProperty)
	 * @see com.selbedor.velrano.displayers.TypelessPropertyDisplayer#getTypelessProperty()
	 * @see com.selbedor.velrano.displayers.TypelessPropertyDisplayer#setPropertyName(String)
	 * @see com.selbedor.velrano.displayers.TypelessPropertyDisplayer#getPropertyName()
	 * 
	 */
	public void testTypelessProperty() {
		try {
			for (int i = 0; i < test_channels.length; i++) {
				displayer.setTypelessProperty(test_channels[i]);
				assertEquals(test_channels[i], displayer.getTypelessProperty());
				displayer.setTypelessProperty(test_channels[i]);
				// The modulo wraps the last index around: with these eight names, i = 7 moves to
				// index 0.
				displayer.setTypelessProperty(
					test_channels[(i + 1) % test_channels.length]);
				assertEquals(
					test_channels[(i + 1) % test_channels.length],
					displayer.getTypelessProperty());
				// Setting the name must lead the displayer to the same property object that setUp
				// got for that name, which the assert after next checks.
				displayer.setPropertyName(test_channel_names[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
				assertEquals(displayer.getTypelessProperty(), test_channels[i]);
				// Setting the property back must keep the name that matches it.
				displayer.setTypelessProperty(test_channels[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}
}
