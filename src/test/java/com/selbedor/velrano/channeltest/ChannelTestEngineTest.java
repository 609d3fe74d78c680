/*
 * Runs the channel test engine on the Config/Stealth simulator. It adds every test of the default
 * double suite, runs it on a numeric channel and expects all rows to succeed. It then reruns on a
 * non-numeric channel and expects the value rows to report errors.
 */
package com.selbedor.velrano.channeltest;

import javax.swing.ListModel;

import junit.framework.TestCase;

import com.selbedor.gui.components.ObjectTableModel;

/**
 * The channel test tool: the default double suite run on a simulator channel gives a SUCCESS
 * row per test; on a channel whose value cannot be read as a double the tests give ERROR rows.
 */
public class ChannelTestEngineTest extends TestCase {
	private String home;
	private ChannelTestEngine engine;

	protected void setUp() {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		engine = new ChannelTestEngine();
		engine.initialize();
	}

	protected void tearDown() {
		engine.destroy();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	public void testDefaultDoubleSuite() {
		engine.setAbeanName("PSBEND_M.01/current");
		engine.setTestSuite(DefaultDoubleChannelTestSuite.class);
		ListModel tests = engine.getTestListModel();
		// Every test listed for the suite is added, so the whole suite runs.
		for (int i = 0; i < tests.getSize(); i++)
			engine.addTest((Class)tests.getElementAt(i));
		engine.runTestSuite();

		ObjectTableModel table = engine.getTableModel();
		// The table has two rows more than the suite has tests, and every row, the extra ones
		// included, must report SUCCESS. A failure message shows the row name and its third
		// column.
		assertEquals(tests.getSize() + 2, table.getRowCount());
		for (int i = 0; i < table.getRowCount(); i++)
			assertEquals(table.getValueAt(i, 0) + ": " + table.getValueAt(i, 2), TestResult.SUCCESS, table.getValueAt(i, 1));
		// Row 3 belongs to the get value test.
		assertEquals("Double Channel Get Value Test", table.getValueAt(3, 0));

		// The second run reuses the same table model on the color channel, whose value is not a
		// double, so rows 3 and 4 turn to ERROR.
		engine.setAbeanName("PSBEND_M.01/color");
		engine.runTestSuite();
		assertEquals(TestResult.ERROR, table.getValueAt(3, 1));
		assertEquals(TestResult.ERROR, table.getValueAt(4, 1));
	}
}
