/*
 * Lets a BeanInfo class start from a bean's reflection-derived property descriptors and adjust
 * them.
 */
package com.selbedor.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Helper for BeanInfo classes that only adjust the properties found by plain reflection.
 */
public class BeanInfoSupport {
	private BeanInfoSupport() {
	}

	/**
	 * Returns new descriptors of the properties of beanClass, found by reflection alone (any
	 * BeanInfo, including the caller's own, is ignored), so the caller may change them.
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Class beanClass) {
		try {
			// IGNORE_ALL_BEANINFO stops the Introspector from consulting the caller's own
			// BeanInfo, which would ask for these descriptors again. The checked exception is
			// rethrown unchecked, keeping its cause.
			return Introspector.getBeanInfo(beanClass, Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(e.toString(), e);
		}
	}
}
