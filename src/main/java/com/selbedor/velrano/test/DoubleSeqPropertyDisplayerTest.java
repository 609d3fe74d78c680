/*
 * Checks that a DoubleSeqProperty displayer keeps the property it is bound to, whether that
 * property is set directly or by name. setUp starts a channel engine and looks up one property per
 * name through the default data type view, and tearDown destroys the engine. The displayer itself
 * comes from a subclass's setUp.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.DoubleSeqPropertyDisplayer;

import junit.framework.TestCase;

public class DoubleSeqPropertyDisplayerTest extends TestCase {

	protected VelranoEngine engine;
	/**
	 * Built in setUp in the same order as test_channel_names, so index i pairs each property with
	 * its name.
	 */
	protected DoubleSeqProperty[] test_channels;
	protected String[] test_channel_names =
		{ "ROBOT_WHEELS/velocities" };
	
	/**
	 * This class never assigns the displayer; a subclass such as SeqHistogramTest does. If it
	 * stays null, the first call in the test throws, and the catch reports that as a failure.
	 */
	protected DoubleSeqPropertyDisplayer displayer;

	public DoubleSeqPropertyDisplayerTest(String arg0) {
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
				new DoubleSeqProperty[test_channel_names.length];
			for ( int i = 0; i < test_channels.length; i++ ) {
				test_channels[i] = 
					DefaultDataTypeView.getDataTypeView().getDoubleSeqProperty(
						test_channel_names[i]);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// fail throws AssertionFailedError, so a setup exception is reported as a test failure
			// that carries the exception text.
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
		
	public void testDoubleSeqProperty() 
	{
		try 
		{
			for ( int i = 0; i < test_channels.length; i++ ) {
				 
				//bind & unbind
				displayer.setDoubleSeqProperty(test_channels[i]);
				assertEquals( test_channels[i], displayer.getDoubleSeqProperty());

				// switch to the next channel (the same one when there is only one)
				displayer.setDoubleSeqProperty(test_channels[i]);
				// With two channels, i = 1 gives (1 + 1) % 2 = 0, so the last pass wraps back to
				// the first channel.
				displayer.setDoubleSeqProperty(test_channels[(i+1)%test_channels.length]);
				assertEquals( test_channels[(i+1)%test_channels.length], displayer.getDoubleSeqProperty());

				//name & string channel
				displayer.setPropertyName( test_channel_names[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
				// Setting the name must leave the displayer holding a property equal to the one
				// setUp looked up for that name.
				assertEquals(displayer.getDoubleSeqProperty(), test_channels[i]);

				//set the property again
				displayer.setDoubleSeqProperty(test_channels[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
			}
			
			//now unload
			displayer.setDoubleSeqProperty(null);
			// Binding null must clear the displayer, so the getter returns null afterwards.
			assertEquals( null, displayer.getDoubleSeqProperty());
		
		} catch (Exception e) {
			e.printStackTrace();
			fail( e.toString());
		}
	}

}
