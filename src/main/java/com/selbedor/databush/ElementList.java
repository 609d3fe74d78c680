/*
 * Wraps a DoubleList and casts its entries to DataBushElement, so a caller can build an ordered
 * list of elements with unique names. elementIterator adapts the DoubleList's read-only list
 * iterator to ElementIterator, mapping nextIndex and previousIndex to nextListIndex and
 * previousListIndex. Package code reaches the wrapped list through doubleList.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * Modifiable list of DataBush elements, such as a lattice to initialize a DataBush with.
 */
public class ElementList {
	private DoubleList dl;

	/**
	 * Creates an empty list.
	 */
	public ElementList() {
		// The default initial capacity is 50 entries.
		this(50);
	}

	/**
	 * Creates an empty list with the given initial capacity.
	 */
	public ElementList(int capacity) {
		// 0.75 is the load factor of the name map.
		dl = new DoubleList(capacity, (float) 0.75);
	}

	/**
	 * Appends the element.
	 * @return false if an element with the same name is already in the list
	 */
	public boolean add(DataBushElement e) {
		return dl.add(e);
	}

	/**
	 * Removes the element.
	 */
	public boolean remove(DataBushElement e) {
		return dl.remove(e);
	}

	public void clear() {
		dl.clear();
	}

	public boolean contains(Object o) {
		return dl.contains(o);
	}

	public DataBushElement get(int index) {
		return (DataBushElement) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public DataBushElement get(String name) {
		return (DataBushElement) dl.get(name);
	}

	public int indexOf(DataBushElement e) {
		return dl.indexOf(e);
	}

	public int size() {
		return dl.size();
	}

	/**
	 * Returns an iterator over the elements.
	 */
	public ElementIterator elementIterator() {
		// The iterator is taken from an unmodifiable view, and the returned ElementIterator offers
		// no removal. Changing the list while iterating makes the underlying ArrayList iterator
		// fail.
		final ListIterator it = dl.listIterator();
		return new ElementIterator() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public boolean hasPrevious() {
				return it.hasPrevious();
			}

			public DataBushElement next() {
				return (DataBushElement) it.next();
			}

			public DataBushElement previous() {
				return (DataBushElement) it.previous();
			}

			public int nextListIndex() {
				return it.nextIndex();
			}

			public int previousListIndex() {
				return it.previousIndex();
			}
		};
	}

	/**
	 * Same as elementIterator.
	 */
	public ElementIterator iterator() {
		return elementIterator();
	}

	/**
	 * Gives package code the underlying list itself, so its changes show here directly.
	 */
	DoubleList doubleList() {
		return dl;
	}
}
