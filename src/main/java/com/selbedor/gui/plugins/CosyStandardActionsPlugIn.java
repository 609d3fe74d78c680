/*
 * Plug-in that depends on ActionPlugIn. Installation asks the manager to install that plug-in,
 * fetches the instance and puts an ExitAction bound to the parent panel. setCosyPanelParent must
 * therefore run before installPlugIn, or the action holds a null panel. destroy takes the same
 * action back out; before installation actions is null and destroy does nothing.
 */
package com.selbedor.gui.plugins;

import com.selbedor.gui.core.CosyAction;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.CosyPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;

import java.awt.event.ActionEvent;

/**
 * Puts the standard actions of a program (Exit) into the panel's <code>ActionPlugIn</code>.
 */
public class CosyStandardActionsPlugIn implements PlugIn {

	/**
	 * "Exit" (type "GUI"): destroys the panel and ends the program.
	 */
	public static class ExitAction extends CosyAction {

		private CosyApplicationPanel panel;

		/**
		 * @param panel the program's panel
		 */
		public ExitAction(CosyApplicationPanel panel) {
			super("Exit", null, "GUI");
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) {
			// The panel is destroyed only when it is a CosyPanel; in every case the JVM then ends
			// with status 0.
			if (panel instanceof CosyPanel)
				((CosyPanel)panel).destroy();
			System.exit(0);
		}
	}

	private CosyApplicationPanel parent;
	private ActionPlugIn actions;
	private ExitAction exit;

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Installs the ActionPlugIn if needed and puts the Exit action into it.
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		manager.installPlugIn(ActionPlugIn.class);
		actions = (ActionPlugIn)manager.getPlugIn(ActionPlugIn.class);
		exit = new ExitAction(parent);
		actions.put(exit);
	}

	/**
	 * Removes the Exit action.
	 */
	public void destroy() {
		if (actions != null)
			actions.remove(exit);
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}
}
