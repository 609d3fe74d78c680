/*
 * Base implementation of a tree node. It keeps an identifier whose qualified names follow the
 * parent chain, a list of children and debug and destroyed flags. Nodes link themselves: the
 * constructor adds the new node to its parent, and destroy tears down the subtree and then
 * detaches the node. The child list is guarded by its own lock, and readers get snapshot arrays.
 */
package velrano.core;

import java.util.ArrayList;

/**
 * Base implementation of {@link Node}: identifier, parent, list of children,
 * debug flag (taken over from the parent when added) and destruction of the subtree.
 */
public class NodeSupport implements Node {

	/**
	 * Fixed at construction; there is no setter, so a node never moves to another parent.
	 */
	private Node parent;
	private Identifier identifier;
	private short type;
	private ArrayList children = new ArrayList();
	private boolean debug;
	/**
	 * Set at the start of destroy and never cleared, which makes destroy run only once.
	 */
	private boolean destroyed;

	/**
	 * Creates a node and adds it to its parent.
	 * @param parent parent node
	 * @param name full name of the node
	 * @param shortName short name of the node
	 * @param type {@link Node#NODETYPE_INTERNALNODE} or {@link Node#NODETYPE_LEAFNODE}
	 */
	public NodeSupport(Node parent, String name, String shortName, short type) {
		this.parent = parent;
		this.type = type;
		// The identifier is chained to the parent's identifier, so qualified names include all
		// ancestors, e.g. "Root.Loader".
		identifier = new IdentifierSupport(parent == null ? null : parent.getIdentifier(), name, shortName, type);
		// This runs inside the constructor, so nodeAddNotify and any override of it run before a
		// subclass constructor body and its field initializers; a parent that is not a NodeSupport
		// is not told about the child.
		if (parent instanceof NodeSupport)
			((NodeSupport) parent).addChild(this);
	}

	/**
	 * Creates a node without parent (a root).
	 * @param name full name of the node
	 * @param shortName short name of the node
	 * @param type node type
	 */
	public NodeSupport(String name, String shortName, short type) {
		this(null, name, shortName, type);
	}

	/** @param node child to add; its <code>nodeAddNotify()</code> is called */
	public void addChild(Node node) {
		synchronized (children) {
			// Duplicates are not checked, so adding the same node twice lists it twice.
			children.add(node);
		}
		// Called outside the lock so the notified node can call back into this parent without
		// holding its list.
		node.nodeAddNotify();
	}

	/** @param node child to remove; its <code>nodeRemoveNotify()</code> is called */
	public void removeChild(Node node) {
		// The child is notified before it leaves the list, while it is still reachable through
		// getChildren.
		node.nodeRemoveNotify();
		synchronized (children) {
			// by identity: distinct nodes may be equal
			for (int i = 0; i < children.size(); i++)
				if (children.get(i) == node) {
					children.remove(i);
					break;
				}
		}
	}

	/** @see Node#getChildren() */
	public Node[] getChildren() {
		synchronized (children) {
			// A copy taken under the lock, so callers may iterate it while children are added or
			// removed.
			Node[] n = new Node[children.size()];
			children.toArray(n);
			return n;
		}
	}

	/** @see Node#getParent() */
	public Node getParent() {
		return parent;
	}

	/** @see Identifiable#getIdentifier() */
	public Identifier getIdentifier() {
		return identifier;
	}

	/** @see Node#accept(NodeVisitor) */
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}

	/** @see Node#getTreeTraversal(NodeVisitor) */
	public TreeTraversal getTreeTraversal(NodeVisitor visitor) {
		return new TreeTraversal(this, visitor);
	}

	/** @see Node#isLeaf() */
	public boolean isLeaf() {
		// Decided only by the type given at construction; subclasses such as LeafNodeSupport
		// override this.
		return type == NODETYPE_LEAFNODE;
	}

	/** @see Node#isDebug() */
	public boolean isDebug() {
		return debug;
	}

	/** @param debug new debug flag */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** Takes over the debug flag of the parent. */
	public void nodeAddNotify() {
		// The flag is only ever turned on here and only when the node is added, so a later change
		// of the parent's flag does not reach existing children.
		if (parent != null && parent.isDebug())
			debug = true;
	}

	/** @see Node#nodeRemoveNotify() */
	public void nodeRemoveNotify() {
	}

	/** @see Node#isDestroyed() */
	public boolean isDestroyed() {
		return destroyed;
	}

	/** Destroys the children, then removes this node from its parent. */
	public void destroy() {
		// Also stops re-entry when a child's destruction leads back here.
		if (destroyed)
			return;
		// Set before the children are visited, so any path that reaches this node again returns at
		// once.
		destroyed = true;
		// Iterates a snapshot because each child removes itself from this list while being
		// destroyed.
		Node[] c = getChildren();
		for (int i = 0; i < c.length; i++)
			c[i].destroy();
		// Children are gone before this node detaches from its parent, so the parent's list never
		// holds a half-destroyed subtree.
		if (parent instanceof NodeSupport)
			((NodeSupport) parent).removeChild(this);
	}

	/** @return the qualified long name. */
	public String toString() {
		return identifier.getQualifiedLongName();
	}
}
