/*
 * Tree traversal whose descends rule answers true for every node, so the children of leaf nodes
 * are visited as well.
 */
package velrano.core;

/**
 * Traversal that goes into the children of every node, leaves included.
 */
public class LeafTreeTraversal extends TreeTraversal {

	/**
	 * @param root first node
	 * @param visitor visitor
	 */
	public LeafTreeTraversal(Node root, NodeVisitor visitor) {
		super(root, visitor);
	}

	/** @return always <code>true</code>. */
	protected boolean descends(Node n) {
		return true;
	}
}
