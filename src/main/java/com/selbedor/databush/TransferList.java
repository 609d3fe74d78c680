package com.selbedor.databush;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Transfer element list and the elements therein.
 */
public class TransferList extends AbstractProtectedList {

	/**
	 * Implementation pf a TransferIterator.
	 * Bypasses the methods to the Java Iterator.
	 * @see DataBushIterator
	 */
	private class InnerRingIterator implements TransferIterator {
		/**
		 * The casts below hold because add and addAll only ever put TransferElement objects into
		 * dl.
		 */
		protected ListIterator it;

		public InnerRingIterator(ListIterator iterator) {
			it = iterator;
		}

		public boolean hasNext() {
			return it.hasNext();
		}

		public boolean hasPrevious() {
			return it.hasPrevious();
		}

		public TransferElement next() {
			return (TransferElement) it.next();
		}

		/**
		 * Indices come straight from the list iterator, so they refer to positions in dl.
		 */
		public int nextListIndex() {
			return it.nextIndex();
		}

		public TransferElement previous() {
			return (TransferElement) it.previous();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}

	}

	/*
	 * Creates a new empty TransferList.
	 */
	TransferList(DataBushHandler handler) {
		super(handler);
	}

	/*
	 * Adds transfer element into this list.
	 * @return True if this element was sucesfully appended.
	 */
	boolean add(TransferElement element) {
		// The boolean result is passed on unchanged from dl.add.
		return dl.add(element);
	}

	/* Adds all transferelement from double list into
	 * this list.
	 * @throws DataBushInitializationException Indicated that there is more then one element with
	 * same name.
	 */
	void addAll(DoubleList list) throws DataBushInitializationException {
		// Only TransferElement entries are taken; elements of any other type in the list are
		// skipped without error.
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object el = it.next();
			if ((el instanceof TransferElement))
				if (!dl.add((SimpleElement) el)) {
					// A duplicate name discards the whole backing list before the exception, so no
					// partly filled list survives a failed initialization.
					dl = null;
					throw new DataBushInitializationException("There is more than one element with name "+el);
				}
		}
	}

	/* Adds all transfer elements of the given element list into this list.
	 * @throws DataBushInitializationException Indicated that there is more then one element with
	 * same name.
	 */
	void addAll(ElementList list) throws DataBushInitializationException
	{
		addAll(list.doubleList());
	}


	/**
	 * Applies the values of the calibrated magnets to the hardware.
	 * @throws IllegalStateException Thrown if hardware is in invalid state (not ready).
	 * @throws PackedDBException Thrown if exceptions occur during setting
	 * the magnets.
	 * @return int The number of successfull written magnets.
	 */
	public int apply()
		throws
			InconsistentDataException,
			IllegalStateException,
			PackedDBException {
		// Writes the calibrated magnet list held by the owner, not the elements of this transfer
		// list.
		return owner.apply(owner.ent.calMagnets.dl);
	}

	/**
	 * Returns the iterator over the elements in this transfer list.
	 * @return An iterator over the elements in this transfer list.
	 */
	public TransferIterator elementIterator() {
		return new InnerRingIterator(dl.listIterator());
	}

	/**
	 * Returns the iterator of the elements in this transfer list with 
	 * specified first element index.
	 * @param index The index of the first element returned by the iterator.
	 * @return An iterator over the elements in this transfer list.
	 */
	public TransferIterator elementIterator(int index) {
		return new InnerRingIterator(dl.listIterator(index));
	}

	/**
	 * Returns the iterator starting from the specified element in this transfer list.
     * @param element The first element of this iterator.
	 * @return An iterator over the elements in this transfer list.
	 */
	public TransferIterator elementIterator(TransferElement element) {
		return new InnerRingIterator(dl.listIterator(element));
	}

	/**
	 * Returns the transfer element at the specified position in this list.
	 * @param index The index of specified element in the list.
	 * @return The specified element.
	 */
	public TransferElement get(int index) {
		return (TransferElement) dl.get(index);
	}

	/**
	 * Returns an element with given name.
	 * @param name The name of requested element.
	 * @return Transfer element with given name.
	 */
	public TransferElement get(String name) {
		return (TransferElement) dl.get(name);
	}

	/**
	 * Returns the index of the specified element in the list.
	 * @param element The requested element.
	 * @return The index in the list of specified element.
	 */
	public int indexOf(TransferElement element) {
		return dl.indexOf(element);
	}

	/**
	 * Returns the array representation of the list.
	 * @return The array of the elements in the list.
	 */
	public TransferElement[] toTransferArray() {
		// dl.toArray gives Object[], so the elements are copied one by one into a typed array of
		// the same length.
		Object[] o = dl.toArray();
		TransferElement[] e = new TransferElement[o.length];
		for (int i = 0; i < o.length; i++)
			e[i] = (TransferElement) o[i];
		return e;
	}

	/**
	 * Updates the values of the calibrated magnets from the hardware.
	 * @throws IllegalStateException Thrown if hardware is in invalid state (not ready) to
	 * be read out.
	 * @throws PackedDBException Thrown if exceptions occur during reading out.
	 * @return int The number of successfull updated magnets.
	 */
	public int update() throws IllegalStateException, PackedDBException {
		// Reads back the calibrated magnet list held by the owner, not the elements of this
		// transfer list.
		return owner.update(owner.ent.calMagnets.dl);
	}
}
