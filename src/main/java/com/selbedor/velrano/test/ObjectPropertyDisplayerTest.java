/*
 * Checks ObjectProperty displayers. setUp starts a channel engine and builds one ObjectChannel
 * directly, without looking a property up by name. testObjectProperty binds that channel, switches
 * to the next entry and checks that the getter returns each one. A subclass such as EnumerTest
 * supplies the displayer, and tearDown destroys the engine.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.ObjectProperty;
import velrano.models.channel.ObjectChannel;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.ObjectPropertyDisplayer;

import junit.framework.TestCase;

public class ObjectPropertyDisplayerTest extends TestCase {

	protected VelranoEngine engine;
	protected ObjectProperty[] test_channels;
	protected ObjectPropertyDisplayer displayer;

	public ObjectPropertyDisplayerTest(String arg0) {
		super(arg0);
	}

	/***************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************/
	protected void setUp() throws Exception {
		 
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			
			// Created fresh rather than looked up through the data type view, so this test has no
			// name to check with setPropertyName.
			test_channels = new ObjectProperty[]
				{ new ObjectChannel() };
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
		
	public void testObjectProperty() 
	{
		try 
		{
			for ( int i = 0; i < test_channels.length; i++ ) {
				 
				//bind & unbind
				displayer.setObjectProperty(test_channels[i]);
				assertEquals( test_channels[i], displayer.getObjectProperty());

				// switch to the next channel (the same one when there is only one)
				displayer.setObjectProperty(test_channels[i]);
				displayer.setObjectProperty(test_channels[(i+1)%test_channels.length]);
				// With the single entry, (0 + 1) % 1 = 0, so the switch binds the same channel
				// again and this assertion repeats the one above.
				assertEquals( test_channels[(i+1)%test_channels.length], displayer.getObjectProperty());
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
			fail( e.toString());
		}
	}

}
