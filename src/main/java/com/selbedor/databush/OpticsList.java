/*
 * Typed view of the optical elements held in the inherited DoubleList dl, casting each entry to
 * OpticalElement. add appends, so the list keeps the order in which package code adds the
 * elements. toOpticsArray gives package code a typed array of them.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the optical elements, in the order of their positions of a DataBush.
 */
public class OpticsList extends AbstractProtectedList {
	/**
	 * Adapter from the read-only ListIterator of dl to OpticsIterator. Its casts hold because add
	 * only accepts OpticalElement.
	 */
	private class InnerIterator implements OpticsIterator {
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

		public OpticalElement next() {
			return (OpticalElement) it.next();
		}

		public OpticalElement previous() {
			return (OpticalElement) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	OpticsList(DataBushHandler owner) {
		super(owner);
	}

	/**
	 * Returns false and adds nothing if an element with the same name is already in the list.
	 */
	boolean add(OpticalElement element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public OpticsIterator elementIterator() {
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public OpticalElement get(int index) {
		return (OpticalElement) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public OpticalElement get(String name) {
		return (OpticalElement) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(OpticalElement element) {
		return dl.indexOf(element);
	}

	/**
	 * Returns the elements in an array.
	 */
	OpticalElement[] toOpticsArray() {
		// The copy goes entry by entry because the Object[] from toArray can't be cast to
		// OpticalElement[]. The result is a new array, so changing it leaves the list as it is.
		Object[] o = dl.toArray();
		OpticalElement[] e = new OpticalElement[o.length];
		for (int i = 0; i < o.length; i++)
			e[i] = (OpticalElement) o[i];
		return e;
	}
}
