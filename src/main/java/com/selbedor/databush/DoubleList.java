/*
 * Keeps the elements in an ArrayList for order and index access, and in a HashMap from name to
 * element for lookup. Every change goes through both collections, so they always hold the same
 * elements. add refuses a second element with an existing name, which keeps names unique.
 * Iterators are built on an unmodifiable view, so callers can walk the list but never change it
 * through them. sort reorders only the list, because the name map has no order.
 */
package com.selbedor.databush;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * List of elements that are reached by index and by name; names are unique.
 */
public class DoubleList {
	private ArrayList list;
	private HashMap names;

	/**
	 * Creates an empty list.
	 */
	public DoubleList(int initialCapacity, float loadFactor) {
		list = new ArrayList(initialCapacity);
		names = new HashMap(initialCapacity, loadFactor);
	}

	/**
	 * Appends the element.
	 * @return false if an element with the same name is already in the list
	 */
	public boolean add(SimpleElement e) {
		// A duplicate name is rejected before either collection changes, so a failed add leaves
		// both untouched.
		if (names.containsKey(e.getName()))
			return false;
		names.put(e.getName(), e);
		list.add(e);
		return true;
	}

	/**
	 * Removes the element.
	 * @return true if it was in the list
	 */
	public boolean remove(Object o) {
		if (!list.remove(o))
			return false;
		// This runs only when the list held o, so the cast holds for anything added through add.
		names.remove(((SimpleElement) o).getName());
		return true;
	}

	public void clear() {
		list.clear();
		names.clear();
	}

	public boolean contains(Object o) {
		return list.contains(o);
	}

	/**
	 * Returns the element at the index.
	 */
	public Object get(int index) {
		return list.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public Object get(String name) {
		return names.get(name);
	}

	public int indexOf(Object o) {
		return list.indexOf(o);
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public int size() {
		return list.size();
	}

	/**
	 * Sorts the elements with the comparator.
	 */
	public void sort(Comparator c) {
		Collections.sort(list, c);
	}

	public Object[] toArray() {
		return list.toArray();
	}

	/**
	 * Returns an iterator that can not change the list.
	 */
	public Iterator iterator() {
		// The unmodifiable view makes remove on the iterator throw UnsupportedOperationException,
		// so all changes have to go through add and remove.
		return Collections.unmodifiableList(list).iterator();
	}

	/**
	 * Returns a list iterator that can not change the list.
	 */
	public ListIterator listIterator() {
		return Collections.unmodifiableList(list).listIterator();
	}

	/**
	 * Returns a list iterator starting at the index.
	 */
	public ListIterator listIterator(int index) {
		return Collections.unmodifiableList(list).listIterator(index);
	}

	/**
	 * Returns a list iterator whose next element is the given one (at the end if it is absent).
	 */
	public ListIterator listIterator(Object element) {
		// An absent element gives index -1, which is mapped to size, so the iterator starts past
		// the end. For a list of 3 elements, hasNext is then false and previous returns the last
		// element.
		int i = list.indexOf(element);
		return listIterator(i < 0 ? list.size() : i);
	}

	/**
	 * Returns the elements' texts, one after the other.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Each element's own text is appended with no separator between them.
		for (int i = 0; i < list.size(); i++)
			sb.append(list.get(i));
		return sb.toString();
	}
}
