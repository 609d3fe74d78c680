/*
 * Builds a CosyNavigator on an engine configured from Config/Stealth and watches it with a
 * recording listener. It checks that the simulator's channel tree is listed. It checks that adding
 * a binding to the selection fires a selected event and exposes the channel's plug name and path,
 * and that the Apply button fires an applied event.
 */
package com.selbedor.velrano;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.naming.Binding;
import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import junit.framework.TestCase;

import velrano.framework.DefaultApplicationEngine;

import com.selbedor.gui.navigator.NavigatorEvent;
import com.selbedor.gui.navigator.NavigatorListener;

/**
 * The navigator lists the simulator's channels; a selected channel gives its remote info and
 * Apply tells the listeners (as TrendDemo uses it).
 */
public class CosyNavigatorTest extends TestCase {
	private String home;
	private DefaultApplicationEngine engine;

	protected void setUp() {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		engine = new DefaultApplicationEngine("Channel", "CosyNavigatorTest");
		// The context is fetched before the navigator is built and is not kept. velrano.home must
		// already point at Config/Stealth by then.
		engine.getContext();
	}

	protected void tearDown() {
		engine.shutdown();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * Returns the first depth-first match. A subtree that holds a match is searched twice, once to
	 * test and once to return.
	 */
	private static Component find(Container c, Class type, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			// A text filter casts to AbstractButton, so text must only be given with a button
			// type.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText())))
				return k;
			if (k instanceof Container && find((Container)k, type, text) != null)
				return find((Container)k, type, text);
		}
		return null;
	}

	private static Object child(TreeModel m, Object parent, String name) {
		for (int i = 0; i < m.getChildCount(parent); i++)
			if (m.getChild(parent, i).toString().equals(name))
				return m.getChild(parent, i);
		return null;
	}

	public void testListsChannelsAndAppliesSelection() {
		final ArrayList events = new ArrayList();
		CosyNavigator nav = new CosyNavigator();
		nav.addNavigatorListener(new NavigatorListener() {
			public void elementsApplied(NavigatorEvent e) {
				events.add("applied");
			}
			public void elementsSelected(NavigatorEvent e) {
				events.add("selected " + e.getElements()[0].getName());
			}
			public void elementsDeselected(NavigatorEvent e) {
			}
		});
		TreeModel m = ((JTree)find(nav, JTree.class, null)).getModel();
		// The tree goes plug, then device, then property: velrano-Simulator, PSBEND_M.01, then
		// current and readback.
		Object ps = child(m, child(m, m.getRoot(), "velrano-Simulator"), "PSBEND_M.01");
		assertNotNull(child(m, ps, "current"));
		assertNotNull(child(m, ps, "readback"));

		// The binding name combines plug and path. The selected event has already arrived by the
		// next line.
		nav.addToSelected(new Binding[] { new Binding("velrano-Simulator/PSBEND_M.01/current", null) });
		assertEquals("selected velrano-Simulator/PSBEND_M.01/current", events.get(0));
		// The remote info splits that name into the plug velrano-Simulator and the rest,
		// PSBEND_M.01/current.
		assertEquals("velrano-Simulator", nav.getSelectedRemoteInfo()[0].getPlugName());
		assertEquals("PSBEND_M.01/current", nav.getSelectedRemoteInfo()[0].getName());
		((AbstractButton)find(nav, AbstractButton.class, "Apply")).doClick();
		// Apply gives the second event, after the selection.
		assertEquals("applied", events.get(1));
	}
}
