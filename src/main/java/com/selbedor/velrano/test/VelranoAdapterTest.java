package com.selbedor.velrano.test;

import velrano.core.InitializationException;
import velrano.models.channel.DoubleChannel;
import velrano.test.ChannelTest;

import com.selbedor.velrano.displayers.Gauger;

import javax.swing.JFrame;

import junit.framework.TestSuite;

/**
 * jUnit test of switching the double channel shown by a <code>Gauger</code>.
 */
public class VelranoAdapterTest extends ChannelTest {
	
	private DoubleChannel dc1;
	private DoubleChannel dc2;
	private Gauger ga;
	
	/**
	 * Test case constructor.
	 * @param name the name of the test.
	 */
	public VelranoAdapterTest(String name) {
		super(name);
	}

	/**
	 * Test suite definition.
	 * @return the suite of tests being tested.
	 */
	public static TestSuite suite() {
		TestSuite ts = new TestSuite();
		ts.addTest(new VelranoAdapterTest("testSetProperty"));
		return ts;
	}
	
	/**
	 * @see velrano.test.ChannelTest#setUp()
	 */
	public void setUp() {
		// The base setUp runs first because the channel factory and context used below come from
		// it.
		super.setUp();
		try {
			// Both channels use the same remote name, so the later switch changes the channel
			// object while the data source stays the same.
			dc1 = new DoubleChannel(df, ctx.createRemoteInfo("PSBEND_M.01/current"));
			dc2 = new DoubleChannel(df, ctx.createRemoteInfo("PSBEND_M.01/current"));
		}
		catch (InitializationException ie) {
			// A failure here throws, so the Gauger and frame are never built.
			fail(ie.toString());
		}
		ga = new Gauger(dc1);
		JFrame frame = new JFrame();
		frame.getContentPane().add(ga);
		frame.setSize(300, 200);
		// The frame is shown so the switch can be watched; nothing here is asserted.
		frame.setVisible(true);
	}
	
	/**
	 * @see velrano.test.ChannelTest#tearDown()
	 */
	public void tearDown() {
		super.tearDown();
	}
	
	/**
	 * Test 1.
	 */
	public void testSetProperty() {
		// The pauses let the Gauger display dc1 before the switch and dc2 after it. Interruptions
		// are ignored.
		try { Thread.sleep(3000); } catch (Exception e) {}
		
		// replace the displayed channel with an equal one
		ga.setDoubleProperty(dc2);
		try { Thread.sleep(3000); } catch (Exception e) {}
	}
	
}
