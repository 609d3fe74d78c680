/*
 * Adapts a Velrano node to Swing's TreeNode so that a JTree can show it. Each wrapper builds
 * wrappers for its children once, when they are first needed, and passes itself to them as their
 * parent.
 */
package com.selbedor.velrano;

import velrano.core.Node;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Tree node showing a node of the Velrano tree (e.g. <code>Root.getRoot()</code>) and,
 * below it, the node's children as they were when first asked for.
 */
public class RootTreeNode implements TreeNode {

	private Node node;
	private RootTreeNode parent;
	private Vector kids;

	/**
	 * @param node the Velrano node shown
	 */
	public RootTreeNode(Node node) {
		this(node, null);
	}

	private RootTreeNode(Node node, RootTreeNode parent) {
		this.node = node;
		this.parent = parent;
	}

	/**
	 * @return the Velrano node shown
	 */
	public Node getNode() {
		return node;
	}

	private synchronized Vector getKids() {
		// The list is built once and then reused, so later changes to the node's children do not
		// show. A null children array gives no children.
		if (kids == null) {
			kids = new Vector();
			Node[] n = node.getChildren();
			for (int i = 0; n != null && i < n.length; i++)
				kids.add(new RootTreeNode(n[i], this));
		}
		return kids;
	}

	public TreeNode getChildAt(int childIndex) {
		return (TreeNode)getKids().get(childIndex);
	}

	public int getChildCount() {
		// A leaf reports 0 without building the child list.
		return isLeaf() ? 0 : getKids().size();
	}

	public TreeNode getParent() {
		return parent;
	}

	public int getIndex(TreeNode child) {
		// Children are matched by identity, since this class does not override equals. A node that
		// is not one of the children gives -1.
		return getKids().indexOf(child);
	}

	public boolean getAllowsChildren() {
		return !node.isLeaf();
	}

	public boolean isLeaf() {
		return node.isLeaf();
	}

	public Enumeration children() {
		return getKids().elements();
	}

	/**
	 * @return name of the Velrano node
	 */
	public String toString() {
		return node.getIdentifier().getName();
	}
}
