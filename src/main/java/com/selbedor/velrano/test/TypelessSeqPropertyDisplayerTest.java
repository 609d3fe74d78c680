/*
 * JUnit test that checks a TypelessSeqPropertyDisplayer holds one sequence property at a time.
 * setUp initializes a ChannelVelranoEngine and resolves the two names as a double sequence and a
 * long sequence; tearDown destroys the engine. The test alternates between the two properties by
 * object and by name, then clears with null. The displayer is not assigned in this class and must
 * be set before the test runs.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.TypelessSeqProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.TypelessSeqPropertyDisplayer;

import junit.framework.TestCase;

/**
 * Test case (JUnit) for TypelessSeqPropertyDisplayer.
 *
 */
public class TypelessSeqPropertyDisplayerTest extends TestCase {
	
	protected VelranoEngine engine;

	//must be only 2 elements
	protected TypelessSeqProperty[] test_channels;
	
	// must be 2 elements and double,long
	protected String[] test_channel_names = new String[] {
		"ROBOT_WHEELS/velocities",
		"ROBOT_WHEELS/positions"
	};
	
	protected TypelessSeqPropertyDisplayer displayer;
	
		
	/**
	 * Constructor for TypelessSeqPropertyDisplayerTest.
	 * @param arg0
	 */
	public TypelessSeqPropertyDisplayerTest(String arg0) {
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			test_channels = new TypelessSeqProperty[test_channel_names.length];
			// Index 0 is resolved through getDoubleSeqProperty and index 1 through
			// getLongSeqProperty, so the names must keep this order and count.
			test_channels = new TypelessSeqProperty[] {
				DefaultDataTypeView.getDataTypeView().getDoubleSeqProperty(test_channel_names[0]), 
				DefaultDataTypeView.getDataTypeView().getLongSeqProperty(test_channel_names[1])
			};
		}
		catch(Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		try {
			engine.destroy();
		}
		catch(Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}

	/**
	 * Test suite for test method testTypelessSeqProperty.
	 */
	public void testTypelessSeqProperty() {
		try {
			for (int i = 0; i < test_channels.length; i++) {
				// set channel, equal channel
				displayer.setTypelessSeqProperty(test_channels[i]);
				assertEquals(test_channels[i], displayer.getTypelessSeqProperty());
				displayer.setTypelessSeqProperty(test_channels[i]);
				// (i+1) % length picks the other of the two properties; for i=1 it gives 0.
				displayer.setTypelessSeqProperty(test_channels[(i+1) % test_channels.length]);
				assertEquals(test_channels[(i+1) % test_channels.length], displayer.getTypelessSeqProperty());
				
				// set name, same content
				displayer.setPropertyName(test_channel_names[i]);
				// Setting the name must make the displayer hold the property for that name, equal
				// to test_channels[i].
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
				assertEquals(displayer.getTypelessSeqProperty(), test_channels[i]);
				// Setting the same property again must leave the name unchanged.
				displayer.setTypelessSeqProperty(test_channels[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
			}
			displayer.setTypelessSeqProperty(null);
			// Setting null must clear the displayer so that the getter returns null.
			assertEquals(null, displayer.getTypelessSeqProperty());
		}
		catch(Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}

}
