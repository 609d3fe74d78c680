/*
 * Typed view of the magnets held in the DoubleList dl inherited from AbstractProtectedMagnetList,
 * casting each entry to MagnetElement. Only package code can add, and public callers read by
 * index, by name or through the iterator.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the magnets of a DataBush.
 */
public class MagnetList extends AbstractProtectedMagnetList {
	/**
	 * Adapter from the read-only ListIterator of dl to MagnetIterator. Its casts hold because add
	 * only accepts MagnetElement.
	 */
	private class InnerIterator implements MagnetIterator {
		private ListIterator it;

		InnerIterator(ListIterator it) {
			this.it = it;
		}

		public boolean hasNext() {
			return it.hasNext();
		}

		public boolean hasPrevious() {
			return it.hasPrevious();
		}

		public MagnetElement next() {
			return (MagnetElement) it.next();
		}

		public MagnetElement previous() {
			return (MagnetElement) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	MagnetList(DataBushHandler owner) {
		super(owner);
	}

	/**
	 * Returns false and adds nothing if a magnet with the same name is already in the list.
	 */
	boolean add(MagnetElement element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public MagnetIterator elementIterator() {
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public MagnetElement get(int index) {
		return (MagnetElement) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public MagnetElement get(String name) {
		// Uses the name map of dl, and gives null for an unknown name.
		return (MagnetElement) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(MagnetElement element) {
		return dl.indexOf(element);
	}
}
