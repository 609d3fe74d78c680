/*
 * Adds an About action to the panel's ActionPlugIn; its dialog text is built from the panel's
 * application when the action fires. setCosyPanelParent must run before the action fires, since
 * both the dialog and getText read parent.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.gui.core.CosyAction;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.plugins.ActionPlugIn;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Puts the action "About" (type "Help") into the panel's <code>ActionPlugIn</code>: a dialog
 * naming the application and its Velrano engine.
 */
public class AboutPlugIn implements PlugIn {

	private CosyApplicationPanel parent;
	private ActionPlugIn actions;
	private CosyAction about = new CosyAction("About", null, "Help") {
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(parent.getContentPane(), getText(), "About", JOptionPane.INFORMATION_MESSAGE);
		}
	};

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Installs the ActionPlugIn if needed and puts the About action into it.
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		// Installs the ActionPlugIn first so that getPlugIn can return it.
		manager.installPlugIn(ActionPlugIn.class);
		actions = (ActionPlugIn)manager.getPlugIn(ActionPlugIn.class);
		actions.put(about);
	}

	/**
	 * Removes the About action.
	 */
	public void destroy() {
		// actions is null when installPlugIn never ran or failed before setting it.
		if (actions != null)
			actions.remove(about);
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	/**
	 * @return text of the dialog
	 */
	String getText() {
		String s = "Velrano application";
		if (parent.getApplication() instanceof VelranoEngine) {
			VelranoEngine e = (VelranoEngine)parent.getApplication();
			// An engine named Demo with model M1 gives "Demo\nVelrano application of model M1",
			// then the Java version line.
			s = e.getName() + "\n" + s + (e.getModelName() == null ? "" : " of model " + e.getModelName());
		}
		return s + "\nJava " + System.getProperty("java.version");
	}
}
