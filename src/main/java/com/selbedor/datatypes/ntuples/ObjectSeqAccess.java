package com.selbedor.datatypes.ntuples;

import com.selbedor.datatypes.DataAccess;

/**
 * Data access to a sequence (array) of Object values.
 */
public interface ObjectSeqAccess extends DataAccess {
}
