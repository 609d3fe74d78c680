/*
 * Presents a naming context as a lazily expanded Swing tree. Each node holds the context, the
 * filter, its parent, its full name and the object last bound to it. Children are built by listing
 * the bindings under the node's name the first time the tree asks for a count, a child, an index
 * or the children, and each child gets the same context and filter. A failed listing becomes a
 * single text child holding the error message. The bound object is the one the listing returned
 * until lookup replaces it.
 */
package com.selbedor.gui.components.activetree;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.selbedor.naming.CompName;
import com.selbedor.naming.SearchFilter;

/**
 * Tree node of a name in a naming context: it knows its full name (path), the object bound to
 * it and lists the names below it (those a search filter accepts) when first asked. A listing
 * that fails shows one child "Search failed: ...". A node may be disabled (e.g. not selectable).
 */
public class ContextTreeNode implements TreeNode {
	private Context context;
	private SearchFilter filter;
	private ContextTreeNode parent;
	private Name path;
	private Object object;
	private boolean enabled = true;
	/**
	 * Child nodes, null until a listing finds at least one entry. Children are ContextTreeNodes,
	 * except the single failure node, which is a DefaultMutableTreeNode.
	 */
	private Vector kids;

	/**
	 * Creates the root node of context.
	 * @param context the naming context
	 * @param filter accepts the names shown, null shows all
	 */
	public ContextTreeNode(Context context, SearchFilter filter) {
		// The root has no parent, an empty name (shown as "/") and no bound object, so getType and
		// getBinding see null until lookup is called.
		this(context, filter, null, new CompName(), null);
	}

	private ContextTreeNode(Context context, SearchFilter filter, ContextTreeNode parent, Name path, Object object) {
		this.context = context;
		this.filter = filter;
		this.parent = parent;
		this.path = path;
		this.object = object;
	}

	/**
	 * @return full name of the node in the context
	 */
	public Name getPath() {
		return path;
	}

	/**
	 * @return class of the bound object, null if the name is bound to nothing
	 */
	public Class getType() {
		return object == null ? null : object.getClass();
	}

	/**
	 * Looks the name up in the context again and keeps the result as the bound object.
	 * @return the bound object
	 * @throws NamingException if the lookup fails
	 */
	public Object lookup() throws NamingException {
		object = context.lookup(path);
		return object;
	}

	/**
	 * @return the name as a binding of its full name to its object
	 */
	public Binding getBinding() {
		return new Binding(path.toString(), object == null ? null : object.getClass().getName(), object);
	}

	/**
	 * @return whether the node is enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled whether the node is enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Lists the children; an empty listing is not kept, so names bound later show up.
	 */
	private synchronized Vector getKids() {
		// Synchronized so that two threads asking at once do not both list. Once kids is set the
		// same Vector is returned, so child indexes stay stable for the tree.
		if (kids != null)
			return kids;
		Vector v = new Vector();
		try {
			SearchControls sc = new SearchControls();
			NamingEnumeration en = context.listBindings(path);
			while (en.hasMore()) {
				Binding b = (Binding)en.next();
				// The child's name is a clone of this path with the binding's name appended, so
				// the parent's path is left unchanged; e.g. path a/b and binding c give a/b/c.
				Name n = ((Name)path.clone()).add(b.getName());
				// The filter gets the child's full name and bound object, with a fresh default
				// SearchControls.
				if (filter == null || filter.isAcceptable(n, b.getObject(), null, sc))
					v.add(new ContextTreeNode(context, filter, this, n, b.getObject()));
			}
		} catch (NamingException e) {
			// Children found before the failure are dropped, so the listing shows only the error
			// node. This non-empty result is kept, so the failed listing is not retried.
			v.clear();
			v.add(new DefaultMutableTreeNode("Search failed: " + e.getMessage(), false));
		}
		// An empty listing leaves kids null, so every later getChildCount or isLeaf lists the
		// context again.
		if (v.size() > 0)
			kids = v;
		return v;
	}

	public TreeNode getChildAt(int childIndex) {
		return (TreeNode)getKids().get(childIndex);
	}

	public int getChildCount() {
		return getKids().size();
	}

	public TreeNode getParent() {
		return parent;
	}

	public int getIndex(TreeNode node) {
		return getKids().indexOf(node);
	}

	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * @return true if no names lie below this one
	 */
	public boolean isLeaf() {
		// Decides by listing the children, so asking whether a node is a leaf may call the
		// context.
		return getChildCount() == 0;
	}

	public Enumeration children() {
		return getKids().elements();
	}

	/**
	 * @return the last component of the name
	 */
	public String toString() {
		return path.isEmpty() ? "/" : path.get(path.size() - 1);
	}
}
