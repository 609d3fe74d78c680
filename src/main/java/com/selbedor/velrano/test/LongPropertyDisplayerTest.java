/*
 * Checks that a LongProperty displayer keeps the property it is bound to, whether set directly or
 * by its name. setUp starts a channel engine and looks up each listed name through the default
 * data type view, and tearDown destroys the engine. A subclass such as ImagerTest or
 * LongNumberFieldTest supplies the displayer before the test runs.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.LongProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.LongPropertyDisplayer;

import junit.framework.TestCase;

public class LongPropertyDisplayerTest extends TestCase {

	protected VelranoEngine engine;
	protected LongProperty[] test_channels;
	/**
	 * There is a single name, so in the switch step (0 + 1) % 1 = 0 and the same property is bound
	 * again.
	 */
	protected String[] test_channel_names =
		{ "PSBEND_M.01/status" };
	
	/**
	 * Left unassigned here. Subclasses set it in their setUp, and a null value makes the test's
	 * first call throw, which is reported as a failure.
	 */
	protected LongPropertyDisplayer displayer;

	public LongPropertyDisplayerTest(String arg0) {
		super(arg0);
	}

 
	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception 
	{ 
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			
			test_channels = 
				new LongProperty[test_channel_names.length];
			for ( int i = 0; i < test_channels.length; i++ ) {
				test_channels[i] = 
					DefaultDataTypeView.getDataTypeView().getLongProperty(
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
		
	public void testLongProperty() 
	{
		try
		{
			for ( int i = 0; i < test_channels.length; i++ ) {
				 
				//bind & unbind
				displayer.setLongProperty(test_channels[i]);
				assertEquals( test_channels[i], displayer.getLongProperty());

				// switch to the next channel (the same one when there is only one)
				displayer.setLongProperty(test_channels[i]);
				displayer.setLongProperty(test_channels[(i+1)%test_channels.length]);
				assertEquals( test_channels[(i+1)%test_channels.length], displayer.getLongProperty());

				//name & string channel
				displayer.setPropertyName( test_channel_names[i]);
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
				// After binding by name, the getter must return a property equal to the one setUp
				// looked up for that name.
				assertEquals(displayer.getLongProperty(), test_channels[i]);

				//set the property again
				displayer.setLongProperty(test_channels[i]);
				// Rebinding the same property object must keep the name reported earlier.
				assertEquals(displayer.getPropertyName(), test_channel_names[i]);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			fail( e.toString());
		}
	}

}
