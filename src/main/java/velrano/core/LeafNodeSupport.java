/*
 * Base for the managers that hang directly under the root; the NodeSupport constructor adds each
 * one to the root as a child. isLeaf is fixed to true whatever type is passed in.
 */
package velrano.core;

/**
 * Node under {@link Root} that has no children (a manager).
 */
public class LeafNodeSupport extends NodeSupport {

	/**
	 * @param root the root, parent of this node
	 * @param name name
	 * @param shortName short name
	 * @param type node type
	 */
	public LeafNodeSupport(Root root, String name, String shortName, short type) {
		super(root, name, shortName, type);
	}

	/** @return always <code>true</code>. */
	public boolean isLeaf() {
		// Overrides the type-based check in NodeSupport, so the node counts as a leaf even if it
		// is given NODETYPE_INTERNALNODE.
		return true;
	}
}
