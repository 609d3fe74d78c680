/*
 * Ordered set of policies keyed by name, so at most one policy per class is held. It can be built
 * empty or from properties by reflection. A later policy with the same name replaces the earlier
 * one, and union merges two lists into a new one. Methods synchronize on the list and hand out
 * arrays instead of the map.
 */
package velrano.core;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.LinkedHashMap;

import velrano.core.defaults.VelranoProperties;

/**
 * List of policies, at most one per name.
 */
public class PolicyList {

	/**
	 * Keyed by Policy.getName; a replaced entry keeps its original position, since LinkedHashMap
	 * keeps the first insertion order.
	 */
	private LinkedHashMap policies = new LinkedHashMap();

	/** Creates an empty list. */
	public PolicyList() {
	}

	/**
	 * Creates the policies described by properties: key = policy class name, value = the
	 * policy value as string (converted with the String constructor of the type of the
	 * first parameter of the policy's <code>(value, short, short)</code> constructor).
	 * The policies are optional.
	 * @param props the properties
	 * @param scope scope of the created policies ({@link Policy#HIERARCHICAL} for defaults)
	 * @throws AssertionFailed if a policy cannot be created
	 */
	public PolicyList(VelranoProperties props, short scope) {
		Iterator i = props.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			try {
				// Each key must be a fully qualified class name; an unknown class leads to
				// ClassNotFoundException and so to the AssertionFailed below.
				Constructor[] cs = Class.forName(key).getConstructors();
				for (int j = 0; j < cs.length; j++) {
					Class[] p = cs[j].getParameterTypes();
					// Only a public constructor of the form (value, short, short) is used; if a
					// class has none, the key is skipped without error.
					if (p.length == 3 && p[1] == short.class && p[2] == short.class) {
						// The string is turned into the value type through that type's String
						// constructor, e.g. a first parameter of type Boolean turns "true" into
						// Boolean.TRUE.
						Object v = p[0].getConstructor(new Class[] { String.class })
							.newInstance(new Object[] { props.getProperty(key) });
						// Reflection needs boxed arguments, so importance and scope are passed as
						// Short and unboxed into the short parameters; every policy built here is
						// optional.
						addPolicy((Policy) cs[j].newInstance(new Object[] { v, new Short(Policy.OPTIONAL),
							new Short(scope) }));
						// Stops at the first matching constructor, so only one policy is created
						// per key.
						break;
					}
				}
			} catch (Exception e) {
				// Any failure while converting or constructing aborts the whole list, with the key
				// in the message and the raw string as "value".
				AssertionFailed af = new AssertionFailed(this, "Cannot create the policy '" + key + "'.", e);
				af.putValue("value", props.getProperty(key));
				throw af;
			}
		}
	}

	/** @param p policy to add; replaces one of the same name */
	public synchronized void addPolicy(Policy p) {
		// Overwrites any policy of the same class, so adding a new DebugPolicy replaces the old
		// one.
		policies.put(p.getName(), p);
	}

	/** @return the policies */
	public synchronized Policy[] getPolicies() {
		// A copy in insertion order; changing it does not change the list.
		Policy[] p = new Policy[policies.size()];
		policies.values().toArray(p);
		return p;
	}

	/**
	 * @param name policy name
	 * @return the policy of that name or <code>null</code>
	 */
	public synchronized Policy getPolicy(String name) {
		return (Policy) policies.get(name);
	}

	/** @return <code>true</code> if there is no policy */
	public synchronized boolean isEmpty() {
		return policies.isEmpty();
	}

	/** @return <code>true</code> if a policy is hierarchical */
	public synchronized boolean containsHierarchical() {
		// Used to tell whether a list must also reach the subtree; an empty list gives false.
		Iterator i = policies.values().iterator();
		while (i.hasNext())
			if (((Policy) i.next()).isHierarchical())
				return true;
		return false;
	}

	/**
	 * @param other policies replacing those of the same name
	 * @return new list with the policies of both
	 */
	public synchronized PolicyList union(PolicyList other) {
		// Neither input list is changed; the result is a fresh list.
		PolicyList l = new PolicyList();
		l.policies.putAll(policies);
		// Copied through other's synchronized getter, so the two lists are never locked at the
		// same time.
		Policy[] p = other.getPolicies();
		// Other's policies win on name clashes, e.g. {A=1, B=2} with {B=3, C=4} gives {A=1, B=3,
		// C=4}.
		for (int i = 0; i < p.length; i++)
			l.addPolicy(p[i]);
		return l;
	}

	/** @return the policies */
	public String toString() {
		// The values collection prints in brackets, e.g. "PolicyList[DebugPolicy=true]".
		return "PolicyList" + policies.values();
	}
}
