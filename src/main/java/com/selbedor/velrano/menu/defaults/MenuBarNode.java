/*
 * Root node of the menu tree, with an empty name and no parent; it owns the JMenuBar and a map
 * from action ID to Action. addNode and findNode walk a path token by token from this node.
 * Changes to the tree or to node fields reach Swing only when recreateMenu runs fill and build,
 * which most methods here call but addNode does not.
 */
package com.selbedor.velrano.menu.defaults;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuListener;

import com.selbedor.velrano.menu.MenuAbstractAction;

/**
 * Top of a menu tree and its menu bar. Paths are node names separated by "." or "/".
 * The Swing menus are brought up to date by <code>recreateMenu</code>; components that
 * others added to the bar or its menus stay after the ones of the tree.
 */
public class MenuBarNode extends MenuNode {

	private JMenuBar bar = new JMenuBar();
	private HashMap actions = new HashMap();

	/**
	 * Creates an empty tree.
	 */
	public MenuBarNode() {
		super("", null);
	}

	/**
	 * @return the menu bar
	 */
	public JMenuBar getJMenuBar() {
		return bar;
	}

	/**
	 * @return the node at the path, or null
	 */
	public MenuNode findNode(String path) {
		MenuNode n = this;
		// The walk stops with null at the first missing name; "/Window" and "Window" both yield
		// the single token Window.
		for (StringTokenizer t = new StringTokenizer(path, "./"); n != null && t.hasMoreTokens();)
			n = n.getChild(t.nextToken());
		// An empty path leaves n at the root, which is never returned.
		return n == this ? null : n;
	}

	/**
	 * Adds the node at the path with the missing nodes above it; returns the existing one if any.
	 * @param path node path
	 * @param action action to show at the node, or null
	 * @return the node
	 */
	public MenuNode addNode(String path, Action action) {
		MenuNode n = this;
		for (StringTokenizer t = new StringTokenizer(path, "./"); t.hasMoreTokens();) {
			String name = t.nextToken();
			MenuNode c = n.getChild(name);
			if (c == null) {
				// Missing nodes are appended after their siblings.
				c = new MenuNode(name, n);
				n.children.add(c);
			}
			n = c;
		}
		if (action != null) {
			n.setActionID(getID(action));
			actions.put(getID(action), action);
		}
		return n;
	}

	/**
	 * Removes the node at the path with the nodes below it.
	 */
	public void removeNode(String path) {
		MenuNode n = findNode(path);
		if (n != null) {
			// parent is never null here, since findNode never returns the root.
			n.parent.children.remove(n);
			recreateMenu();
		}
	}

	/**
	 * @return the first node showing the action of this ID, or null
	 */
	public MenuNode getNodeForAction(String actionID) {
		return findAction(this, actionID);
	}

	private MenuNode findAction(MenuNode n, String actionID) {
		// Searches a node before its children and siblings in menu order, so the first match in
		// menu order wins.
		if (actionID.equals(n.getActionID()))
			return n;
		for (int i = 0; i < n.children.size(); i++) {
			MenuNode f = findAction((MenuNode)n.children.get(i), actionID);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * Adds an action (ID: its "ActionID" value, else its name) to the nodes of its ID; a
	 * <code>MenuAbstractAction</code> gets the node at its ID.
	 */
	public void addAction(Action a) {
		if (a instanceof MenuAbstractAction)
			addNode(getID(a), a);
		else
			actions.put(getID(a), a);
		recreateMenu();
	}

	/**
	 * Removes an action; its nodes stay, without action.
	 */
	public void removeAction(Action a) {
		// Only the registered instance is removed, so another action with the same ID does
		// nothing; nodes showing the ID become disabled items on the next rebuild.
		if (actions.get(getID(a)) == a) {
			actions.remove(getID(a));
			recreateMenu();
		}
	}

	/**
	 * Lets a listener follow the menu at the path (created if missing).
	 */
	public void addListener(String path, MenuListener l) {
		addNode(path, null).setMenuListener(l);
		recreateMenu();
	}

	/**
	 * @return the Swing item last built for the node at the path, or null
	 */
	public JMenuItem getMenuItem(String path) {
		MenuNode n = findNode(path);
		return n == null ? null : n.item;
	}

	/**
	 * Brings the menu bar up to date with the tree.
	 */
	public void recreateMenu() {
		fill(bar, this);
		bar.revalidate();
		bar.repaint();
	}

	private void fill(Container c, MenuNode n) {
		// Only components this tree put in are removed, so components others added stay; the
		// tree's own are inserted from index 0, so the others follow them.
		for (int i = 0; i < n.shown.size(); i++)
			c.remove((Component)n.shown.get(i));
		n.shown.clear();
		for (int i = 0; i < n.children.size(); i++) {
			MenuNode child = (MenuNode)n.children.get(i);
			Component comp;
			// Only a leaf whose name starts with "separator", e.g. "separator1", becomes a
			// separator.
			if (child.children.isEmpty() && child.name.startsWith("separator"))
				comp = new JPopupMenu.Separator();
			else
				comp = build(child, n == this);
			if (c instanceof JMenu)
				((JMenu)c).add(comp, i);
			else
				c.add(comp, i);
			n.shown.add(comp);
		}
	}

	private JMenuItem build(MenuNode n, boolean top) {
		JMenuItem it = n.getMenuItem();
		Action a = n.getActionID() == null ? null : (Action)actions.get(n.getActionID());
		// A given item is used as it is, and its children are not filled in.
		if (it == null && (top || !n.children.isEmpty())) {
			if (n.menu == null)
				n.menu = new JMenu(n.name);
			it = n.menu;
			if (n.getMenuListener() != null) {
				// Removing first keeps a listener from being added again at each rebuild; the
				// JMenu is built once and reused.
				n.menu.removeMenuListener(n.getMenuListener());
				n.menu.addMenuListener(n.getMenuListener());
			}
			fill(n.menu, n);
		} else if (it == null) {
			it = a == null ? new JMenuItem(n.name) : new JMenuItem(a);
			if (a == null)
				it.setEnabled(false);
		}
		String text = n.getText();
		if (text != null) {
			int m = text.indexOf('&');
			// "&File" gives the text "File" with mnemonic 'F'; an '&' at the end is kept as text.
			if (m >= 0 && m + 1 < text.length()) {
				text = text.substring(0, m) + text.substring(m + 1);
				it.setMnemonic(text.charAt(m));
			}
			it.setText(text);
		}
		n.item = it;
		return it;
	}

	private static String getID(Action a) {
		String id = (String)a.getValue("ActionID");
		return id != null ? id : (String)a.getValue(Action.NAME);
	}
}
