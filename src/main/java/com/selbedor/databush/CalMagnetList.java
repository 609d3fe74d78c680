/*
 * Typed view of every calibrated magnet of a DataBush, built on AbstractProtectedMagnetList:
 * entries of dl are cast to CalibratedMagnet, and InnerIterator wraps a ListIterator the same way.
 * add is package-private, so code outside the package can only read the list.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the calibrated magnets of a DataBush.
 */
public class CalMagnetList extends AbstractProtectedMagnetList {
	private class InnerIterator implements CalMagnetIterator {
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

		public CalibratedMagnet next() {
			// The cast holds because add takes only CalibratedMagnet; the index methods map
			// straight onto the ListIterator's nextIndex and previousIndex.
			return (CalibratedMagnet) it.next();
		}

		public CalibratedMagnet previous() {
			return (CalibratedMagnet) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	CalMagnetList(DataBushHandler owner) {
		super(owner);
	}

	boolean add(CalibratedMagnet element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public CalMagnetIterator elementIterator() {
		// Each call starts a fresh iterator before the first element.
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public CalibratedMagnet get(int index) {
		return (CalibratedMagnet) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public CalibratedMagnet get(String name) {
		return (CalibratedMagnet) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(CalibratedMagnet element) {
		return dl.indexOf(element);
	}
}
