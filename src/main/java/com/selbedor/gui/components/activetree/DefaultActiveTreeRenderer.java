/*
 * Renders tree cells with the default label styling, then lets subclasses choose the icon and
 * enabled look of each node by overriding getIcon and getEnabled, which receive the node's user
 * object rather than the node.
 */
package com.selbedor.gui.components.activetree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that asks two overridable methods for the icon and the enabled state of a
 * node's user object (the user object of a DefaultMutableTreeNode, otherwise the node itself).
 */
public class DefaultActiveTreeRenderer extends DefaultTreeCellRenderer {

	/**
	 * Creates the renderer.
	 */
	public DefaultActiveTreeRenderer() {
		super();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus) {
		// The super call sets the text, colours and default icon first; the lines below only
		// override the icon and the enabled state.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)value).getUserObject() : value;
		Icon icon = getIcon(userObject, leaf, expanded);
		setIcon(icon);
		// The same icon is used when disabled, so a disabled node keeps its picture instead of a
		// greyed default.
		setDisabledIcon(icon);
		// A node looks enabled only when both the tree and getEnabled say so; a disabled tree
		// greys every node.
		setEnabled(tree.isEnabled() && getEnabled(userObject));
		return this;
	}

	/**
	 * @return the icon of the user object: the default leaf, open or closed icon
	 */
	public Icon getIcon(Object userObject, boolean leaf, boolean expanded) {
		return leaf ? getLeafIcon() : expanded ? getOpenIcon() : getClosedIcon();
	}

	/**
	 * @return whether the user object is shown enabled: always true here
	 */
	public boolean getEnabled(Object userObject) {
		return true;
	}
}
