package com.selbedor.gui.core;

/**
 * Installs plug-ins into a panel, at most one instance per plug-in class.
 */
public interface PlugInManager {

	/**
	 * Creates and installs a plug-in; nothing happens if one of this class is installed.
	 * @param type plug-in class
	 * @throws PlugInException if it cannot be created or installed
	 */
	void installPlugIn(Class type) throws PlugInException;

	/**
	 * @param type plug-in class
	 * @return the installed plug-in of this class, or null
	 */
	PlugIn getPlugIn(Class type);

	/**
	 * @param type plug-in class
	 * @return the installed plug-in of this class, installed now if it was not
	 * @throws PlugInException if it cannot be installed
	 */
	PlugIn acquirePlugIn(Class type) throws PlugInException;
}
