package com.selbedor.datatypes.ntuples;

import com.selbedor.datatypes.DataAccess;

/**
 * Data access to a sequence (array) of Long values.
 */
public interface LongSeqAccess extends DataAccess {
}
