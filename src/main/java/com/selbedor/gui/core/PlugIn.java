package com.selbedor.gui.core;

/**
 * An optional part of an application panel. A plug-in class has a public no-arg
 * constructor; the manager creates it, sets its parent panel and installs it.
 */
public interface PlugIn {

	/**
	 * @return name of the plug-in
	 */
	String getName();

	/**
	 * Installs the plug-in into its parent panel.
	 * @param manager the manager installing it (to install or get other plug-ins)
	 * @throws PlugInException if the plug-in cannot work in this panel
	 */
	void installPlugIn(PlugInManager manager) throws PlugInException;

	/**
	 * Releases what the plug-in holds; called when the panel is destroyed.
	 */
	void destroy();

	/**
	 * @return the panel the plug-in is installed in
	 */
	CosyApplicationPanel getCosyPanelParent();

	/**
	 * @param panel the panel the plug-in is installed in; set before installation
	 */
	void setCosyPanelParent(CosyApplicationPanel panel);
}
