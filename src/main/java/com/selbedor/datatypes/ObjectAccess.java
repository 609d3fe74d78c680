package com.selbedor.datatypes;

/**
 * Data access to a value of type Object.
 */
public interface ObjectAccess extends DataAccess {
}
