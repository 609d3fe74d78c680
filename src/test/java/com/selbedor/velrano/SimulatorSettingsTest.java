/*
 * Starts SimulatorSettings from its main on the Config/Stealth setup and drives its window by
 * component name on the event thread. It checks each result both in the Structure tree and through
 * get requests to the engine's database. The test adds a namespace, a harmonic property and a get
 * query, then reads the changing value. It then fixes the value through Modify and removes the
 * property and the namespace in turn. The tree selection made by select decides where Add, Modify
 * and Remove act.
 */
package com.selbedor.velrano;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import junit.framework.TestCase;

import velrano.engine.SimpleRequest;
import velrano.framework.ApplicationContext;
import velrano.framework.ReportEvent;
import velrano.framework.ReportListener;
import velrano.pluggable.simulator.Entity;

import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;

/**
 * SimulatorSettings started by its main: the Structure tree shows the simulator; a namespace,
 * a harmonic property and its get query added in the window are read through the engine, a
 * modified value is read back, a removed property is gone; an empty name is refused.
 */
public class SimulatorSettingsTest extends TestCase {
	private String home;
	private SimulatorSettings panel;

	protected void setUp() {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		SimulatorSettings.main(new String[0]);
		Launchable[] l = Launcher.getLauncher().getLaunchables();
		panel = (SimulatorSettings)l[l.length - 1];
	}

	protected void tearDown() {
		panel.destroy();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	private Component find(Container c, String name) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			// A component matches by its name, or by a button's text, or, for the name table, by
			// being any JTable. The first depth-first match wins.
			if (name.equals(k.getName()) || k instanceof AbstractButton && name.equals(((AbstractButton)k).getText())
				|| k instanceof JTable && name.equals("table"))
				return k;
			if (k instanceof Container && (k = find((Container)k, name)) != null)
				return k;
		}
		return null;
	}

	/** Does in the event thread, by name: click a button, choose a combo item, type a name, set a parameter. */
	private void act(final String name, final String value) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Component c = find(panel, name);
				// Anything not a button, text field or combo, including a null find result, is
				// taken as a parameter name. The table row whose first column equals name gets
				// value in its second column.
				if (c instanceof AbstractButton)
					((AbstractButton)c).doClick();
				else if (c instanceof JTextField)
					((JTextField)c).setText(value);
				else if (c instanceof JComboBox) {
					// Selects the item whose text equals value; if none matches, the selection
					// stays as it was.
					JComboBox b = (JComboBox)c;
					for (int i = 0; i < b.getItemCount(); i++)
						if (b.getItemAt(i).toString().equals(value))
							b.setSelectedIndex(i);
				} else {
					TableModel m = ((JTable)find(panel, "table")).getModel();
					for (int i = 0; i < m.getRowCount(); i++)
						if (name.equals(m.getValueAt(i, 0)))
							m.setValueAt(value, i, 1);
				}
			}
		});
	}

	private void select(final DefaultMutableTreeNode node) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTree)find(panel, "structureTree")).setSelectionPath(new TreePath(node.getPath()));
			}
		});
	}

	/**
	 * Tree nodes hold Entity user objects. Returns the first child with that entity name, or null.
	 */
	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode c = (DefaultMutableTreeNode)parent.getChildAt(i);
			if (name.equals(((Entity)c.getUserObject()).getName()))
				return c;
		}
		return null;
	}

	/** @return the value a get request through the engine's database reads, null on error */
	private Object get(String target) throws Exception {
		ApplicationContext ctx = panel.getVelranoEngine().getApplicationContext();
		// Submits one request and reads its last response value. Any error gives null, which is
		// how a removed property shows up.
		SimpleRequest sr = ctx.getDatabase().createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo(target));
		ctx.getDatabase().submitRequest(sr);
		return sr.getError() == null ? sr.getLastResponse().getValueAsObject() : null;
	}

	public void testAddModifyRemove() throws Exception {
		final ArrayList reports = new ArrayList();
		panel.getVelranoEngine().getApplicationContext().addReportListener(new ReportListener() {
			public void reportStatus(ReportEvent e) {
				reports.add(e.getMessage());
			}
		});
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)((JTree)find(panel, "structureTree")).getModel().getRoot();
		assertNotNull(child(root, "PSBEND_M.01"));
		// The child count is taken before the refused add, to show that an empty name adds
		// nothing.
		int n = root.getChildCount();

		select(root);
		act("Add", null);
		act("typeCombo", "Namespace");
		act("nameField", "");
		act("OK", null);
		// The empty name adds no child, and the dialog is then closed with Cancel.
		assertEquals(n, root.getChildCount());
		act("Cancel", null);

		act("Add", null);
		act("typeCombo", "Namespace");
		act("nameField", "SETTINGS_NS");
		act("OK", null);
		DefaultMutableTreeNode ns = child(root, "SETTINGS_NS");
		select(ns);
		act("Add", null);
		act("typeCombo", "Property");
		act("nameField", "wave");
		act("dataCombo", "Harmonic");
		act("OK", null);
		DefaultMutableTreeNode wave = child(ns, "wave");
		select(wave);
		act("Add", null);
		act("typeCombo", "Get Query");
		act("OK", null);
		// There are three reports for the three adds. The second is for the property and names its
		// node with plug and path.
		assertEquals(3, reports.size());
		assertEquals("Simulated node 'velrano-Simulator:///SETTINGS_NS/wave' added.", reports.get(1));

		// The harmonic value must change between two reads 300 ms apart and stay within -1 to 1.
		double v = ((Double)get("SETTINGS_NS/wave?get")).doubleValue();
		Thread.sleep(300);
		assertTrue(v != ((Double)get("SETTINGS_NS/wave?get")).doubleValue());
		assertTrue(Math.abs(v) <= 1.0);

		select(wave);
		act("Modify", null);
		// value is a parameter row set in the table. With Self chosen, the get then returns
		// exactly 2.5.
		act("value", "2.5");
		act("dataCombo", "Self");
		act("OK", null);
		assertEquals(new Double(2.5), get("SETTINGS_NS/wave?get"));

		// wave is still selected from before Modify, so Remove drops the property, and a get on it
		// then fails and gives null.
		act("Remove", null);
		assertNull(child(ns, "wave"));
		assertNull(get("SETTINGS_NS/wave?get"));
		// The namespace, now empty, is removed the same way.
		select(ns);
		act("Remove", null);
		assertNull(child(root, "SETTINGS_NS"));
	}
}
