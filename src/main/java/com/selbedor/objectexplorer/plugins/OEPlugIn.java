/*
 * Adapts the framework's generic plug-in installation to the Object Explorer. Once the parent
 * panel has been set through setCosyPanelParent, installPlugIn(PlugInManager) checks that it is an
 * ObjectExplorer and passes it, with its engine, to the subclass's installPlugIn.
 */
package com.selbedor.objectexplorer.plugins;

import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.objectexplorer.core.OEEngine;

/**
 * Base of the Object Explorer's plug-ins: they install into an <code>ObjectExplorer</code>
 * and get it with its engine.
 */
public abstract class OEPlugIn implements PlugIn {

	private CosyApplicationPanel parent;

	/**
	 * @return the class name
	 */
	public String getName() {
		return getClass().getName();
	}

	/**
	 * Calls <code>installPlugIn(ObjectExplorer, OEEngine)</code> with the parent panel.
	 * @throws PlugInException if the parent is not an <code>ObjectExplorer</code>
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		// A null parent fails this test too, so installing before setCosyPanelParent raises the
		// same exception.
		if (!(parent instanceof ObjectExplorer))
			throw new PlugInException(this, getName() + " can only be installed in the Object Explorer.", getClass(), null);
		ObjectExplorer oe = (ObjectExplorer)parent;
		installPlugIn(oe, oe.getOEEngine());
	}

	/**
	 * Installs the plug-in.
	 * @param oe the application
	 * @param engine its engine
	 */
	protected abstract void installPlugIn(ObjectExplorer oe, OEEngine engine) throws PlugInException;

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}
}
