package com.selbedor.gui.core;

import com.selbedor.gui.framework.Application;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * A panel hosting plug-ins: what a plug-in sees of its parent.
 */
public interface CosyApplicationPanel {

	/**
	 * @return the application (model side) of the panel
	 */
	Application getApplication();

	/**
	 * @return the component holding the panel's GUI
	 */
	JComponent getContentPane();

	/**
	 * @return the menu bar of the panel's window, or null
	 */
	JMenuBar getJMenuBar();

	/**
	 * @param bar the menu bar of the panel's window
	 */
	void setJMenuBar(JMenuBar bar);

	/**
	 * Inserts the GUI of a plug-in into the panel.
	 * @param plugIn the plug-in
	 * @param constraints where (an Integer area of <code>SmartRootPane</code>)
	 */
	void insertPlugInGUI(VisiblePlugIn plugIn, Object constraints);

	/**
	 * @param l listener to add
	 */
	void addCosyPanelListener(CosyPanelListener l);
}
