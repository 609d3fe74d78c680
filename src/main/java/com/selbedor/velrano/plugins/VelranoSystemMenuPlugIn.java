/*
 * Gives the panel its system menu bar by installing the MenuManagerPlugIn. Once that installation
 * returns, the panel is checked for a menu bar, and its absence makes this plug-in's installation
 * fail. setCosyPanelParent must be called before installPlugIn, which reads the parent.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;

/**
 * Gives a Velrano application its system menu bar: the menus of the "Configuration"
 * resources, filled with the actions of the panel's plug-ins (see <code>MenuManagerPlugIn</code>).
 */
public class VelranoSystemMenuPlugIn implements PlugIn {

	private CosyApplicationPanel parent;

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Installs the MenuManagerPlugIn.
	 * @throws PlugInException if the panel has no menu bar afterwards
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		// All menu building is delegated to the MenuManagerPlugIn; this plug-in only checks the
		// result.
		manager.installPlugIn(MenuManagerPlugIn.class);
		// The menu bar is the only sign of success, so a MenuManagerPlugIn that installs without
		// setting one still makes this plug-in fail.
		if (parent.getJMenuBar() == null)
			throw new PlugInException(this, "The system menu could not be created.", getClass(), null);
	}

	/**
	 * Nothing to release: the menu bar belongs to the MenuManagerPlugIn.
	 */
	public void destroy() {
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}
}
