/*
 * Exercises the indexed list of DoubleProperty objects held by a DoublePropertyMultipleDisplayer:
 * bulk set, indexed set and unset, add, and remove by reference. setUp builds a
 * ChannelVelranoEngine and resolves five channel names into properties. The class is abstract and
 * never assigns displayer, so a concrete subclass must do it. testDoubleProperties is final, so
 * every subclass runs the same sequence. Each phase starts from the state the previous phase
 * leaves, so the order of the phases matters.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.DoublePropertyMultipleDisplayer;

import junit.framework.TestCase;

/**
 * Common framework for testing of classes derived from <code>DoublePropertyMultipleDisplayer</code>.
 */
public abstract class DoublePropertyMultipleDisplayerTest extends TestCase {

	/**
	 * Displayer.
	 */
	protected DoublePropertyMultipleDisplayer displayer;
	
	/**
	 * Name i resolves to test_channels[i], and the array's length sets how many slots every loop
	 * below fills.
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
	 * Test datatype properties.
	 */
	protected DoubleProperty[] test_channels;	
	
	/**
	 * <code>Velrano</code> engine.
	 */
	protected VelranoEngine engine;	
	
	/**
	 * Constructor for <code>DoublePropertyMultipleDisplayerTest</code> object.
	 * 
	 * @param arg0 testing method name.
	 */
	public DoublePropertyMultipleDisplayerTest(String arg0) {
		super(arg0);
	}

