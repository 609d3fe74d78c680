package com.selbedor.databush;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * VerticalCorrector list and the elements therein.
 */
public class VerCorrectorList extends AbstractProtectedMagnetList {

	/**
	 * Implementation pf a VerCorrectorIterator.
	 * Bypasses the methods to the Java Iterator.
	 * @see DataBushIterator
	 */
	private class InnerRingIterator implements VerCorrectorIterator {
		/**
		 * The casts below hold because add and addAll only ever put VerCorrector objects into dl.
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

		public VerCorrector next() {
			return (VerCorrector) it.next();
		}

		/**
		 * Indices come straight from the list iterator, so they refer to positions in dl.
		 */
		public int nextListIndex() {
			return it.nextIndex();
		}

		public VerCorrector previous() {
			return (VerCorrector) it.previous();
		}

		public int previousListIndex() {
			return it.previousIndex();
		}

	}

	/*
	 * Creates a new empty VerCorrectorList.
	 */
	VerCorrectorList(DataBushHandler handler) {
		super(handler);
	}

	/*
	 * Adds corrector into this list.
	 * @return True if this element was sucesfully appended.
	 */
	boolean add(VerCorrector element) {
		// The boolean result is passed on unchanged from dl.add.
		return dl.add(element);
	}

	/* Adds all correctors from double list into
	 * this list.
	 * @throws DataBushInitializationException Indicated that there is more then one element with
	 * same name.
	 */
	void addAll(DoubleList list) throws DataBushInitializationException {
		// Only VerCorrector entries are taken; other element types in the list are skipped without
		// error.
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object el = it.next();
			if ((el instanceof VerCorrector))
				if (!dl.add((SimpleElement) el)) {
					// A duplicate name discards the whole backing list before the exception, so no
					// partly filled list survives a failed initialization.
					dl = null;
					throw new DataBushInitializationException("There is more than one element with name "+el);
				}
		}
	}

	/* Adds all correctors of the given element list into this list.
	 * @throws DataBushInitializationException Indicated that there is more then one element with
	 * same name.
	 */
	void addAll(ElementList list) throws DataBushInitializationException {
		addAll(list.doubleList());
	}


	/**
	 * Applies the values of the correctors in this list to the hardware.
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
		// Unlike TransferList, this writes the correctors of this list itself.
		return owner.apply(dl);
	}

	/**
	 * Returns the iterator over the elements in this corrector list.
	 * @return An iterator over the elements in this corrector list.
	 */
	public VerCorrectorIterator elementIterator() {
		return new InnerRingIterator(dl.listIterator());
	}

	/**
	 * Returns the iterator of the elements in this corrector list with 
	 * specified first element index.
	 * @param index The index of the first element returned by the iterator.
	 * @return An iterator over the elements in this corrector list.
	 */
	public VerCorrectorIterator elementIterator(int index) {
		return new InnerRingIterator(dl.listIterator(index));
	}

	/**
	 * Returns the iterator starting from the specified element in this corrector list.
     * @param element The first element of this iterator.
	 * @return An iterator over the elements in this corrector list.
	 */
	public VerCorrectorIterator elementIterator(VerCorrector element) {
		return new InnerRingIterator(dl.listIterator(element));
	}

	/**
	 * Returns the corrector element at the specified position in this list.
	 * @param index The index of specified element in the list.
	 * @return The specified element.
	 */
	public VerCorrector get(int index) {
		return (VerCorrector) dl.get(index);
	}

	/**
	 * Returns an element with given name.
	 * @param name The name of requested element.
	 * @return VerticalCorrector element with given name.
	 */
	public VerCorrector get(String name) {
		return (VerCorrector) dl.get(name);
	}

	/**
	 * Returns the index of the specified element in the list.
	 * @param element The requested element.
	 * @return The index in the list of specified element.
	 */
	public int indexOf(VerCorrector element) {
		return dl.indexOf(element);
	}

	/**
	 * Returns the array representation of the list.
	 * @return The array of the elements in the list.
	 */
	public VerCorrector[] toCorrectorArray() {
		// dl.toArray gives Object[], so the elements are copied one by one into a typed array of
		// the same length.
		Object[] o = dl.toArray();
		VerCorrector[] e = new VerCorrector[o.length];
		for (int i = 0; i < o.length; i++)
			e[i] = (VerCorrector) o[i];
		return e;
	}

	/**
	 * Updates the values of the correctors in this list from the hardware.
	 * @throws IllegalStateException Thrown if hardware is in invalid state (not ready) to
	 * be read out.
	 * @throws PackedDBException Thrown if exceptions occur during reading out of this list.
	 * @return int The number of successfull updated magnets.
	 */
	public int update() throws IllegalStateException, PackedDBException {
		// Reads back the correctors of this list itself, the same list apply writes.
		return owner.update(dl);
	}
}
