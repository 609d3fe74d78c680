/*
 * Derives the described bean class from the bean info's own class name, so subclasses named after
 * their bean need no code of their own.
 */
package com.selbedor.gui.components;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info of <code>ActiveTree</code> and, by inheritance, of its subclasses: the bean
 * is the class named like this bean info without the suffix "BeanInfo".
 */
public class ActiveTreeBeanInfo extends SimpleBeanInfo {

	/**
	 * @return descriptor of the described bean class, or null if it is not there
	 */
	public BeanDescriptor getBeanDescriptor() {
		String name = getClass().getName();
		try {
			// e.g. ActiveTreeBeanInfo drops the eight characters of "BeanInfo" and loads
			// ActiveTree.
			return new BeanDescriptor(Class.forName(name.substring(0, name.length() - "BeanInfo".length())));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
