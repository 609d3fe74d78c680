package com.selbedor.datatypes;

/**
 * Marks an object that carries an updated value of a property.
 */
public interface ValueUpdateable {
}
