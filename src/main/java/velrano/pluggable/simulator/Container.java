/*
 * Base for simulated entities that have children. Children are kept in insertion order in a map
 * that is also the lock guarding it. Lookup, listing and removal go through that lock. resolve
 * walks a target name down the tree one child at a time until it reaches the named entity.
 */
package velrano.pluggable.simulator;

import velrano.pluggable.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Simulated entity with children. Every container has the structural queries
 * <code>add</code>, <code>modify</code>, <code>remove</code> and <code>list</code>, through
 * which its children are managed remotely.
 */
public abstract class Container extends EntityImpl {

	/**
	 * Children by name, in the order they were added.
	 */
	private Map children = new LinkedHashMap();

	/**
	 * Creates the container with its structural queries.
	 *
	 * @param name name within the parent.
	 * @param parent parent container, <code>null</code> for the root.
	 * @throws RemoteException if the parent already has a child of this name.
	 */
	public Container(String name, Container parent) throws RemoteException {
		// The structural queries are built after super returns and after field initialization, so
		// the children map exists when each query, constructed with this container as parent, is
		// added.
		super(name, parent);
		new DatabaseProxyImpl.AddQuery(this);
		new ModifyQuery(this);
		new RemoveQuery(this);
		new DatabaseProxyImpl.ListQuery(this);
	}

	/**
	 * Adds a child; called by the child's constructor.
	 * @param child new child.
	 * @throws RemoteException if a child of the same name exists.
	 */
	void addChild(Entity child) throws RemoteException {
		synchronized (children) {
			// Names are unique per container; a second child with the same name is refused and the
			// map stays unchanged.
			if (children.containsKey(child.getName())) {
				RemoteException re = new RemoteException(this,
					"Simulated entity '" + getFullName() + "' already has a child named '" + child.getName() + "'.");
				re.putValue("child", child.getName());
				throw re;
			}
			children.put(child.getName(), child);
		}
	}

	/**
	 * @return copy of the children map (name to <code>Entity</code>).
	 */
	Map getChildren() {
		synchronized (children) {
			// A copy lets callers such as the list query iterate without holding the lock and
			// without seeing later changes.
			return new LinkedHashMap(children);
		}
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#getChildByName(String)
	 */
	public Entity getChildByName(String name) {
		synchronized (children) {
			return (Entity)children.get(name);
		}
	}

	/**
	 * @see velrano.pluggable.simulator.Entity#removeChild(Entity)
	 */
	public void removeChild(Entity child) {
		synchronized (children) {
			// Removes only if the map still holds this very object, so an older entity of the same
			// name cannot evict a newer one.
			if (children.get(child.getName()) == child)
				children.remove(child.getName());
		}
	}

	/**
	 * Resolves this container or, through the child named next in <code>uri</code>, an entity below it.
	 * @see velrano.pluggable.simulator.Entity#resolve(SimulatorURI)
	 */
	public Entity resolve(SimulatorURI uri) throws RemoteException {
		// Recursion ends here when the target path equals this container's full name; otherwise
		// the next child name decides where to descend, and a missing child fails with the target
		// attached.
		if (uri.comparePath(getFullName()))
			return this;
		String cname = uri.getChildName(getFullName());
		Entity child = cname == null ? null : getChildByName(cname);
		if (child == null) {
			RemoteException re = new RemoteException(this,
				"Cannot resolve the name '" + uri.ri + "': no such simulated entity.");
			re.putValue("uri", uri.ri.toString());
			re.putValue("getFullName()", getFullName());
			throw re;
		}
		return child.resolve(uri);
	}

	/**
	 * Destroys all children, then detaches this container.
	 * @see velrano.pluggable.simulator.Entity#destroy()
	 */
	public void destroy() {
		// Destroys over a snapshot of the children, so the loop does not depend on the map while
		// each child is destroyed.
		ArrayList all = new ArrayList(getChildren().values());
		for (int i = 0; i < all.size(); i++)
			((Entity)all.get(i)).destroy();
		super.destroy();
	}
}
