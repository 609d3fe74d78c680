package com.selbedor.gui.core;

import javax.swing.JComponent;

/**
 * A plug-in with a GUI component, which it inserts with
 * <code>CosyApplicationPanel.insertPlugInGUI</code>.
 */
public interface VisiblePlugIn extends PlugIn {

	/**
	 * @return the plug-in's GUI component
	 */
	JComponent getGUIPanel();
}
