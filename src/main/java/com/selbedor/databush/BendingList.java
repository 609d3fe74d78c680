/*
 * Typed view of a DataBush's bending magnets, built on AbstractProtectedMagnetList: entries of dl
 * are cast to AbstractBending, and InnerIterator wraps a ListIterator the same way. add is
 * package-private, so code outside the package can only read the list.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the bending magnets of a DataBush.
 */
public class BendingList extends AbstractProtectedMagnetList {
	private class InnerIterator implements BendingIterator {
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

		public AbstractBending next() {
			// The cast holds because add takes only AbstractBending; the index methods map
			// straight onto the ListIterator's nextIndex and previousIndex.
			return (AbstractBending) it.next();
		}

		public AbstractBending previous() {
			return (AbstractBending) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	BendingList(DataBushHandler owner) {
		super(owner);
	}

	boolean add(AbstractBending element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public BendingIterator elementIterator() {
		// Each call starts a fresh iterator before the first element.
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public AbstractBending get(int index) {
		return (AbstractBending) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public AbstractBending get(String name) {
		return (AbstractBending) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(AbstractBending element) {
		return dl.indexOf(element);
	}
}
