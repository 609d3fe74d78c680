/*
 * Abstract JUnit test that checks a TypelessPropertyMultipleDisplayer keeps an ordered list of
 * properties. setUp creates and initializes a ChannelVelranoEngine and resolves each channel name
 * to a TypelessProperty through DefaultDataTypeView; tearDown destroys the engine. The final test
 * method fills, clears and refills the displayer by index, by null assignment and by add and
 * remove. After each step it checks the count and that the array getter and the indexed getter
 * agree. The displayer itself is never created here, so a subclass has to assign it.
 */
package com.selbedor.velrano.test;

import velrano.datatypes.TypelessProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.ChannelVelranoEngine;
import com.selbedor.velrano.displayers.TypelessPropertyMultipleDisplayer;

import junit.framework.TestCase;

/**
 * Test case (JUnit) for TypelessPropertyMultipleDisplayer.
 *
 */
public abstract class TypelessPropertyMultipleDisplayerTest extends TestCase {

	/**
	 * Not assigned in this class; if a subclass leaves it null, the test method's first call
	 * throws, and the catch block turns that into a failure.
	 */
	protected TypelessPropertyMultipleDisplayer displayer;

	// must be > 0
	protected String[] test_channel_names = new String[] {
		"PSBEND_M.01/current",
		"PSBEND_M.01/color",
		"PSBEND_M.01/readback",
		"PSBEND_M.01/status",
		"ROBOT_WHEELS/velocities",
		"ROBOT_WHEELS/positions",
		"ROBOT_ARM/axis_x",
		"ROBOT_ARM/axis_y",
		"ROBOT_ARM/axis_z"
	};
	/**
	 * Filled in setUp in the same order as test_channel_names, so test_channels[i] is the property
	 * for name i.
	 */
	protected TypelessProperty[] test_channels;
	
	/**
	 * Created and initialized in setUp before any property lookup, and destroyed in tearDown.
	 */
	protected VelranoEngine engine;
	
	/**
	 * Constructor for TypelessPropertyMultipleDisplayerTest.
	 * @param arg0
	 */
	public TypelessPropertyMultipleDisplayerTest(String arg0) {
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		try {
			engine = new ChannelVelranoEngine("TestCase");
			engine.initialize();
			test_channels = new TypelessProperty[test_channel_names.length];
			for (int i = 0; i < test_channels.length; i++) {
				test_channels[i] = 
					DefaultDataTypeView.getDataTypeView().getProperty(test_channel_names[i]); 
			}
		}
		catch(Exception e) {
			// Exceptions become a JUnit failure with the stack trace printed, so setUp itself does
			// not throw them.
			e.printStackTrace();
			fail(e.toString());
		}
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		try {
			// If setUp failed before engine was assigned, engine is null here and the resulting
			// exception is reported through fail.
			engine.destroy();
		}
		catch(Exception e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}

	/**
	 * Test suite for test method testTypelessProperties.
	 */
	public final void testTypelessProperties() {
		try {
			// set all
			displayer.setTypelessProperties(test_channels);
			// With the nine names above, the count must be 9.
			assertEquals(test_channels.length, displayer.getTypelessPropertyCount());
			TypelessProperty[] p = displayer.getTypelessProperties();
			for (int i = 0; i < p.length; i++) {
				assertEquals(test_channels[i], p[i]);
				// The indexed getter must return the same element as the array getter at each
				// position.
				assertEquals(test_channels[i], displayer.getTypelessProperties(i));
			}
			// remove all
			displayer.removeAllTypelessProperties();
			assertEquals(0, displayer.getTypelessPropertyCount());
			
			// set at some index (not beyond), shift to right
			int[] perm = TestFacilities.getRandomPermutation(test_channels.length);
			// perm values are used as indices into test_channels, so each must lie in 0..length-1.
			for (int i = 0; i < test_channels.length; i++) {
				// Index i always equals the current count here, so each call extends the list by
				// one; on an empty displayer, i=0 gives count 1.
				displayer.setTypelessProperties(i, test_channels[perm[i]]);
				assertEquals(i+1, displayer.getTypelessPropertyCount());
				p = displayer.getTypelessProperties();
				for (int j = 0; j < i+1; j++) {
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getTypelessProperties(j));
				}
				// null value, same index 
				displayer.setTypelessProperties(i, null);
				// Setting null at the last index removes that entry, so the count drops back to i
				// while earlier entries keep their order.
				assertEquals(i, displayer.getTypelessPropertyCount());
				p = displayer.getTypelessProperties();
				for (int j = 0; j < i; j++) {
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getTypelessProperties(j));
				}
				// put back
				displayer.setTypelessProperties(i, test_channels[perm[i]]);
				// Putting the same property back at index i restores count i+1 and the earlier
				// order.
				assertEquals(i+1, displayer.getTypelessPropertyCount());
				p = displayer.getTypelessProperties();
				for (int j = 0; j < i+1; j++) {
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getTypelessProperties(j));
				}
			}
			// remove from right to left by setting null at each index
			for (int i = test_channels.length-1; i >= 0; i--) {
				// Nulls are set from the last index down; with 9 entries, i=8 leaves 8, down to 0.
				displayer.setTypelessProperties(i, null);
				assertEquals(i, displayer.getTypelessPropertyCount());
			}
			
