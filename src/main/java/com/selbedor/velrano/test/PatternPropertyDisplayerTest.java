/*
 * Checks that a PatternProperty displayer keeps the property it is bound to, directly and by name.
 * setUp starts a channel engine and looks up a property for each listed name through the default
 * data type view, and tearDown destroys the engine. A subclass such as LedderTest assigns the
 * displayer that the test method uses.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.PatternProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.PatternPropertyDisplayer;

import junit.framework.TestCase;

public class PatternPropertyDisplayerTest extends TestCase {

	protected VelranoEngine engine;
	protected PatternProperty[] test_channels;
	/**
	 * The list is empty, so setUp builds a zero-length array and the loop in testPatternProperty
	 * runs zero times. Its body, including the modulo by the array length, is reached only once
	 * names are added.
	 */
	protected String[] test_channel_names =
		{ };
	
	/**
	 * Assigned by a subclass such as LedderTest before this class's setUp runs.
	 */
	protected PatternPropertyDisplayer displayer;

	public PatternPropertyDisplayerTest(String arg0) {
		super(arg0);
	}

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		 
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			
			test_channels = 
				new PatternProperty[test_channel_names.length];
			for ( int i = 0; i < test_channels.length; i++ ) {
				test_channels[i] = 
					DefaultDataTypeView.getDataTypeView().getPatternProperty(
						test_channel_names[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail( e.toString());
		}
	}

	/***************************************************************
	 * @see junit.framework.TestCase#tearDown()
	 ***************************************************************/
	protected void tearDown() throws Exception {
		try {
			engine.destroy();
		} catch (Exception e) {
			e.printStackTrace();
			fail( e.toString());
		}
	}
		
	public void testPatternProperty() 
	{
		try 
		{
			for ( int i = 0; i < test_channels.length; i++ ) {
				 
				//bind & unbind
				displayer.setPatternProperty(test_channels[i]);
				assertEquals( test_channels[i], displayer.getPatternProperty());

				// switch to the next channel (the same one when there is only one)
				displayer.setPatternProperty(test_channels[i]);
				displayer.setPatternProperty(test_channels[(i+1)%test_channels.length]);
				assertEquals( test_channels[(i+1)%test_channels.length], displayer.getPatternProperty());

				//name & string channel
				displayer.setPropertyName( test_channel_names[i]);
				// Binding by name must leave the displayer reporting that name and holding a
				// property equal to the one the data type view returned for it.
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
				assertEquals(displayer.getPatternProperty(), test_channels[i]);

				//set the property again
				displayer.setPatternProperty(test_channels[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
			fail( e.toString());
		}
	}

}
