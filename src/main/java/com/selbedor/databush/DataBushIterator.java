/*
 * Declares two-way traversal that can report the list index on either side.
 */
package com.selbedor.databush;

/**
 * Iterator over a DataBush list; sub-interfaces narrow next and previous.
 */
public interface DataBushIterator {
	public boolean hasNext();

	public boolean hasPrevious();

	public int nextListIndex();

	public int previousListIndex();
}
