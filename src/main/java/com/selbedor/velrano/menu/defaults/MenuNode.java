/*
 * Node of the menu tree. MenuBarNode reads and writes its package fields directly: children in
 * menu order, shown as the components it last inserted for this node, and menu and item as the
 * Swing objects it last built. Moving a node or changing its text, action or item changes only the
 * tree until the menu bar node rebuilds.
 */
package com.selbedor.velrano.menu.defaults;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

/**
 * Node of the menu tree of a <code>MenuBarNode</code>: a menu (the top nodes and nodes with
 * children), a separator (a leaf whose name starts with "separator") or an item showing
 * the action of its action ID.
 */
public class MenuNode {

	String name;
	MenuNode parent;
	ArrayList children = new ArrayList();
	/** Components last put into this node's menu by the menu bar node. */
	ArrayList shown = new ArrayList();
	/**
	 * Built once by the menu bar node and reused across rebuilds.
	 */
	JMenu menu;
	JMenuItem item;
	private String text;
	private String actionID;
	private JMenuItem menuItem;
	private MenuListener menuListener;

	/**
	 * @param name name of the node within its parent
	 * @param parent the parent, or null for the menu bar
	 */
	MenuNode(String name, MenuNode parent) {
		this.name = name;
		this.parent = parent;
	}

	/**
	 * @return the node's path: the names from the top, separated by "."
	 */
	public String getPath() {
		if (parent == null)
			return "";
		String p = parent.getPath();
		// A node Report Area under Window gives "Window.Report Area"; a child of the root has no
		// leading dot.
		return p.length() == 0 ? name : p + "." + name;
	}

	/**
	 * @return the child nodes, in menu order
	 */
	public MenuNode[] getChilds() {
		return (MenuNode[])children.toArray(new MenuNode[children.size()]);
	}

	/**
	 * @return position of the node among its siblings
	 */
	public int getIndex() {
		return parent == null ? 0 : parent.children.indexOf(this);
	}

	/**
	 * Moves the node to a position among its siblings (the last one if too big).
	 */
	public void setIndex(int index) {
		if (parent == null)
			return;
		parent.children.remove(this);
		// The index is clamped after removal: among three siblings, setIndex(10) gives 2, the last
		// place, and a negative index gives 0.
		parent.children.add(Math.max(0, Math.min(index, parent.children.size())), this);
	}

	/**
	 * @return text shown, "&amp;" marking the mnemonic; null: the action's name or the node name
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

	/**
	 * @return the item given to be shown as it is, or null
	 */
	public JMenuItem getMenuItem() {
		return menuItem;
	}

	public void setMenuItem(JMenuItem menuItem) {
		this.menuItem = menuItem;
	}

	public MenuListener getMenuListener() {
		return menuListener;
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	MenuNode getChild(String childName) {
		// Returns the first child with that name; addNode reuses existing nodes, so names stay
		// unique within a parent.
		for (int i = 0; i < children.size(); i++)
			if (((MenuNode)children.get(i)).name.equals(childName))
				return (MenuNode)children.get(i);
		return null;
	}
}
