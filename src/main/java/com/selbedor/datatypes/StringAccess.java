package com.selbedor.datatypes;

/**
 * Data access to a value of type String.
 */
public interface StringAccess extends DataAccess {
}
