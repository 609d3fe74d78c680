/*
 * Registry of service objects, looked up by class or interface rather than by name. Components are
 * kept in insertion order, and a lookup returns the first one assignable to the requested type.
 * installComponent adds create-if-absent on top of lookup, using the no-arg constructor. All
 * methods synchronize on the manager, so a check followed by a create is atomic.
 */
package velrano.core;

import java.util.ArrayList;

/**
 * Holds the components (services) of the framework (<code>Root.getComponentManager()</code>)
 * or of a plug (<code>plug.getServiceManager()</code>), found by their type.
 */
public class ComponentManager {

	/**
	 * Insertion order decides which component wins when several match a type; duplicates are not
	 * rejected.
	 */
	private ArrayList components = new ArrayList();

	/**
	 * @param type class or interface of the wanted component
	 * @return the first component that is an instance of <code>type</code>, or <code>null</code>
	 */
	public synchronized Object getComponent(Class type) {
		// A linear scan with isInstance, so asking for an interface or a superclass returns the
		// first component that implements or extends it.
		for (int i = 0; i < components.size(); i++)
			if (type.isInstance(components.get(i)))
				return components.get(i);
		return null;
	}

	/** @param component component to add */
	public synchronized void addComponent(Object component) {
		components.add(component);
	}

	/**
	 * Returns the component of the given class, creating it with its no-arg constructor
	 * and adding it if there is none.
	 * @param type class of the component
	 * @return the component
	 * @throws UnableToInstallComponentException if it cannot be created
	 */
	public synchronized Object installComponent(Class type) throws UnableToInstallComponentException {
		// A subclass instance already present satisfies the request, so no new object of type
		// itself is created in that case.
		Object c = getComponent(type);
		if (c != null)
			return c;
		try {
			// The class needs an accessible no-arg constructor; a missing constructor, an abstract
			// class or an interface all end up in the catch below.
			c = type.newInstance();
		} catch (Exception e) {
			// The failure is wrapped with the requested type as a named value, and nothing is
			// added, so a later call tries again.
			UnableToInstallComponentException u = new UnableToInstallComponentException(this,
				"Cannot create the component.", e);
			u.putValue("type", type);
			throw u;
		}
		// Added while the monitor is still held, so two threads asking for the same type get the
		// same instance.
		addComponent(c);
		return c;
	}
}
