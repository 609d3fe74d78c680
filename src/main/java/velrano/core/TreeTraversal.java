/*
 * Walks the subtree below the root depth-first and calls the visitor's accept once per node,
 * either before or after that node's children. Subclasses can override descends to stop the walk
 * below chosen nodes; by default it goes below every non-leaf.
 */
package velrano.core;

/**
 * Traversal of the subtree of a node, calling a {@link NodeVisitor} for each node.
 * Descends into the children of nodes that are not leaves.
 */
public class TreeTraversal {

	/** The first node of the traversal. */
	protected Node root;
	/** The visitor. */
	protected NodeVisitor visitor;

	/**
	 * @param root first node
	 * @param visitor visitor
	 */
	public TreeTraversal(Node root, NodeVisitor visitor) {
		this.root = root;
		this.visitor = visitor;
	}

	/**
	 * Visits every node of the subtree.
	 * @param parentsFirst if <code>true</code> each node is visited before its children,
	 *  otherwise after them
	 */
	public void traverseParentsFirst(boolean parentsFirst) {
		traverse(root, parentsFirst);
	}

	private void traverse(Node n, boolean parentsFirst) {
		if (parentsFirst)
			n.accept(visitor);
		if (descends(n)) {
			Node[] c = n.getChildren();
			for (int i = 0; i < c.length; i++)
				traverse(c[i], parentsFirst);
		}
		// In post-order a node is visited only after its whole subtree, so a root with two leaf
		// children gives child 0, child 1, root.
		if (!parentsFirst)
			n.accept(visitor);
	}

	/**
	 * @param n a node
	 * @return <code>true</code> if the traversal goes into its children
	 */
	protected boolean descends(Node n) {
		return !n.isLeaf();
	}
}
