package com.selbedor.datatypes;

/**
 * Data access to a value of type Long.
 */
public interface LongAccess extends DataAccess {
}
