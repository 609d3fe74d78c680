/*
 * Shows the tree below a given root node in a JTree, drawing expand handles for the root's
 * children too.
 */
package com.selbedor.gui.components;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * A tree over a tree of nodes that build their children themselves (e.g. a node tree
 * of the running framework), with handles at the root level.
 */
public class ActiveTree extends JTree {

	/**
	 * @param root root node of the tree
	 */
	public ActiveTree(TreeNode root) {
		super(root);
		setShowsRootHandles(true);
	}
}
