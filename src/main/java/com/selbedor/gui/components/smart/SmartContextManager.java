/*
 * Ties together the smart panels of one named context. Each manager registers itself by name in a
 * static map, where SmartPanel looks it up to report closing and moving into or out of dialogs. In
 * one-active mode, a global AWT mouse listener marks the panel last pressed as active, highlights
 * its title bar and announces the change as property "activeComponent". Dialog moves are forwarded
 * to SmartComponentListeners.
 */
package com.selbedor.gui.components.smart;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.UIManager;

/**
 * Manages the smart panels of one context (named): which one is active and which
 * ones moved into dialogs. A panel gets the context it was added with to a
 * <code>SmartRootPane</code>.
 */
public class SmartContextManager {

	/**
	 * No panel is activated.
	 */
	public static final int ACTIVATION_NONE = 0;

	/**
	 * The panel last clicked is the one active panel; property "activeComponent" tells.
	 */
	public static final int ACTIVATION_ONE_ACTIVE = 1;

	/**
	 * Maps context name to manager and is shared by all instances; a second manager with the same
	 * name replaces the first.
	 */
	private static HashMap managers = new HashMap();

	private String contextName;
	private int activationMode = ACTIVATION_NONE;
	private SmartPanel activeComponent;
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private ArrayList listeners = new ArrayList();
	private AWTEventListener mouseHook;

	/**
	 * Creates and registers the manager of a context.
	 * @param contextName unique name of the context
	 */
	public SmartContextManager(String contextName) {
		this.contextName = contextName;
		synchronized (managers) {
			managers.put(contextName, this);
		}
	}

	/**
	 * Returns null for a context without a manager; the SmartPanel callers check for that.
	 */
	static SmartContextManager getContextManager(String contextName) {
		synchronized (managers) {
			return (SmartContextManager)managers.get(contextName);
		}
	}

	/**
	 * @return name of the context
	 */
	public String getContextName() {
		return contextName;
	}

	/**
	 * @param mode <code>ACTIVATION_NONE</code> or <code>ACTIVATION_ONE_ACTIVE</code>
	 */
	public void setActivationMode(int mode) {
		activationMode = mode;
		// The hook is installed once; setting the mode again does not add a second listener.
		if (mode == ACTIVATION_ONE_ACTIVE && mouseHook == null) {
			mouseHook = new AWTEventListener() {
				public void eventDispatched(AWTEvent e) {
					if (e.getID() != MouseEvent.MOUSE_PRESSED)
						return;
					// Walks from the pressed component up through the parents to the first
					// SmartPanel of this context. Panels of other contexts on the way are passed
					// over, and a press outside any panel of the context changes nothing.
					for (Component c = (Component)e.getSource(); c != null; c = c.getParent())
						if (c instanceof SmartPanel && contextName.equals(((SmartPanel)c).contextName)) {
							setActiveComponent((SmartPanel)c);
							return;
						}
				}
			};
			// Listens on the toolkit, so presses in every window are seen, not only in the one
			// holding the panels.
			Toolkit.getDefaultToolkit().addAWTEventListener(mouseHook, AWTEvent.MOUSE_EVENT_MASK);
		} else if (mode != ACTIVATION_ONE_ACTIVE && mouseHook != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(mouseHook);
			mouseHook = null;
			// Leaving one-active mode removes the hook and clears the active panel, which resets
			// its title bar.
			setActiveComponent(null);
		}
	}

	/**
	 * @param name property name ("activeComponent")
	 * @param l the listener
	 */
	public void addPropertyChangeListener(String name, PropertyChangeListener l) {
		changes.addPropertyChangeListener(name, l);
	}

	/**
	 * @param l listener to add
	 */
	public void addSmartComponentListener(SmartComponentListener l) {
		listeners.add(l);
	}

	/**
	 * @param l listener to remove
	 */
	public void removeSmartComponentListener(SmartComponentListener l) {
		listeners.remove(l);
	}

	/**
	 * Makes the panel the active one (null: none) and tells the "activeComponent" listeners.
	 * @param panel panel of this context, or null
	 */
	public void setActiveComponent(SmartPanel panel) {
		SmartPanel old = activeComponent;
		// If the panel is the same one (or null twice), nothing changes and no event is fired.
		if (old == panel)
			return;
		activeComponent = panel;
		if (old != null)
			old.setTitleBarBackground(null);
		if (panel != null)
			panel.setTitleBarBackground(UIManager.getColor("textHighlight"));
		changes.firePropertyChange("activeComponent", old, panel);
	}

	void panelClosed(SmartPanel panel) {
		if (activeComponent == panel)
			setActiveComponent(null);
	}

	void fireDialog(boolean created, Component panel, Component dialog) {
		SmartComponentEvent e = new SmartComponentEvent(this, panel, dialog);
		// Listeners are copied before they are called, so a listener may add or remove listeners
		// while being notified.
		SmartComponentListener[] l = (SmartComponentListener[])listeners.toArray(new SmartComponentListener[listeners.size()]);
		for (int i = 0; i < l.length; i++) {
			if (created)
				l[i].dialogCreated(e);
			else
				l[i].dialogClosed(e);
		}
	}
}
