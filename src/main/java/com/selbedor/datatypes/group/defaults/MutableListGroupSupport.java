/*
 * Thread-safe ordered list of properties, each method locking the instance. Lookup by unique name
 * is a linear scan, and iteration walks an array copy taken under the lock, so adding or removing
 * during a loop never disturbs it.
 */
package com.selbedor.datatypes.group.defaults;

import com.selbedor.datatypes.AbstractProperty;
import com.selbedor.datatypes.group.MutableListGroupAccess;
import com.selbedor.datatypes.group.PropertyIterator;

import java.util.ArrayList;

/**
 * A named, ordered list of properties. Properties are found by index or by
 * unique name; iteration goes over a copy, so the group may change meanwhile.
 */
public class MutableListGroupSupport implements MutableListGroupAccess {

	private String name;
	/**
	 * Raw list guarded by the instance lock; duplicates are kept, and remove drops only the first
	 * equal entry.
	 */
	private ArrayList properties = new ArrayList();

	/**
	 * Creates an empty group named <code>name</code>.
	 */
	public MutableListGroupSupport(String name) {
		this.name = name;
	}

	public synchronized void add(AbstractProperty property) {
		properties.add(property);
	}

	public synchronized void remove(AbstractProperty property) {
		properties.remove(property);
	}

	public synchronized void clear() {
		properties.clear();
	}

	public synchronized Object get(int index) {
		return properties.get(index);
	}

	/**
	 * Scans in list order, so with duplicate names the earliest entry wins; a null uniqueName
	 * throws NullPointerException at equals, while a property whose name is null simply never
	 * matches.
	 */
	public synchronized Object get(String uniqueName) {
		for (int i = 0; i < properties.size(); i++) {
			AbstractProperty p = (AbstractProperty)properties.get(i);
			if (uniqueName.equals(p.getUniqueName()))
				return p;
		}
		return null;
	}

	public synchronized boolean contains(AbstractProperty property) {
		return properties.contains(property);
	}

	/**
	 * Not synchronized itself, but it gets its lock through the synchronized get(String).
	 */
	public boolean contains(String uniqueName) {
		return get(uniqueName) != null;
	}

	public synchronized int size() {
		return properties.size();
	}

	public synchronized PropertyIterator iterator() {
		// Copy taken under the lock; later changes to the group don't reach this iterator, and
		// next past the end throws ArrayIndexOutOfBoundsException.
		final Object[] snapshot = properties.toArray();
		return new PropertyIterator() {
			private int i = 0;
			public boolean hasNext() {
				return i < snapshot.length;
			}
			public AbstractProperty next() {
				return (AbstractProperty)snapshot[i++];
			}
		};
	}

	/**
	 * Returns the name and the size of this group.
	 */
	public String toString() {
		return "MutableListGroupSupport = { name='" + name + "' size=" + size() + " }";
	}
}
