/*
 * Typed view of the horizontal correctors held in the DoubleList dl inherited from
 * AbstractProtectedMagnetList, casting each entry to HorCorrector. Adding is package-private, so
 * only package code fills the list, while public callers read by index, by name or through the
 * iterator.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the horizontal correctors of a DataBush.
 */
public class HorCorrectorList extends AbstractProtectedMagnetList {
	/**
	 * Adapter from the read-only ListIterator of dl to HorCorrectorIterator. Its casts hold
	 * because add only accepts HorCorrector.
	 */
	private class InnerIterator implements HorCorrectorIterator {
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

		public HorCorrector next() {
			return (HorCorrector) it.next();
		}

		public HorCorrector previous() {
			return (HorCorrector) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	HorCorrectorList(DataBushHandler owner) {
		super(owner);
	}

	/**
	 * Returns false and adds nothing if a corrector with the same name is already in the list.
	 */
	boolean add(HorCorrector element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public HorCorrectorIterator elementIterator() {
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public HorCorrector get(int index) {
		return (HorCorrector) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public HorCorrector get(String name) {
		// Uses the name map of dl, so the lookup does not walk the list.
		return (HorCorrector) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(HorCorrector element) {
		return dl.indexOf(element);
	}
}
