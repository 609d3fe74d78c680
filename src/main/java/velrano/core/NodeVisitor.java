package velrano.core;

/**
 * Visitor of the nodes of a {@link TreeTraversal}.
 */
public abstract class NodeVisitor {

	/** @param n the visited node */
	public abstract void visit(Node n);
}
