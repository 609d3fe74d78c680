/*
 * Typed view of a DataBush's monitors: it casts the entries of the shared dl list to BPMonitor,
 * and InnerIterator does the same over a ListIterator. add is package-private, so only code in
 * this package can fill the list.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the beam position monitors of a DataBush.
 */
public class BPMonitorList extends AbstractProtectedList {
	private class InnerIterator implements BPMonitorIterator {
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

		public BPMonitor next() {
			// The cast holds because add takes only BPMonitor; the index methods map straight onto
			// the ListIterator's nextIndex and previousIndex.
			return (BPMonitor) it.next();
		}

		public BPMonitor previous() {
			return (BPMonitor) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	BPMonitorList(DataBushHandler owner) {
		super(owner);
	}

	boolean add(BPMonitor element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public BPMonitorIterator elementIterator() {
		// Each call starts a fresh iterator before the first element.
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public BPMonitor get(int index) {
		return (BPMonitor) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public BPMonitor get(String name) {
		return (BPMonitor) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(BPMonitor element) {
		return dl.indexOf(element);
	}
}
