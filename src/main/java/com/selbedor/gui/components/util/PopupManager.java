/*
 * Collects menu actions for one owner component and supplies a single mouse listener that, on a
 * popup trigger, builds a new menu from the current list and shows it where the click happened.
 * The same listener can be added to several components, and all of them show the owner's menu.
 */
package com.selbedor.gui.components.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Keeps the actions of a component's popup menu and shows the menu on the popup
 * trigger of every component its mouse hook is added to.
 */
public class PopupManager {

	private JComponent owner;
	private ArrayList actions = new ArrayList();
	private MouseListener mouseHook;

	/**
	 * @param owner the component the menu belongs to
	 * @param hookOwner true to add the mouse hook to the owner now
	 */
	public PopupManager(JComponent owner, boolean hookOwner) {
		this.owner = owner;
		if (hookOwner)
			owner.addMouseListener(getMouseHook());
	}

	/**
	 * @param a action to add at the end; null adds a separator
	 */
	public void addAction(Action a) {
		actions.add(a);
	}

	/**
	 * @return the actions of the menu (null for separators)
	 */
	public Action[] getActions() {
		return (Action[])actions.toArray(new Action[actions.size()]);
	}

	/**
	 * @return mouse listener showing the menu on the popup trigger
	 */
	public MouseListener getMouseHook() {
		if (mouseHook == null) {
			mouseHook = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Both press and release are checked because platforms report the popup
					// trigger on different ones.
					show(e);
				}

				public void mouseReleased(MouseEvent e) {
					show(e);
				}
			};
		}
		return mouseHook;
	}

	private void show(MouseEvent e) {
		// The owner's enabled state decides, not that of the clicked component; an empty list
		// shows nothing.
		if (!e.isPopupTrigger() || actions.isEmpty() || !owner.isEnabled())
			return;
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < actions.size(); i++) {
			if (actions.get(i) == null)
				menu.addSeparator();
			else
				menu.add((Action)actions.get(i));
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
