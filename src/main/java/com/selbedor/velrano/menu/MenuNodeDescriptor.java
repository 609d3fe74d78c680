/*
 * Carries a partial description of a menu node between a menu manager and its callers. Each field
 * is set on its own, so a caller fills only the fields it wants to change and leaves the rest
 * unset.
 */
package com.selbedor.velrano.menu;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

/**
 * Description of a menu node, to read or change a node through a <code>MenuManager</code>.
 * Unset fields are null, an unset index is -1.
 */
public class MenuNodeDescriptor {

	private String path;
	private String text;
	private String actionID;
	/**
	 * -1 asks for no particular position among the siblings.
	 */
	private int index = -1;
	/**
	 * Either a plain item or, through the JMenu constructor, a whole menu, since JMenu is a
	 * JMenuItem.
	 */
	private JMenuItem menuItem;
	private MenuListener menuListener;

	/**
	 * @param path node path
	 */
	public MenuNodeDescriptor(String path) {
		this.path = path;
	}

	/**
	 * @param path node path
	 * @param actionID ID of the action the node shows
	 */
	public MenuNodeDescriptor(String path, String actionID) {
		this.path = path;
		this.actionID = actionID;
	}

	/**
	 * @param path node path
	 * @param menu menu shown at the node as it is
	 */
	public MenuNodeDescriptor(String path, JMenu menu) {
		this.path = path;
		this.menuItem = menu;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return text of the node; "&amp;" marks the mnemonic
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
	 * @return position of the node among its siblings
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return item shown at the node as it is, instead of one built by the manager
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

	public String toString() {
		// Leaves out the item and the listener, which have no short text form.
		return "MenuNodeDescriptor[" + path + ", text=" + text + ", action=" + actionID + ", index=" + index + "]";
	}
}
