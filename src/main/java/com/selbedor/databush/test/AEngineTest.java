/*
 * Exercises AControlSystemEngine against a running application. setUp starts the launcher with
 * SimpleApplication, takes the engine that application creates, and initializes a fresh
 * control-system engine on it for every test. The tests connect a property by channel name and
 * attach it to a group monitor. They then check that destroying the monitor and destroying the
 * property are independent steps, each with its own bookkeeping.
 */
package com.selbedor.databush.test;

import velrano.datatypes.DoubleProperty;

import com.selbedor.velrano.VelranoLauncher;
import com.selbedor.databush.GroupMonitor;
import com.selbedor.databush.velrano.AControlSystemEngine;
import com.selbedor.datatypes.group.GroupDataAdapter;

import java.util.Properties;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * DataBush unit tests for the AControlSystemEngine class.
 * 
 */

public class AEngineTest extends TestCase {
	
	SimpleApplicationEngine engine;
	SimpleApplication lauchable;
	VelranoLauncher launcher;
	AControlSystemEngine cs;

	public AEngineTest(String name) {
		super(name);
	}
	public static void main (String[] args) {
		TestRunner.run (AEngineTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// The launcher is started by class name, so exactly one SimpleApplication instance is
		// expected to be registered; the asserts that follow require that.
		VelranoLauncher.main(new String[]{SimpleApplication.class.getName()});
		launcher = (VelranoLauncher)VelranoLauncher.getLauncher();
		assertNotNull(launcher);
		assertEquals(1, launcher.getLaunchables().length);
		assertTrue(launcher.getLaunchables()[0] instanceof SimpleApplication);
		lauchable = (SimpleApplication)launcher.getLaunchables()[0];
		// The cast holds because SimpleApplication.getVelranoEngine lazily creates a
		// SimpleApplicationEngine.
		engine = (SimpleApplicationEngine)lauchable.getVelranoEngine();
		assertNotNull(engine);
		// A new engine per test keeps the monitor count at zero when testMonitor starts, which its
		// length-1 check relies on.
		cs = new AControlSystemEngine();
		assertNotNull(cs);
		cs.initialize(engine, new Properties());
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	public static TestSuite suite() {
    	return new TestSuite (AEngineTest.class);
    }
	
	public void testChannel() {
		try {
			DoubleProperty p = cs.connect("PBEND_S.01/current");
			assertNotNull(p);
			cs.destroy(p);
			assertTrue(p.isDestroyed());
		}
		catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	public void testMonitor() {
		try {
			DoubleProperty p = cs.connect("PBEND_S.01/current");
			assertNotNull(p);
			GroupMonitor m = cs.newMonitor();
			assertNotNull(m);
			assertEquals(cs.getMonitors().length, 1);
			m.addProperty(p);
			assertEquals(m.getProperties().get(0), p);
			m.addGroupDataListener(new GroupDataAdapter());
			// Destroying the monitor must remove it from the engine's list and leave its property
			// alive; the property is released only by cs.destroy below.
			m.destroy();
			assertTrue(m.isDestroyed());
			assertTrue(!p.isDestroyed());
			assertEquals(cs.getMonitors().length, 0);
			cs.destroy(p);
			assertTrue(p.isDestroyed());
		}
		catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
}
