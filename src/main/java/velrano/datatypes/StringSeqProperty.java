package velrano.datatypes;

import com.selbedor.datatypes.ntuples.StringSeqAccess;

/**
 * A property with a String[] value.
 */
public interface StringSeqProperty extends TypelessSeqProperty, StringSeqAccess {

	/**
	 * Returns the latest value received, without a request.
	 */
	String[] getLatestReceivedValue();
}
