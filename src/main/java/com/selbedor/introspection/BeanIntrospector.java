/*
 * Static helpers over java.beans.Introspector. getProperty and setProperty find the descriptor by
 * exact name and then invoke its getter or setter reflectively. A missing property or accessor
 * becomes NoSuchMethodException, so a caller such as PropertyChangeAdapter can tell "not there"
 * apart from other failures. The private constructor keeps the class from being instantiated.
 */
package com.selbedor.introspection;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads and writes bean properties by name, through the JavaBeans introspector.
 */
public class BeanIntrospector {
	private BeanIntrospector() {
	}

	/**
	 * Returns the property descriptors of beanClass.
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Class beanClass) throws IntrospectionException {
		// getBeanInfo includes inherited properties, so Object.getClass shows up as a read-only
		// property named "class".
		return Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
	}

	/**
	 * Returns the names of the properties pd, in the same order.
	 */
	public static String[] getPropertyNames(PropertyDescriptor[] pd) {
		String[] names = new String[pd.length];
		for (int i = 0; i < pd.length; i++)
			names[i] = pd[i].getName();
		return names;
	}

	/**
	 * Returns the types of the properties pd, in the same order.
	 */
	public static Class[] getPropertyTypes(PropertyDescriptor[] pd) {
		Class[] types = new Class[pd.length];
		for (int i = 0; i < pd.length; i++)
			types[i] = pd[i].getPropertyType();
		return types;
	}

	/**
	 * Returns the value of the property name of bean, read through its getter.
	 * @throws NoSuchMethodException if bean has no readable property of that name
	 * @throws InvocationTargetException if the getter throws
	 */
	public static Object getProperty(Object bean, String name) throws IntrospectionException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Method m = getDescriptor(bean, name).getReadMethod();
		if (m == null)
			throw new NoSuchMethodException("Property '" + name + "' of " + bean.getClass().getName() + " is not readable.");
		// An empty argument array matches the getter's no-argument signature. An exception thrown
		// inside the getter arrives wrapped in InvocationTargetException.
		return m.invoke(bean, new Object[0]);
	}

	/**
	 * Sets the property name of bean to value through its setter.
	 * @throws NoSuchMethodException if bean has no writable property of that name
	 * @throws InvocationTargetException if the setter throws
	 */
	public static void setProperty(Object bean, String name, Object value) throws IntrospectionException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Method m = getDescriptor(bean, name).getWriteMethod();
		if (m == null)
			throw new NoSuchMethodException("Property '" + name + "' of " + bean.getClass().getName() + " is not writable.");
		// Method.invoke unwraps a wrapper object for a primitive setter. A null or wrongly typed
		// value fails with IllegalArgumentException.
		m.invoke(bean, new Object[] { value });
	}

	private static PropertyDescriptor getDescriptor(Object bean, String name) throws IntrospectionException, NoSuchMethodException {
		// The descriptors of the bean's runtime class are fetched on each call and scanned
		// linearly, and names are compared case-sensitively.
		PropertyDescriptor[] pd = getPropertyDescriptors(bean.getClass());
		for (int i = 0; i < pd.length; i++) {
			if (pd[i].getName().equals(name))
				return pd[i];
		}
		throw new NoSuchMethodException("No property '" + name + "' in " + bean.getClass().getName() + ".");
	}
}