			// set at some index (not beyond), do not shift to right
			perm = TestFacilities.getRandomPermutation(test_channels.length);
			// set all in order
			for (int i = 0; i < test_channels.length; i++) {
				// Indices run 0,1,2,… so each one is the next free slot and all nine are refilled
				// in name order.
				displayer.setTypelessProperties(i, test_channels[i]);
			}
			// check all get
			for (int i = 0; i < test_channels.length; i++) {
				// Reads happen in permuted order to check each index independently of the order of
				// access.
				assertEquals(test_channels[perm[i]], displayer.getTypelessProperties(perm[i]));
			}
			// shuffle
			perm = TestFacilities.getRandomPermutation(test_channels.length);
			int[] perm2 = TestFacilities.getRandomPermutation(test_channels.length);
			for (int i = 0; i < test_channels.length; i++) {
				// Every index already exists, so the count is not checked here; the element read
				// back at perm[i] must match the one just set.
				displayer.setTypelessProperties(perm[i], test_channels[perm2[i]]);
				// check setting
				assertEquals(test_channels[perm2[i]], displayer.getTypelessProperties(perm[i]));
			}

			// remove all
			displayer.removeAllTypelessProperties();
			
			// add, remove, add
			perm = TestFacilities.getRandomPermutation(test_channels.length);
			for (int i = 0; i < test_channels.length; i++) {
				// add places each property at the end, so after i+1 adds position j holds
				// test_channels[perm[j]].
				displayer.addTypelessProperty(test_channels[perm[i]]);
				assertEquals(i+1, displayer.getTypelessPropertyCount());
				p = displayer.getTypelessProperties();
				for (int j = 0; j < i+1; j++) {
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getTypelessProperties(j));
				}
				// remove
				displayer.removeTypelessProperty(test_channels[perm[i]]);
				// Removing the last-added property by value must drop the count to i and leave
				// earlier entries in place.
				assertEquals(i, displayer.getTypelessPropertyCount());
				p = displayer.getTypelessProperties();
				for (int j = 0; j < i; j++) {
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getTypelessProperties(j));
				}
				// add again
				displayer.addTypelessProperty(test_channels[perm[i]]);
				assertEquals(i+1, displayer.getTypelessPropertyCount());
				p = displayer.getTypelessProperties();
				for (int j = 0; j < i+1; j++) {
					assertEquals(test_channels[perm[j]], p[j]);
					assertEquals(test_channels[perm[j]], displayer.getTypelessProperties(j));
				}
			}
			// remove from right to left by index
			for (int i = test_channels.length-1; i >= 0; i--) {
				// Reads the last entry by index, then removes it by value, so the count falls by
				// one on each pass.
				displayer.removeTypelessProperty(displayer.getTypelessProperties(i));
				assertEquals(i, displayer.getTypelessPropertyCount());
			}

		}
		catch(Exception e) {
			// Any exception from the displayer fails the test.
			e.printStackTrace();
			fail(e.toString());
		}
	}

}
