/*
 * Launches TestVelranoApplication through VelranoLauncher before each test and shuts it down
 * afterwards, then drives the engine's logging. testLogging dispatches MessageLogEntry objects at
 * several levels and also logs directly through the engine's Logger. Before each message it prints
 * the line the log output is expected to look like, for a person to compare on the console. The
 * only automatic checks are that the logger exists and that its level is ALL.
 */
package com.selbedor.velrano.test;

import velrano.core.defaults.MessageLogEntry;

import com.selbedor.velrano.VelranoLauncher;

import java.util.logging.Level;
import java.util.logging.Logger;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests the functionality of application engine.
 */
public class VelranoEngineTest extends TestCase {
	
	/**
	 * Launchable
	 */
	TestVelranoApplication test;
	
	/**
	 * Engine
	 */
	TestVelranoEngine engine;

	/**
	 * Constructor for VelranoEngineTest.
	 * @param arg0 test name
	 */
	public VelranoEngineTest(String arg0) {
		super(arg0);
	}

	public static TestSuite suite() {
		return new TestSuite(VelranoEngineTest.class);
	}

	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// The launcher starts the application named by the class-name argument, and the launchable
		// is then read back through the static launcher.
		VelranoLauncher.main(new String[] { TestVelranoApplication.class.getName() });
		// Index 0 assumes the launch produced at least one launchable; with none, this throws
		// ArrayIndexOutOfBoundsException and setUp errors.
		test = (TestVelranoApplication)VelranoLauncher.getLauncher().getLaunchables()[0];
		// The cast fails unless the application's engine is a TestVelranoEngine.
		engine = (TestVelranoEngine)test.getVelranoEngine();
	}

	/**
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Pairs with the launch in setUp, which runs again before every test method.
		test.shutdown();
	}

	public void testLogging()
	{
		// The expected lines are only printed; no code compares them with what the logger writes.
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("<<< (xx:xx:xx.xxx)  TEST1 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]>>>");
		new MessageLogEntry(engine, "TEST1").dispatch();
		
		Logger logger = engine.getLogger();
		assertNotNull(logger);
		// With Level.ALL, the logger's own level filter lets every message through, including the
		// FINEST one at 578. What reaches the console still depends on the logger's handlers.
		assertEquals(Level.ALL, logger.getLevel());
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("!!! (05:01:11.014)  TEST2 [unknown | com.selbedor.velrano.test.VelranoEngineTest::testLogging]!!!");
		logger.log(Level.SEVERE, "TEST2");
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("!!! (05:01:11.014)  TEST3 [unknown | com.selbedor.velrano.test.VelranoEngineTest::testLogging]!!!");
		logger.log(Level.FINEST, "TEST3");
		
		System.out.println("!!! (xx:xx:xx.xxx)  TEST4 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]!!!");
		// Unlike the other cases, TEST4 gets no heading line before its expected line.
		new MessageLogEntry(engine, "TEST4", Level.SEVERE).dispatch();
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("!!! (xx:xx:xx.xxx)  TEST5 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]!!!");
		new MessageLogEntry(engine, "TEST5", Level.WARNING).dispatch();
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("<<< (xx:xx:xx.xxx)  TEST6 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]>>>");
		new MessageLogEntry(engine, "TEST6", Level.CONFIG).dispatch();
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("!!! (xx:xx:xx.xxx)  TEST7 [unknown | com.selbedor.velrano.test.VelranoEngineTest::testLogging]!!!");
		new MessageLogEntry(engine, "TEST7", Level.INFO).dispatch();
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("+++ (xx:xx:xx.xxx)  TEST8 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]+++");
		new MessageLogEntry(engine, "TEST8", Level.FINE).dispatch();
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("+++ (xx:xx:xx.xxx)  TEST9 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]+++");
		new MessageLogEntry(engine, "TEST9", Level.FINER).dispatch();
		
		System.out.println("<<< TEST: following two lines must be simiral! >>>");
		System.out.println("+++ (xx:xx:xx.xxx)  TEST10 [/TestVelrano | velrano.core.defaults.VelranoLogger::log]+++");
		new MessageLogEntry(engine, "TEST10", Level.FINE).dispatch();
	}
	
}
