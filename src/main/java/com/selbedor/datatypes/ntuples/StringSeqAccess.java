package com.selbedor.datatypes.ntuples;

import com.selbedor.datatypes.DataAccess;

/**
 * Data access to a sequence (array) of String values.
 */
public interface StringSeqAccess extends DataAccess {
}
