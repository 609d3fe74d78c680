/*
 * Named quality of service setting whose name comes from its class. It carries a value, an
 * importance and a scope. Two policies are equal when they have the same class and equal values,
 * regardless of importance and scope. A reference count starting at one reports when the last
 * holder releases it.
 */
package velrano.core;

/**
 * Quality of service policy installed on a {@link QoSProvider} through the
 * {@link PolicyManager}: a named value, mandatory or optional, local or
 * hierarchical (valid for the whole subtree). Its name is its class name without package.
 */
public class Policy {

	/** Importance: may be replaced. */
	public static final short OPTIONAL = 0;
	/** Importance: conflicts with a different mandatory policy of the same name. */
	public static final short MANDATORY = 1;
	/** Scope: the provider only. */
	public static final short LOCAL = 0;
	/** Scope: the provider and its subtree. */
	public static final short HIERARCHICAL = 1;

	private Object value;
	private short importance;
	private short scope;
	/**
	 * Starts at 1 for the creator; decrementRefCount reports when it reaches zero.
	 */
	private int refCount = 1;

	/**
	 * @param value value of the policy
	 * @param importance {@link #OPTIONAL} or {@link #MANDATORY}
	 * @param scope {@link #LOCAL} or {@link #HIERARCHICAL}
	 */
	public Policy(Object value, short importance, short scope) {
		this.value = value;
		this.importance = importance;
		this.scope = scope;
	}

	/** @return class name without package, e.g. <code>DebugPolicy</code>. */
	public String getName() {
		String n = getClass().getName();
		// Strips the package, e.g. "velrano.core.defaults.DebugPolicy" gives "DebugPolicy";
		// PolicyList uses this as its key, so one policy per class is kept.
		return n.substring(n.lastIndexOf('.') + 1);
	}

	/** @return the value. */
	public Object getValue() {
		return value;
	}

	/** @return <code>true</code> if mandatory. */
	public boolean isMandatory() {
		return importance == MANDATORY;
	}

	/** @return <code>true</code> if valid for the subtree. */
	public boolean isHierarchical() {
		return scope == HIERARCHICAL;
	}

	/** @return <code>true</code> when no holder is left. */
	public synchronized boolean decrementRefCount() {
		// Starting from 1, the first call takes it to 0 and returns true; calls after that return
		// true as well, since the count keeps falling below 0.
		return --refCount <= 0;
	}

	/** Equal: same class and equal value. */
	public boolean equals(Object o) {
		// An exact class match, so a subclass never equals its superclass even with the same
		// value.
		if (o == null || o.getClass() != getClass())
			return false;
		Object v = ((Policy) o).value;
		// Importance and scope are ignored here, so an optional and a mandatory policy with equal
		// values are equal.
		return value == null ? v == null : value.equals(v);
	}

	/** @return hash of name and value. */
	public int hashCode() {
		// Consistent with equals: equal policies share a class and so a name, and they have equal
		// values.
		return getName().hashCode() ^ (value == null ? 0 : value.hashCode());
	}

	/** @return <code>name=value</code>. */
	public String toString() {
		// e.g. a DebugPolicy holding true prints "DebugPolicy=true".
		return getName() + "=" + value;
	}
}
