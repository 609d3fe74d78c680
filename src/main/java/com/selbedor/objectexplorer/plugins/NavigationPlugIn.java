/*
 * Installs a navigator into the Object Explorer's left area and passes selection queries and
 * listeners through to it. installPlugIn reads the navigator's class name from the engine's
 * configuration and creates it by reflection. It hands the navigator the engine's plug, wraps its
 * component in a panel and then asks the application to insert the GUI. Until that runs, navigator
 * and panel are null, so getSelectedKeys and the listener methods depend on installation having
 * happened first.
 */
package com.selbedor.objectexplorer.plugins;

import com.selbedor.gui.components.smart.SmartPanel;
import com.selbedor.gui.components.smart.SmartRootPane;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.VisiblePlugIn;
import com.selbedor.gui.navigator.NavigatorListener;
import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.core.OEEngine;

import javax.naming.Binding;
import javax.swing.JComponent;

/**
 * Shows the navigator of the flavor (class named by the configuration key
 * <code>navigation.navigator</code>) in the "Navigation" panel.
 */
public class NavigationPlugIn extends OEPlugIn implements VisiblePlugIn {

	private OENavigationComponent navigator;
	private SmartPanel panel;

	/**
	 * Creates the navigator, initializes it with the engine's plug and inserts the panel.
	 */
	protected void installPlugIn(ObjectExplorer oe, OEEngine engine) throws PlugInException {
		String name = engine.getConfiguration("navigation.navigator");
		try {
			// Needs a public no-argument constructor. Any failure becomes a PlugInException that
			// names the class, including a null or unknown name and a class that does not
			// implement OENavigationComponent (the cast throws).
			navigator = (OENavigationComponent)Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new PlugInException(this, "Cannot create navigator '" + name + "'.", getClass(), e);
		}
		navigator.initialize(engine.getPlug());
		panel = new SmartPanel("Navigation", "Navigation", null);
		panel.setContentPane(navigator.getComponent());
		// Runs only after the panel has its content, and places the GUI on the left side of the
		// root pane.
		oe.insertPlugInGUI(this, new Integer(SmartRootPane.LEFT));
	}

	/**
	 * Lets the navigator release what it holds.
	 */
	public void destroy() {
		// The guard lets destroy run when installation never created a navigator.
		if (navigator != null)
			navigator.cleanup();
	}

	/**
	 * @return the navigation panel
	 */
	public JComponent getGUIPanel() {
		return panel;
	}

	/**
	 * @return the navigation panel (its title bar takes actions)
	 */
	public SmartPanel getNavigationPanel() {
		return panel;
	}

	/**
	 * @return the keys selected in the navigator
	 */
	public Binding[] getSelectedKeys() {
		return navigator.getSelectedKeys();
	}

	/**
	 * @param l listener of the navigator's selection
	 */
	public void addNavigatorListener(NavigatorListener l) {
		navigator.addNavigatorListener(l);
	}

	/**
	 * @param l listener to remove
	 */
	public void removeNavigatorListener(NavigatorListener l) {
		navigator.removeNavigatorListener(l);
	}
}
