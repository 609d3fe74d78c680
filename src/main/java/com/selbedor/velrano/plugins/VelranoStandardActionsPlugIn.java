/*
 * Puts "Suspend" and "Resume" actions for the engine into the ActionPlugIn and keeps their enabled
 * states opposite to each other. installPlugIn checks that the panel's application is a
 * VelranoEngine, keeps it, makes sure the ActionPlugIn is installed and then adds both actions.
 * Each action calls the engine and then update, which reads isSuspended again, so the menu always
 * follows the engine's state. setCosyPanelParent must be called before installPlugIn.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.velrano.VelranoAbstractAction;
import com.selbedor.velrano.VelranoEngine;
import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.plugins.ActionPlugIn;

import java.awt.event.ActionEvent;

/**
 * Puts the standard actions of a Velrano application into the panel's
 * <code>ActionPlugIn</code> ("Velrano" menu): "Suspend" and "Resume" of the engine,
 * which stop and restart the requests of its application context.
 */
public class VelranoStandardActionsPlugIn implements PlugIn {

	private CosyApplicationPanel parent;
	private ActionPlugIn actions;
	/**
	 * Stays null until installPlugIn; both actions dereference it, so they work only once
	 * installation has passed the type check.
	 */
	private VelranoEngine engine;

	private VelranoAbstractAction suspend = new VelranoAbstractAction("Suspend", null) {
		public void actionPerformed(ActionEvent e) {
			// update runs after the engine call, so the states come from the engine's new state
			// and not from which action was pressed.
			engine.suspend();
			update();
		}
	};

	private VelranoAbstractAction resume = new VelranoAbstractAction("Resume", null) {
		public void actionPerformed(ActionEvent e) {
			engine.resume();
			update();
		}
	};

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Puts the actions into the ActionPlugIn (installed if needed).
	 * @throws PlugInException if the panel's application is not a VelranoEngine
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		if (!(parent.getApplication() instanceof VelranoEngine))
			throw new PlugInException(this, "VelranoStandardActionsPlugIn needs a VelranoEngine.", getClass(), null);
		engine = (VelranoEngine)parent.getApplication();
		// Installing first guarantees that getPlugIn below finds an instance; the call is made
		// even when one already exists.
		manager.installPlugIn(ActionPlugIn.class);
		actions = (ActionPlugIn)manager.getPlugIn(ActionPlugIn.class);
		// Run before the actions are added, so they are never shown with a stale enabled state.
		update();
		actions.put(suspend);
		actions.put(resume);
	}

	private void update() {
		// Exactly one action is enabled at a time: a running engine enables only Suspend, a
		// suspended one only Resume.
		suspend.setEnabled(!engine.isSuspended());
		resume.setEnabled(engine.isSuspended());
	}

	/**
	 * Removes the actions.
	 */
	public void destroy() {
		// actions is null when installPlugIn threw before fetching the ActionPlugIn; then nothing
		// was added and nothing is removed.
		if (actions != null) {
			actions.remove(suspend);
			actions.remove(resume);
		}
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}
}
