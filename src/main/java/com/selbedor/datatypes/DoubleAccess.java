package com.selbedor.datatypes;

/**
 * Data access to a value of type Double.
 */
public interface DoubleAccess extends DataAccess {
}
