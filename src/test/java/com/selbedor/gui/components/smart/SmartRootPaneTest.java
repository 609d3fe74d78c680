/*
 * Tests the smart container layout and the closing of panels. The first test repeats the
 * ObjectExplorer sequence: a pane added to a root splits off the existing content, and removing a
 * pane collapses its split so the sibling goes straight back into the root. The second test clicks
 * a panel's Close button, found by tooltip. While a vetoable listener rejects "closed" the panel
 * stays; once the veto is lifted it is removed and the panel listener hears of the closing once.
 */
package com.selbedor.gui.components.smart;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import junit.framework.TestCase;

/**
 * A smart root pane splits added panels off its content and closes the gap of a removed
 * one; a smart panel closes unless "closed" is vetoed.
 */
public class SmartRootPaneTest extends TestCase {

	public SmartRootPaneTest(String name) {
		super(name);
	}

	/**
	 * The sequence of ObjectExplorer: main pane detached, editors added beside a plug-in panel.
	 */
	public void testRemovedComponentLeavesNoGap() {
		SmartRootPane system = new SmartRootPane("System", "plugin");
		SmartRootPane main = new SmartRootPane("Main", "main");
		// The last argument of addComponent names the context that the panes were given at
		// construction.
		system.addComponent(0, main, "plugin");
		SmartPanel report = new SmartPanel("Report Area", "Report Area", null);
		// Adding report to system wraps main in a SmartSplitPane with main as its top component.
		system.addComponent(4, report, "plugin");
		assertTrue(main.getParent() instanceof SmartSplitPane);
		assertSame(main, ((SmartSplitPane)main.getParent()).getTopComponent());

		((SmartContainer)main.getParent()).removeComponent(main);
		assertNull(main.getParent());
		assertSame(system, report.getParent());

		SmartRootPane editors = new SmartRootPane("Editors", "main");
		// The new pane splits off report, with report left and editors right.
		system.addComponent(2, editors, "main");
		SmartSplitPane split = (SmartSplitPane)editors.getParent();
		assertSame(report, split.getLeftComponent());
		assertSame(editors, split.getRightComponent());
	}

	/**
	 * Depth-first search for a JButton by tooltip; returns null if none in the subtree has it.
	 */
	private static JButton button(Container c, String tip) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof JButton && tip.equals(((JButton)k).getToolTipText()))
				return (JButton)k;
			if (k instanceof Container && button((Container)k, tip) != null)
				return button((Container)k, tip);
		}
		return null;
	}

	public void testCloseUnlessVetoed() {
		SmartRootPane root = new SmartRootPane("Root", "ctx");
		// A plain panel is the content, so the smart panel added at 4 splits off beside it.
		root.addComponent(0, new JPanel(), "ctx");
		final SmartPanel panel = new SmartPanel("p", "P", null);
		panel.setCloseEnabled(true);
		root.addComponent(4, panel, "ctx");
		// Arrays, so the anonymous listeners can change the flags and counts that the test reads.
		final boolean[] veto = { true };
		final int[] closed = { 0 };
		panel.addVetoableChangeListener(new VetoableChangeListener() {
			public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
				assertEquals("closed", e.getPropertyName());
				if (veto[0])
					throw new PropertyVetoException("no", e);
			}
		});
		panel.addSmartPanelListener(new SmartComponentPanelCounter(closed));
		// The first click is vetoed: the panel keeps its parent and no close is reported.
		button(panel, "Close").doClick();
		assertNotNull(panel.getParent());
		assertEquals(0, closed[0]);
		veto[0] = false;
		button(panel, "Close").doClick();
		// The second click removes the panel and its split, leaving one component in root, and
		// reports one close.
		assertNull(panel.getParent());
		assertEquals(1, root.getComponentCount());
		assertEquals(1, closed[0]);
	}

	/**
	 * Counts panelClosed events into the shared array and ignores the other events.
	 */
	private static class SmartComponentPanelCounter implements SmartPanelListener {
		private int[] closed;
		SmartComponentPanelCounter(int[] closed) {
			this.closed = closed;
		}
		public void changeIndication(SmartPanelEvent e) {
		}
		public void panelClosed(SmartPanelEvent e) {
			closed[0]++;
		}
		public void panelMaximized(SmartPanelEvent e) {
		}
		public void panelMoved(SmartPanelEvent e) {
		}
		public void panelRestored(SmartPanelEvent e) {
		}
		public void windowClosed(SmartPanelEvent e) {
		}
		public void windowCreated(SmartPanelEvent e) {
		}
	}
}
