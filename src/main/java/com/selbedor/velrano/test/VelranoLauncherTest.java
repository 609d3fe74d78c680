/*
 * Checks the state right after VelranoLauncher starts TestVelranoApplication: flags on the
 * launcher and the engine, the engine's identifier, and how both appear as ApplicationContext
 * nodes under the framework root. setUp launches the application and asserts there is exactly one
 * launchable, of the expected class, with an engine. tearDown destroys that launchable after every
 * test.
 */
package com.selbedor.velrano.test;

import velrano.core.Node;
import velrano.core.Root;
import velrano.framework.ApplicationContext;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;
import com.selbedor.velrano.VelranoLauncher;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * Tests the functionality of application launcher.
 */
public class VelranoLauncherTest extends TestCase {

	/**
	 * Launcher
	 */
	private VelranoLauncher launcher = null;
	
	/**
	 * Launchable
	 */
	private VelranoLaunchable launchable = null;
	
	/**
	 * Engine
	 */
	private VelranoEngine engine = null;

	/**
	 * Constructor for VelranoLauncherTest.
	 * @param arg0 test name
	 */
	public VelranoLauncherTest(String arg0) {
		super(arg0);
	}

	/**
	 * Runs this class in the Swing JUnit runner when it is started on its own.
	 */
	public static void main(String[] args) {
		TestRunner.run(VelranoLauncherTest.class);
	}

	public static TestSuite suite() {
		return new TestSuite(VelranoLauncherTest.class);
	}

	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp() {

		String[] args = new String[] { TestVelranoApplication.class.getName() };
		VelranoLauncher.main(args);
		
		launcher = (VelranoLauncher)VelranoLauncher.getLauncher();
		assertNotNull(launcher);

		// Exactly one launchable is expected, matching the single class name passed to main.
		assertEquals(1, launcher.getLaunchables().length);
		assertTrue(launcher.getLaunchables()[0] instanceof TestVelranoApplication);
		launchable = (VelranoLaunchable)launcher.getLaunchables()[0];		
		
		engine = ((TestVelranoApplication)launchable).getVelranoEngine();
		assertNotNull(engine);
	}

	/**
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() {
		launchable.destroy();
	}
	
	public void testInitialState()
	{
		assertTrue(launcher.isInitialized());
		assertTrue(!launcher.isDestroying());
		assertNull(launcher.getModelName());
		assertTrue(!launcher.isDebug());
		assertNull(launcher.getApplet());
		assertTrue(!launcher.getShutdown());
		
		assertNull(engine.getApplet());
		assertTrue(!engine.isSuspended());
		assertTrue(!engine.isDestroyed());
		assertTrue(!engine.getLifecyclePhase().isDestroying());
		// The name, the unique-ID prefix and every identifier name checked here are the same
		// string.
		assertEquals("TestVelrano", engine.getName());
		assertNotNull(engine.getUniqueID());
		assertTrue(engine.getUniqueID().startsWith("TestVelrano"));
		assertNotNull(engine.getIdentifier());
		assertEquals("TestVelrano", engine.getIdentifier().getName());
		assertEquals((short) 4, engine.getIdentifier().getType());
		assertEquals("TestVelrano", engine.getIdentifier().getShortName());
		assertEquals("TestVelrano", engine.getIdentifier().getQualifiedLongName());
		assertEquals("TestVelrano", engine.getIdentifier().getQualifiedShortName());
		
		// The engine must report the same environment and debug flag as the launcher that started
		// it.
		assertEquals(launcher.getEnvironment(), engine.getLauncherEnvironment());
		assertEquals(launcher.isDebug(), engine.isDebug());

		// Scans the framework root's children using identity comparisons, so only these exact
		// launcher and engine objects count. Each must have a context with no plugs and no
		// library.
		Node[] nodes = Root.getFramework().getChildren();
		boolean launcherFound = false;
		boolean engineFound = false;
		for (int i = 0; i < nodes.length; i++)
		{
			if (nodes[i] instanceof ApplicationContext)
			{
				ApplicationContext cast = (ApplicationContext)nodes[i];
				if (cast.getApplication() == launcher)
				{
					launcherFound = true;
					assertEquals(0, cast.getPlugs().length);
					assertNull(cast.getLibrary());
				}
				if (cast.getApplication() == engine)
				{
					engineFound = true;
					assertEquals(0, cast.getPlugs().length);
					assertNull(cast.getLibrary());
				}
			}
		}
		assertTrue(launcherFound);
		assertTrue(engineFound);
		
		// The launcher, not the engine, must be registered as the framework's primary application.
		assertEquals(Root.getFramework().getPrimaryApplication(), launcher);
	}
}
