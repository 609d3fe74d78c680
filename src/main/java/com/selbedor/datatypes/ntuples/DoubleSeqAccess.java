package com.selbedor.datatypes.ntuples;

import com.selbedor.datatypes.DataAccess;

/**
 * Data access to a sequence (array) of Double values.
 */
public interface DoubleSeqAccess extends DataAccess {
}
