/*
 * Ties a node of the tree to an application context, so code holding the family reaches the
 * context and its database through it.
 */
package velrano.models;

import velrano.core.Node;
import velrano.core.NodeSupport;
import velrano.engine.Database;
import velrano.framework.ApplicationContext;

/**
 * A group of model objects (abeans) of one application context. The abeans of a family are its
 * children; they put their requests through the database of the context.
 */
public class Family extends NodeSupport {

	private ApplicationContext context;

	/**
	 * Creates a family of the given application context, as a child of parent.
	 */
	public Family(Node parent, String name, ApplicationContext context) {
		// The name is passed twice; a family is always an internal node.
		super(parent, name, name, NODETYPE_INTERNALNODE);
		this.context = context;
	}

	/**
	 * Returns the application context this family belongs to.
	 */
	public ApplicationContext getApplicationContext() {
		return context;
	}

	/**
	 * Returns the database of the application context.
	 */
	public Database getDatabase() {
		// Delegates on each call; the context given to the constructor must not be null.
		return context.getDatabase();
	}
}
