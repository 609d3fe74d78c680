package velrano.datatypes;

import com.selbedor.datatypes.DataExchangeException;

/**
 * A property whose value is a sequence (array) of values of one type.
 */
public interface TypelessSeqProperty extends TypelessProperty {

	/**
	 * Returns the length of the sequence.
	 */
	int getSequenceLength() throws DataExchangeException;
}
