/*
 * Typed view of the power supplies held in the inherited DoubleList dl, casting each entry to
 * PowerSupply. Only package code can add, and public callers read by index, by name or through the
 * iterator.
 */
package com.selbedor.databush;

import java.util.ListIterator;

/**
 * List of the power supplies of a DataBush.
 */
public class PowerSupplyList extends AbstractProtectedList {
	/**
	 * Adapter from the read-only ListIterator of dl to PowerSupplyIterator. Its casts hold because
	 * add only accepts PowerSupply.
	 */
	private class InnerIterator implements PowerSupplyIterator {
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

		public PowerSupply next() {
			return (PowerSupply) it.next();
		}

		public PowerSupply previous() {
			return (PowerSupply) it.previous();
		}

		public int nextListIndex() {
			return it.nextIndex();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}
	}

	PowerSupplyList(DataBushHandler owner) {
		super(owner);
	}

	/**
	 * Returns false and adds nothing if a supply with the same name is already in the list.
	 */
	boolean add(PowerSupply element) {
		return dl.add(element);
	}

	/**
	 * Returns an iterator over the elements of this list.
	 */
	public PowerSupplyIterator elementIterator() {
		return new InnerIterator(dl.listIterator());
	}

	/**
	 * Returns the element at the index.
	 */
	public PowerSupply get(int index) {
		return (PowerSupply) dl.get(index);
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public PowerSupply get(String name) {
		return (PowerSupply) dl.get(name);
	}

	/**
	 * Returns the index of the element, -1 if absent.
	 */
	public int indexOf(PowerSupply element) {
		return dl.indexOf(element);
	}
}
