/*
 * Keeps the installed plug-ins of one panel in install order, creating each from its class and
 * giving it the parent panel before its own install runs. GUI panels handed to insertPlugInGUI are
 * kept per plug-in class, and fire tells panel listeners of added components, owner initialization
 * and destruction, always with the parent panel as event source.
 */
package com.selbedor.gui.core;

import com.selbedor.gui.framework.Application;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Installs and keeps the plug-ins of a panel. Used alone it is a panel without a
 * window of its own (the GUI components of its visible plug-ins are handed out by
 * <code>getPlugInComponent</code>); a <code>CosyPanel</code> delegates its plug-ins to one.
 */
public class CosyApplicationPanelSupport implements CosyApplicationPanel, PlugInManager {

	/**
	 * The application of the panel.
	 */
	protected Application application;

	/**
	 * The parent given to plug-ins and the event source; the protected constructor makes it this
	 * support.
	 */
	private CosyApplicationPanel panel;
	private ArrayList plugIns = new ArrayList();
	private HashMap components = new HashMap();
	private ArrayList listeners = new ArrayList();
	private JMenuBar menuBar;

	/**
	 * Creates a support that is itself the plug-ins' parent.
	 */
	protected CosyApplicationPanelSupport() {
		panel = this;
	}

	/**
	 * Creates a support installing plug-ins into the given panel.
	 * @param panel parent of the plug-ins
	 */
	public CosyApplicationPanelSupport(CosyApplicationPanel panel) {
		this.panel = panel;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * @return null: this panel has no GUI of its own
	 */
	public JComponent getContentPane() {
		return null;
	}

	public JMenuBar getJMenuBar() {
		return menuBar;
	}

	public void setJMenuBar(JMenuBar bar) {
		menuBar = bar;
	}

	/**
	 * Keeps the plug-in's GUI component for <code>getPlugInComponent</code>.
	 */
	public void insertPlugInGUI(VisiblePlugIn plugIn, Object constraints) {
		// Keyed by the plug-in's class, so a later panel from the same class replaces the earlier
		// one; the constraints are not used.
		components.put(plugIn.getClass(), plugIn.getGUIPanel());
		fire(0);
	}

	/**
	 * @param type plug-in class
	 * @return GUI component of the installed visible plug-in of this class, or null
	 */
	public JComponent getPlugInComponent(Class type) {
		JComponent c = (JComponent)components.get(type);
		PlugIn p = getPlugIn(type);
		// A visible plug-in whose GUI was never inserted still yields its panel by asking it
		// directly.
		if (c == null && p instanceof VisiblePlugIn)
			c = ((VisiblePlugIn)p).getGUIPanel();
		return c;
	}

	public void addCosyPanelListener(CosyPanelListener l) {
		listeners.add(l);
	}

	/**
	 * @param l listener to remove
	 */
	public void removeCosyPanelListener(CosyPanelListener l) {
		listeners.remove(l);
	}

	/**
	 * @return this
	 */
	public PlugInManager getPlugInManager() {
		return this;
	}

	public void installPlugIn(Class type) throws PlugInException {
		if (getPlugIn(type) != null)
			return;
		PlugIn p;
		try {
			// Needs a public no-argument constructor; any failure, including a class that is not a
			// PlugIn, becomes a PlugInException with the cause attached.
			p = (PlugIn)type.newInstance();
		} catch (Exception e) {
			throw new PlugInException(this, "Cannot create plug-in " + type.getName() + ".", type, e);
		}
		// The parent is set before installPlugIn, and the plug-in joins the list only after that
		// returns, so a failing install leaves nothing registered.
		p.setCosyPanelParent(panel);
		p.installPlugIn(this);
		plugIns.add(p);
	}

	public PlugIn getPlugIn(Class type) {
		// Exact class match, so a subclass of type is not returned.
		for (int i = 0; i < plugIns.size(); i++)
			if (plugIns.get(i).getClass() == type)
				return (PlugIn)plugIns.get(i);
		return null;
	}

	public PlugIn acquirePlugIn(Class type) throws PlugInException {
		installPlugIn(type);
		return getPlugIn(type);
	}

	/**
	 * Tells the listeners that the panel is destroyed, then destroys the plug-ins, last installed first.
	 */
	public void destroy() {
		// Listeners hear of the destruction while the plug-ins still exist.
		fire(2);
		for (int i = plugIns.size() - 1; i >= 0; i--)
			((PlugIn)plugIns.get(i)).destroy();
		plugIns.clear();
		components.clear();
	}

	/**
	 * Fires a panel event: 0 component added, 2 destroying, 3 owner initialized.
	 */
	void fire(int kind) {
		CosyPanelEvent e = new CosyPanelEvent(panel);
		// Copied first, so a listener may add or remove listeners during dispatch; any kind other
		// than 0 and 2 counts as owner initialized.
		CosyPanelListener[] l = (CosyPanelListener[])listeners.toArray(new CosyPanelListener[listeners.size()]);
		for (int i = 0; i < l.length; i++) {
			if (kind == 0)
				l[i].cosyComponentAdded(e);
			else if (kind == 2)
				l[i].cosyPanelDestroying(e);
			else
				l[i].cosyPanelOwnerInitialized(e);
		}
	}
}
