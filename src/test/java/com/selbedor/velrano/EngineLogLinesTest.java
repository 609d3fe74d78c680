/*
 * Captures standard output while an engine logs three records, then compares the exact console
 * lines with their times masked.
 */
package com.selbedor.velrano;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import junit.framework.TestCase;

import velrano.core.defaults.MessageLogEntry;

/**
 * The engine's logger prints each record on one console line, as VelranoEngineTest shows.
 */
public class EngineLogLinesTest extends TestCase {

	/**
	 * An entry of the engine names the engine and the logger as its caller; a record logged
	 * straight names "unknown" and its caller; the level sets the frame, and FINEST passes.
	 */
	public void testLines() {
		VelranoEngine engine = new VelranoEngine("LogLines", null);
		Logger logger = engine.getLogger();
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The capture stream flushes automatically and is restored in finally, so later output
		// goes to the real console even when a dispatch throws.
		System.setOut(new PrintStream(b, true));
		try {
			new MessageLogEntry(engine, "one").dispatch();
			new MessageLogEntry(engine, "two", Level.WARNING).dispatch();
			logger.log(Level.FINEST, "three");
		} finally {
			System.setOut(out);
		}
		// Every time of the form (hh:mm:ss.mmm) becomes (t), and lines are split on either line
		// ending, so the comparisons hold on any clock and platform.
		String[] l = b.toString().replaceAll("\\(\\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d\\)", "(t)").split("\\r?\\n");
		assertEquals(3, l.length);
		assertEquals("<<< (t)  one [/LogLines | velrano.core.defaults.VelranoLogger::log]>>>", l[0]);
		assertEquals("!!! (t)  two [/LogLines | velrano.core.defaults.VelranoLogger::log]!!!", l[1]);
		// A record logged straight on the logger names this test method as its caller.
		assertEquals("+++ (t)  three [unknown | " + getClass().getName() + "::testLines]+++", l[2]);
	}
}
