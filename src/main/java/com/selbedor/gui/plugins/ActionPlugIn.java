/*
 * Registry of Swing actions for one panel, kept in insertion order. put and remove change the list
 * first and then notify a copy of the listener list, so a listener may add or remove listeners
 * during a callback without disturbing the loop. A newly added listener is replayed every existing
 * action as actionAdded, which gives it the same view as older listeners. destroy sends one
 * actionRemoved per action before dropping the listeners.
 */
package com.selbedor.gui.plugins;

import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInManager;

import java.util.ArrayList;

import javax.swing.Action;

/**
 * The actions of a panel: plug-ins put their actions here, listeners (e.g. menus)
 * learn about them.
 */
public class ActionPlugIn implements PlugIn {

	private CosyApplicationPanel parent;
	private ArrayList actions = new ArrayList();
	private ArrayList listeners = new ArrayList();

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Nothing to set up: the registry starts empty.
	 */
	public void installPlugIn(PlugInManager manager) {
	}

	/**
	 * Removes all actions (telling the listeners) and the listeners.
	 */
	public void destroy() {
		// Works on a copy because remove edits the list being walked; going backwards removes the
		// newest action first.
		Action[] a = (Action[])actions.toArray(new Action[actions.size()]);
		for (int i = a.length - 1; i >= 0; i--)
			remove(a[i]);
		listeners.clear();
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	/**
	 * Adds an action and tells the listeners; an action already there is not added again.
	 */
	public void put(Action a) {
		// ArrayList.contains compares with equals, so no listener hears the same action added
		// twice.
		if (actions.contains(a))
			return;
		actions.add(a);
		ActionPlugInListener[] l = (ActionPlugInListener[])listeners.toArray(new ActionPlugInListener[listeners.size()]);
		for (int i = 0; i < l.length; i++)
			l[i].actionAdded(new ActionPlugInEvent(this, a));
	}

	/**
	 * Removes an action and tells the listeners.
	 */
	public void remove(Action a) {
		if (!actions.remove(a))
			return;
		ActionPlugInListener[] l = (ActionPlugInListener[])listeners.toArray(new ActionPlugInListener[listeners.size()]);
		for (int i = 0; i < l.length; i++)
			l[i].actionRemoved(new ActionPlugInEvent(this, a));
	}

	/**
	 * Adds a listener and tells it about the actions already there.
	 */
	public void addCosyActionListener(ActionPlugInListener l) {
		listeners.add(l);
		for (int i = 0; i < actions.size(); i++)
			l.actionAdded(new ActionPlugInEvent(this, (Action)actions.get(i)));
	}

	/**
	 * @param l listener to remove
	 */
	public void removeCosyActionListener(ActionPlugInListener l) {
		listeners.remove(l);
	}
}
