package com.selbedor.velrano.menu;

import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

/**
 * Keeps a menu bar as a tree of nodes addressed by paths of node names separated by
 * "." (a leading "/" is the menu bar itself, e.g. "/Window" = "Window").
 */
public interface MenuManager {

	/**
	 * Adds or changes the node at the descriptor's path (with the missing nodes above it).
	 * @return true if done
	 */
	boolean addMenuNode(MenuNodeDescriptor descriptor);

	/**
	 * Adds or changes the node at a path, bound to the action of the given ID.
	 * @return true if done
	 */
	boolean addMenuNode(String nodePath, String actionID);

	/**
	 * @return a copy of the node at the path, or null if there is none
	 */
	MenuNodeDescriptor getNodeDescriptor(String nodePath);

	/**
	 * Changes an existing node.
	 * @return false if there is no node at the path
	 */
	boolean setNodeDescriptor(String nodePath, MenuNodeDescriptor descriptor);

	/**
	 * @return the node bound to the action of this ID, or null
	 */
	MenuNodeDescriptor getAction(String actionID);

	/**
	 * @return the node at the path and all nodes below it, or null if there is none
	 */
	MenuNodeDescriptor[] list(String nodePath);

	/**
	 * Removes the node at the path with the nodes below it.
	 */
	void removeMenuNode(String nodePath);

	/**
	 * @return the Swing item of the node at the path, or null
	 */
	JMenuItem getMenuItem(String nodePath);

	/**
	 * Lets a listener follow the menu at the path.
	 */
	void addListener(String nodePath, MenuListener listener);
}
