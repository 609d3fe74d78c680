package com.selbedor.datatypes.ntuples;

import com.selbedor.datatypes.AbstractProperty;
import com.selbedor.datatypes.DataExchangeException;

/**
 * Property with a sequence of long values and long limits.
 */
public interface LongSeqAbstractProperty extends AbstractProperty, LongSeqAccess {

	/**
	 * Reads the values.
	 */
	long[] getValue_5() throws DataExchangeException;

	/**
	 * Writes the values.
	 */
	void setValue(long[] value) throws DataExchangeException;

	/**
	 * Returns the latest values received, without a request.
	 */
	long[] getLatestReceivedValue_5();

	/**
	 * Returns the lower limit of the values.
	 */
	long getMinimum() throws DataExchangeException;

	/**
	 * Returns the upper limit of the values.
	 */
	long getMaximum() throws DataExchangeException;
}
