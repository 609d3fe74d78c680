package com.selbedor.datatypes;

/**
 * Iterates the history of a property in chunks of values with their timestamps.
 */
public interface HistoryIterator {

	/**
	 * Returns the number of history elements.
	 */
	int size() throws DataExchangeException;

	/**
	 * Returns true if elements remain to be read.
	 */
	boolean hasNext() throws DataExchangeException;

	/**
	 * Moves to the next chunk of at most <code>length</code> elements.
	 */
	void next(int length) throws DataExchangeException;

	/**
	 * Returns the timestamps of the current chunk.
	 */
	long[] getTimestamps() throws DataExchangeException;

	/**
	 * Returns the values of the current chunk, as an array object.
	 */
	Object getValuesAsObject() throws DataExchangeException;
}
