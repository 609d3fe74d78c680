/*
 * Groups actions under one action: performing it builds a fresh popup from the list each time, so
 * actions added later appear on the next use, and nested lists become cascading submenus through
 * createItem.
 */
package com.selbedor.gui.components.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * An action holding other actions: performed, it shows them as a popup menu below
 * its source component; an ActionList inside becomes a submenu.
 */
public class ActionList extends AbstractAction {

	private ArrayList actions = new ArrayList();

	/**
	 * Creates a list without name and icon.
	 */
	public ActionList() {
	}

	/**
	 * @param name name of the list
	 * @param icon icon of the list, or null
	 */
	public ActionList(String name, Icon icon) {
		super(name, icon);
	}

	/**
	 * @param a action to add at the end
	 */
	public void addAction(Action a) {
		actions.add(a);
	}

	/**
	 * Shows the actions as a popup menu below the source component.
	 */
	public void actionPerformed(ActionEvent e) {
		// An event whose source is not a component gives no place to anchor the menu and is
		// ignored.
		if (!(e.getSource() instanceof Component))
			return;
		Component c = (Component)e.getSource();
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < actions.size(); i++)
			menu.add(createItem((Action)actions.get(i)));
		// Anchored at the source's bottom-left corner, just under it.
		menu.show(c, 0, c.getHeight());
	}

	private static JMenuItem createItem(Action a) {
		// The recursion follows the nesting, so a list must not contain itself, directly or
		// through a sublist.
		if (!(a instanceof ActionList))
			return new JMenuItem(a);
		JMenu m = new JMenu(a);
		ArrayList sub = ((ActionList)a).actions;
		for (int i = 0; i < sub.size(); i++)
			m.add(createItem((Action)sub.get(i)));
		return m;
	}
}