	/**
	 * Set up testing class.
	 * @exception Exception
	 */
	protected void setUp() throws Exception {
		// Exceptions are printed and turned into a failure, so the test is reported as failed
		// rather than errored.
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			test_channels = new DoubleProperty[test_channel_names.length];
			for (int i = 0; i < test_channel_names.length; i++)
				test_channels[i] = DefaultDataTypeView.getDataTypeView().getDoubleProperty(test_channel_names[i]);
		} catch (Exception e) {	e.printStackTrace(); fail(e.toString());	}			
	}

	/**
	 * Clean up testing class.
	 * @exception Exception
	 */
	protected void tearDown() throws Exception {
		try {
			engine.destroy();
		} catch (Exception e) {	e.printStackTrace(); fail(e.toString());	}		
	}

	/**
	 * Test <code>setDoubleProperties</code>, <code>getDoubleProperties</code>, <code>getDoublePropertyCount</code>,
	 * <code>removeAllDoubleProperties</code>, <code>addDoubleProperty</code> and <code>removeDoubleProperty</code> methods.
	 */
	public final void testDoubleProperties()  {
		try {
			// set first-time
			displayer.setDoubleProperties(test_channels);
			// Bulk setting must keep the array order, which is checked both through the returned
			// array and through the per-index getter.
			assertEquals(test_channels.length, displayer.getDoublePropertyCount());
			
			DoubleProperty[] p = displayer.getDoubleProperties();
			for (int i = 0; i < p.length; i++)
			{
				assertEquals(test_channels[i], p[i]);
				assertEquals(test_channels[i], displayer.getDoubleProperties(i));
			}
			
			// test auxiliary method
			displayer.removeAllDoubleProperties();
			// The indexed-set phase below assumes it starts from an empty list.
			assertEquals(0, displayer.getDoublePropertyCount());
		
			// test setDoubleProperties with (int, DoubleProperty) signature
			// channels added in permutated order
			int[] perm = TestFacilities.getRandomPermutation(test_channels.length);
			// Setting index i when the count is i appends. With order [2,0,4,1,3], i = 0 puts
			// channel 2 in slot 0; nulling slot 0 drops the count to 0, and setting it again
			// restores channel 2.
			for (int i = 0; i < test_channels.length; i++)
			{
				// set
				displayer.setDoubleProperties(i, test_channels[perm[i]]);
				assertEquals(i+1, displayer.getDoublePropertyCount());
				
				p = displayer.getDoubleProperties();
				for (int j = 0; j < i+1; j++)
				{
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getDoubleProperties(j));
				}
				
				// unset
				displayer.setDoubleProperties(i, null);
				// Nulling the last slot must shrink the list rather than leave a hole, and the
				// earlier slots must stay untouched.
				assertEquals(i, displayer.getDoublePropertyCount());
				
				p = displayer.getDoubleProperties();
				for (int j = 0; j < i; j++)
				{
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getDoubleProperties(j));
				}
				
				// set again
				displayer.setDoubleProperties(i, test_channels[perm[i]]);
				assertEquals(i+1, displayer.getDoublePropertyCount());
				
				p = displayer.getDoubleProperties();
				for (int j = 0; j < i+1; j++)
				{
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getDoubleProperties(j));
				}
			}
	
			// test unset datatype property with (int, DoubleProperty) signature
			for (int i = test_channels.length - 1; i >= 0; i--)
			{
				// unset
				displayer.setDoubleProperties(i, null);
				// Nulling the highest slot each pass empties the list from the top, ending at
				// count 0.
				assertEquals(i, displayer.getDoublePropertyCount());
			}
			
			// test setDoubleProperties with (int, DoubleProperty) signature
			// set
			perm = TestFacilities.getRandomPermutation(test_channels.length);
			// Slots are filled in index order; the random order at 361 only changes the order in
			// which they are read back.
			for (int i = 0; i < test_channels.length; i++)
				displayer.setDoubleProperties(i, test_channels[i]);
			
			for (int i = 0; i < test_channels.length; i++)
				assertEquals(test_channels[perm[i]], displayer.getDoubleProperties(perm[i]));

			// redefine
			perm = TestFacilities.getRandomPermutation(test_channels.length);
			int[] perm2 = TestFacilities.getRandomPermutation(test_channels.length);
			// Every slot exists at this point, so the indexed setter must replace the entry in
			// place; perm picks the slot and perm2 picks the channel.
			for (int i = 0; i < test_channels.length; i++)
			{
				displayer.setDoubleProperties(perm[i], test_channels[perm2[i]]);
				assertEquals(test_channels[perm2[i]], displayer.getDoubleProperties(perm[i]));
			}
			
			// test auxiliary method
			displayer.removeAllDoubleProperties();
	
			// test addDoubleProperty method
			// channels added in permutated order
			perm = TestFacilities.getRandomPermutation(test_channels.length);
			// addDoubleProperty must append at the end, and removing the channel just added must
			// drop only that last entry, leaving the earlier ones in order.
			for (int i = 0; i < test_channels.length; i++)
			{
				// add
				displayer.addDoubleProperty(test_channels[perm[i]]);
				assertEquals(i+1, displayer.getDoublePropertyCount());
				
				p = displayer.getDoubleProperties();
				for (int j = 0; j < i+1; j++)
				{
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getDoubleProperties(j));
				}
				
				// remove particular channel
				displayer.removeDoubleProperty(test_channels[perm[i]]);
				assertEquals(i, displayer.getDoublePropertyCount());
				
				p = displayer.getDoubleProperties();
				for (int j = 0; j < i; j++)
				{
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getDoubleProperties(j));
				}
				
				// add again
				displayer.addDoubleProperty(test_channels[perm[i]]);
				assertEquals(i+1, displayer.getDoublePropertyCount());
				
				p = displayer.getDoubleProperties();
				for (int j = 0; j < i+1; j++)
				{
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getDoubleProperties(j));
				}
			}			
			
			// remove datatype property
			for (int i = test_channels.length - 1; i >= 0; i--)
			{
				// remove by reference
				displayer.removeDoubleProperty(displayer.getDoubleProperties(i));
				// Removing the current last entry by reference must shorten the list by one each
				// pass until it is empty.
				assertEquals(i, displayer.getDoublePropertyCount());
			}

		} catch (Exception e) {	e.printStackTrace(); fail(e.toString());	}
	}

}
