/*
 * Keeps an entity's name and parent and derives everything else by walking up the parent chain on
 * each call: the full name, the URI, and the database root. The constructor registers the entity
 * with its parent immediately. Name validity is only checked later, in initialize. destroy undoes
 * the registration, but only while the parent still holds this exact object under its name.
 */
package velrano.pluggable.simulator;

import velrano.pluggable.RemoteException;
import velrano.pluggable.RemoteInfo;

import java.net.URI;

/**
 * Base of all simulated entities: name, parent and the names derived from them.
 * The constructor adds the entity to its parent.
 */
public abstract class EntityImpl implements Entity {

	/**
	 * Name within the parent.
	 */
	private String name;

	/**
	 * Parent container, <code>null</code> for the database root.
	 */
	private Container parent;

	/**
	 * Creates the entity and adds it to <code>parent</code>.
	 *
	 * @param name name within the parent.
	 * @param parent parent container, <code>null</code> for the root.
	 * @throws RemoteException if the parent already has a child of this name.
	 */
	public EntityImpl(String name, Container parent) throws RemoteException {
		// Name and parent are assigned before addChild so the parent already sees the name when it
		// registers the child. Because this happens in the constructor, subclass constructors have
		// not yet run at that point.
		this.name = name;
		this.parent = parent;
		if (parent != null)
			parent.addChild(this);
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#getParent()
	 */
	public Entity getParent() {
		return parent;
	}

	/**
	 * Full name below the root, e.g. <code>PSBEND_M.01/current?get</code>; the root's is empty.
	 * @return the full name.
	 */
	public String getFullName() {
		if (parent == null)
			return "";
		String pf = parent.getFullName();
		// A direct child of the root gets its bare name, with no leading separator, e.g.
		// "PSBEND_M.01" rather than "/PSBEND_M.01". A "?" child of the root keeps its separator.
		if (pf.length() == 0 && "/".equals(getUpSeparator()))
			return name;
		return pf + getUpSeparator() + name;
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#getURI()
	 */
	public URI getURI() {
		String full = getFullName();
		// The full name is split at its first '?': "PSBEND_M.01/current?get" gives path
		// "PSBEND_M.01/current" and query "get". Without a '?', the query part is null.
		int q = full.indexOf('?');
		return new RemoteInfo(getDatabase().getName(), null,
			q < 0 ? full : full.substring(0, q), q < 0 ? null : full.substring(q + 1)).toURI();
	}

	/**
	 * @return the simulator database (the root of the tree).
	 */
	public DatabaseProxyImpl getDatabase() {
		// The entity with no parent is taken to be the root and cast to DatabaseProxyImpl. Any
		// other parentless entity makes this cast fail.
		if (parent == null)
			return (DatabaseProxyImpl)this;
		return parent.getDatabase();
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#getUpSeparator()
	 */
	public String getUpSeparator() {
		return "/";
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#isStructural()
	 */
	public boolean isStructural() {
		return false;
	}

	/**
	 * A leaf has no children.
	 * @see velrano.pluggable.simulator.Entity#getChildByName(String)
	 */
	public Entity getChildByName(String name) {
		return null;
	}

	/**
	 * A leaf has no children to remove.
	 * @see velrano.pluggable.simulator.Entity#removeChild(Entity)
	 */
	public void removeChild(Entity child) {
		throw new IllegalArgumentException("Simulated entity '" + getFullName() + "' has no children.");
	}

	/**
	 * Checks the name: it may not contain the separators <code>/</code> and <code>?</code>.
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		// The root is exempt because its name is never part of a full name. For a child, a null or
		// empty name, or one containing a separator, would break getFullName and URI splitting.
		if (parent != null && (name == null || name.length() == 0 || name.indexOf('/') >= 0 || name.indexOf('?') >= 0)) {
			RemoteException re = new RemoteException(this, "Illegal name of a simulated entity.");
			re.putValue("name", name);
			throw re;
		}
	}

	/**
	 * Detaches this entity from its parent if it is still there.
	 * @see velrano.pluggable.simulator.Entity#destroy()
	 */
	public void destroy() {
		// The identity check means a stale entity, whose name now maps to a different child,
		// leaves that child in place.
		if (parent != null && parent.getChildByName(name) == this)
			parent.removeChild(this);
	}

	/**
	 * @return the URI of this entity.
	 */
	public String toString() {
		return getURI().toString();
	}
}
