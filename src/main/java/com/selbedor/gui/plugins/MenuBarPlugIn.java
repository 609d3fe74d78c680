/*
 * Ensures the parent panel has a JMenuBar and gives access to its menus. The menu methods always
 * read the panel's current bar rather than a stored one. Only a bar this plug-in created is
 * remembered, and destroy removes it only while it is still installed, so a bar someone else set
 * afterwards survives.
 */
package com.selbedor.gui.plugins;

import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInManager;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Gives the panel a menu bar (if it has none) and access to the menus of the
 * panel's current menu bar.
 */
public class MenuBarPlugIn implements PlugIn {

	private CosyApplicationPanel parent;
	private JMenuBar created;

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Sets an empty menu bar on the panel if it has none.
	 */
	public void installPlugIn(PlugInManager manager) {
		if (parent.getJMenuBar() == null) {
			created = new JMenuBar();
			parent.setJMenuBar(created);
		}
	}

	/**
	 * Takes away the menu bar this plug-in set, if the panel still has it.
	 */
	public void destroy() {
		if (created != null && parent.getJMenuBar() == created)
			parent.setJMenuBar(null);
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	/**
	 * @return number of menus of the menu bar
	 */
	public int getMenuCount() {
		return parent.getJMenuBar().getMenuCount();
	}

	/**
	 * @param index index of the menu
	 * @return the menu
	 */
	public JMenu getMenu(int index) {
		return parent.getJMenuBar().getMenu(index);
	}

	/**
	 * Adds a menu at the end of the menu bar.
	 */
	public void add(JMenu menu) {
		JMenuBar bar = parent.getJMenuBar();
		bar.add(menu);
		// revalidate lays the bar out again, so the new menu appears without waiting for another
		// layout pass.
		bar.revalidate();
	}
}
