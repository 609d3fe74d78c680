package velrano.core;

/**
 * Node of the framework tree under {@link Root}.
 */
public interface Node extends Identifiable {

	/** Type of a node that may have children. */
	short NODETYPE_INTERNALNODE = 1;
	/** Type of a node without children. */
	short NODETYPE_LEAFNODE = 0;

	/** @param visitor visits this node */
	void accept(NodeVisitor visitor);

	/** Destroys this node and its children and removes it from its parent. */
	void destroy();

	/** @return the children, never <code>null</code>. */
	Node[] getChildren();

	/** @return the parent or <code>null</code> for a root. */
	Node getParent();

	/**
	 * @param visitor visitor of the traversal
	 * @return traversal of the subtree of this node
	 */
	TreeTraversal getTreeTraversal(NodeVisitor visitor);

	/** @return <code>true</code> after {@link #destroy()}. */
	boolean isDestroyed();

	/** @return <code>true</code> if the node has no children by definition. */
	boolean isLeaf();

	/** @return <code>true</code> if the node logs debug messages. */
	boolean isDebug();

	/** Called after the node was added to its parent. */
	void nodeAddNotify();

	/** Called before the node is removed from its parent. */
	void nodeRemoveNotify();
}
