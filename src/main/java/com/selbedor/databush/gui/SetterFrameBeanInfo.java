/*
 * Describes the SetterFrame bean to java.beans introspection: three properties
 * (defaultCloseOperation, unit, value), six methods, and one event set whose listener type is
 * SetterFrameListener. Each builder method first resolves reflective Method objects by exact
 * signature. If that throws, it searches by name and parameter count through findMethod, then
 * wraps the result in a descriptor. Failures go to handleException, which does nothing, so a
 * builder that cannot recover returns null. The get*Descriptors methods gather the builders'
 * results into arrays, and getAdditionalBeanInfo adds the superclass's introspected info.
 */
package com.selbedor.databush.gui;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;

public  class SetterFrameBeanInfo extends java.beans.SimpleBeanInfo {
/**
 * Lazily filled caches for classes loaded by name. Each use site tests for null, assigns the
 * result of loadClass inside the conditional expression and reuses the cached Class afterwards, so
 * a class that failed to load is tried again on its next use.
 */
static Class eventObjectClass;
static Class setterFrameListenerClass;
static Class setterFrameClass;
static Class dataBushElementClass;
static Class methodClass;
static Class stringClass;
/**
 * Builds a descriptor for the listener interface's applyButtonAction_actionPerformed, looked up
 * with an EventObject parameter. The display name set below mentions ActionEvent, but it changes
 * only the label, not which method is described.
 */
public java.beans.MethodDescriptor applyButtonAction_actionPerformed_javaawteventActionEventMethodEventDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				eventObjectClass == null ? eventObjectClass = loadClass("java.util.EventObject") : eventObjectClass
			};
			// The exact-signature lookup comes first; getMethod throws NoSuchMethodException when
			// the parameter types differ, which sends control to the name-and-count search below.
			aMethod = (setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass).getMethod("applyButtonAction_actionPerformed", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			// The fallback takes any public one-argument method of that name and yields null when
			// none exists.
			aMethod = findMethod(setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass, "applyButtonAction_actionPerformed", 1);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("newEvent");
			java.beans.ParameterDescriptor[] aParameterDescriptors = {
				aParameterDescriptor1
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
		// Reached only when one of the two constructions succeeded; otherwise aDescriptor is still
		// null here, the resulting exception is swallowed by the outer catch and null is returned.
		aDescriptor.setDisplayName("applyButtonAction_actionPerformed(java.awt.event.ActionEvent)");
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Builds a read-write property from getDefaultCloseOperation and setDefaultCloseOperation(int),
 * adds a short description, and stores a "preferred" attribute set to true.
 */
public java.beans.PropertyDescriptor defaultCloseOperationPropertyDescriptor() {

	java.beans.PropertyDescriptor aDescriptor = null;
	try {
		try {
			java.lang.reflect.Method aGetMethod = null;
			try {
				java.lang.Class[] aGetMethodParameterTypes = new java.lang.Class[0];
				aGetMethod = getBeanClass().getMethod("getDefaultCloseOperation", aGetMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				aGetMethod = findMethod(getBeanClass(), "getDefaultCloseOperation", 0);
			};
			java.lang.reflect.Method aSetMethod = null;
			try {
				java.lang.Class[] aSetMethodParameterTypes = {
					int.class
				};
				// int.class is the primitive type, so only a setter declared with an int parameter
				// matches; one taking Integer would fall through to findMethod.
				aSetMethod = getBeanClass().getMethod("setDefaultCloseOperation", aSetMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				aSetMethod = findMethod(getBeanClass(), "setDefaultCloseOperation", 1);
			};
			aDescriptor = new java.beans.PropertyDescriptor("defaultCloseOperation", aGetMethod, aSetMethod);
		} catch (Throwable aExc) {
			handleException(aExc);
			// This fallback makes PropertyDescriptor find the accessors itself from the property
			// name by the standard get/is/set naming. It throws IntrospectionException if they are
			// missing, which reaches the outer catch and leads to a null result.
			aDescriptor = new java.beans.PropertyDescriptor("defaultCloseOperation", getBeanClass());
		};
		aDescriptor.setShortDescription("Do nothing, hide or dispose on close");
		aDescriptor.setValue("preferred", new Boolean(true));
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Exceptions raised while building descriptors are ignored.
 */
private void handleException(java.lang.Throwable exception) {

}
/**
 * Scans the public methods, inherited ones included, and returns the first whose parameter count
 * and name both match. For example, findMethod(getBeanClass(), "set", 1) returns a one-argument
 * set, whatever its parameter type. When overloads share a name and count, the winner depends on
 * getMethods order, which is unspecified. Returns null when nothing matches or when anything
 * throws, such as for a null aClass.
 */
public static java.lang.reflect.Method findMethod(java.lang.Class aClass, java.lang.String methodName, int parameterCount) {

	try {
		java.lang.reflect.Method[] methods = aClass.getMethods();
		for (int i = 0; i < methods.length; i++) {
			java.lang.reflect.Method method = methods[i];
			if (method.getParameterTypes().length != parameterCount)
				continue;
			if (!method.getName().equals(methodName))
				continue;
			return method;
		}
	} catch (java.lang.Throwable t) {
	}
	return null;
}
/**
 * Supplies the introspected info of SetterFrame's direct superclass so Introspector merges the
 * inherited features with the ones declared here. Returns null when the bean descriptor is
 * unavailable or introspection fails.
 */
public BeanInfo[] getAdditionalBeanInfo() {
	java.beans.BeanInfo superBeanInfo = null;
	java.lang.Class superClass = null;
	try {
		superClass = getBeanDescriptor().getBeanClass().getSuperclass();
	} catch (Throwable t) {
		return null;
	}
    // Only IntrospectionException is caught here; a null superBeanInfo leads to a null return
    // rather than an empty array.
    try { superBeanInfo = Introspector.getBeanInfo( superClass ); } catch( IntrospectionException ie ) {};
	if(superBeanInfo != null) {
		BeanInfo ret[] = new BeanInfo[1];
		;
		ret[0] = superBeanInfo;
		return ret;
	}
	return null;
}
/**
 * Resolves SetterFrame through the shared cache; a failed load propagates as NoClassDefFoundError,
 * which the builders catch as a Throwable.
 */
public static java.lang.Class getBeanClass() {

	return setterFrameClass == null ? setterFrameClass = loadClass("com.selbedor.databush.gui.SetterFrame") : setterFrameClass;
}
public static java.lang.String getBeanClassName() {

	return "MiddleEarthApplets.SetterFrame";
}
/**
 * Unlike the other builders, this catch does not call handleException. A load failure yields a
 * null descriptor, and getAdditionalBeanInfo then returns null because its call on that descriptor
 * throws.
 */
public java.beans.BeanDescriptor getBeanDescriptor() {
	java.beans.BeanDescriptor aDescriptor = null;
	try {
		aDescriptor = new java.beans.BeanDescriptor(setterFrameClass == null ? setterFrameClass = loadClass("com.selbedor.databush.gui.SetterFrame") : setterFrameClass);
	} catch (Throwable aExc) {
	};
	return aDescriptor;
}
/**
 * The event set builder swallows its own failures, so a failed build shows up as a null entry in
 * the array rather than as a null return from this method.
 */
public java.beans.EventSetDescriptor[] getEventSetDescriptors() {

	try {
		java.beans.EventSetDescriptor[] aDescriptorList = {
			setterFrameEventSetDescriptor()
		};
		return aDescriptorList;
	} catch (Throwable aExc) {
		handleException(aExc);
		return null;
	}
}
/**
 * Six entries, in alphabetical order of the described methods. Each builder returns null instead
 * of throwing, so a failed entry appears as null inside the array.
 */
public java.beans.MethodDescriptor[] getMethodDescriptors() {

	try {
		java.beans.MethodDescriptor[] aDescriptorList = {
			getValueMethodDescriptor(),
			init_DataBushInterfaceDataBushElement_javalangreflectMethodMethodDescriptor(),
			set_doubleMethodDescriptor(),
			setUnit_javalangStringMethodDescriptor(),
			setValue_doubleMethodDescriptor(),
			show_DataBushInterfaceDataBushElement_javalangreflectMethodMethodDescriptor()
		};
		return aDescriptorList;
	} catch (Throwable aExc) {
		handleException(aExc);
		return null;
	}
}
/**
 * Same pattern for the three properties; unit is write-only because its builder supplies no
 * getter.
 */
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	try {
		java.beans.PropertyDescriptor[] aDescriptorList = {
			defaultCloseOperationPropertyDescriptor(),
			unitPropertyDescriptor(),
			valuePropertyDescriptor()
		};
		return aDescriptorList;
	} catch (Throwable aExc) {
		handleException(aExc);
		return null;
	}
}
/**
 * Describes the no-argument getValue; the empty parameter descriptor array matches its zero
 * parameters.
 */
public java.beans.MethodDescriptor getValueMethodDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = new java.lang.Class[0];
			aMethod = getBeanClass().getMethod("getValue", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(getBeanClass(), "getValue", 0);
		};
		try {
			java.beans.ParameterDescriptor[] aParameterDescriptors = new java.beans.ParameterDescriptor[0];
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Describes init taking a DataBushElement and a Method, labelling the parameters target and
 * method; the fallback accepts any public two-argument init.
 */
public MethodDescriptor init_DataBushInterfaceDataBushElement_javalangreflectMethodMethodDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				dataBushElementClass == null ? dataBushElementClass = loadClass("com.selbedor.databush.DataBushElement") : dataBushElementClass,
				methodClass == null ? methodClass = loadClass("java.lang.reflect.Method") : methodClass
			};
			aMethod = getBeanClass().getMethod("init", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(getBeanClass(), "init", 2);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("target");
			java.beans.ParameterDescriptor aParameterDescriptor2 = new java.beans.ParameterDescriptor();
			aParameterDescriptor2.setName("arg2");
			aParameterDescriptor2.setDisplayName("method");
			java.beans.ParameterDescriptor[] aParameterDescriptors = { aParameterDescriptor1,
				aParameterDescriptor2
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Describes set(double) with one parameter labelled d; the fallback search by count 1 can also
 * match another one-argument overload of set.
 */
public MethodDescriptor set_doubleMethodDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				double.class
			};
			aMethod = getBeanClass().getMethod("set", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(getBeanClass(), "set", 1);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("d");
			java.beans.ParameterDescriptor[] aParameterDescriptors = {
				aParameterDescriptor1
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Same lookup and result as
 * applyButtonAction_actionPerformed_javaawteventActionEventMethodEventDescriptor; this copy is the
 * one placed in the event set by setterFrameEventSetDescriptor.
 */
public MethodDescriptor setterFrameapplyButtonAction_actionPerformed_javautilEventObjectMethodEventDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				eventObjectClass == null ? eventObjectClass = loadClass("java.util.EventObject") : eventObjectClass
			};
			aMethod = (setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass).getMethod("applyButtonAction_actionPerformed", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass, "applyButtonAction_actionPerformed", 1);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("newEvent");
			java.beans.ParameterDescriptor[] aParameterDescriptors = {
				aParameterDescriptor1
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
		aDescriptor.setDisplayName("applyButtonAction_actionPerformed(java.awt.event.ActionEvent)");
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Builds the setterFrame event set from the listener interface, its single listener method
 * descriptor, and the bean's addSetterFrameListener and removeSetterFrameListener methods.
 */
public java.beans.EventSetDescriptor setterFrameEventSetDescriptor() {
	java.beans.EventSetDescriptor aDescriptor = null;
	try {
		try {
			java.beans.MethodDescriptor[] eventMethodDescriptors = { setterFrameapplyButtonAction_actionPerformed_javautilEventObjectMethodEventDescriptor()
			};
			java.lang.reflect.Method anAddMethod = null;
			try {
				java.lang.Class[] anAddMethodParameterTypes = {
					setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass
				};
				anAddMethod = getBeanClass().getMethod("addSetterFrameListener", anAddMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				anAddMethod = findMethod(getBeanClass(), "addSetterFrameListener", 1);
			};
			java.lang.reflect.Method aRemoveMethod = null;
			try {
				java.lang.Class[] aRemoveMethodParameterTypes = {
					setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass
				};
				aRemoveMethod = getBeanClass().getMethod("removeSetterFrameListener", aRemoveMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				aRemoveMethod = findMethod(getBeanClass(), "removeSetterFrameListener", 1);
			};
			aDescriptor = new java.beans.EventSetDescriptor("setterFrame",
				setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass, eventMethodDescriptors, anAddMethod, aRemoveMethod);
		} catch (Throwable aExc) {
			handleException(aExc);
			// This fallback lets EventSetDescriptor find the listener method and the add and
			// remove methods by name; if it also throws, the outer catch leaves the result null.
			String[] eventMethodNames = { "applyButtonAction_actionPerformed" };
			aDescriptor = new java.beans.EventSetDescriptor(getBeanClass(), "setterFrame",
				setterFrameListenerClass == null ? setterFrameListenerClass = loadClass("com.selbedor.databush.gui.SetterFrameListener") : setterFrameListenerClass, eventMethodNames, "addSetterFrameListener", "removeSetterFrameListener");
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Describes setUnit(String) with one parameter labelled u; the same setter is the write method of
 * the unit property.
 */
public MethodDescriptor setUnit_javalangStringMethodDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass
			};
			aMethod = getBeanClass().getMethod("setUnit", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(getBeanClass(), "setUnit", 1);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("u");
			java.beans.ParameterDescriptor[] aParameterDescriptors = {
				aParameterDescriptor1
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Describes setValue(double); the same method also serves as the value property's write method.
 */
public MethodDescriptor setValue_doubleMethodDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				double.class
			};
			aMethod = getBeanClass().getMethod("setValue", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(getBeanClass(), "setValue", 1);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("d");
			java.beans.ParameterDescriptor[] aParameterDescriptors = {
				aParameterDescriptor1
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Mirrors the init builder for show, with the same DataBushElement and Method parameter types and
 * labels.
 */
public MethodDescriptor show_DataBushInterfaceDataBushElement_javalangreflectMethodMethodDescriptor() {
	java.beans.MethodDescriptor aDescriptor = null;
	try {
		java.lang.reflect.Method aMethod = null;
		try {
			java.lang.Class[] aParameterTypes = {
				dataBushElementClass == null ? dataBushElementClass = loadClass("com.selbedor.databush.DataBushElement") : dataBushElementClass,
				methodClass == null ? methodClass = loadClass("java.lang.reflect.Method") : methodClass
			};
			aMethod = getBeanClass().getMethod("show", aParameterTypes);
		} catch (Throwable aExc) {
			handleException(aExc);
			aMethod = findMethod(getBeanClass(), "show", 2);
		};
		try {
			java.beans.ParameterDescriptor aParameterDescriptor1 = new java.beans.ParameterDescriptor();
			aParameterDescriptor1.setName("arg1");
			aParameterDescriptor1.setDisplayName("target");
			java.beans.ParameterDescriptor aParameterDescriptor2 = new java.beans.ParameterDescriptor();
			aParameterDescriptor2.setName("arg2");
			aParameterDescriptor2.setDisplayName("method");
			java.beans.ParameterDescriptor[] aParameterDescriptors = { aParameterDescriptor1,
				aParameterDescriptor2
			};
			aDescriptor = new java.beans.MethodDescriptor(aMethod, aParameterDescriptors);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.MethodDescriptor(aMethod);
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Builds a write-only unit property. aGetMethod stays null, which the three-argument
 * PropertyDescriptor constructor accepts, so only setUnit(String) is attached.
 */
public java.beans.PropertyDescriptor unitPropertyDescriptor() {
	java.beans.PropertyDescriptor aDescriptor = null;
	try {
		try {
			java.lang.reflect.Method aGetMethod = null;
			java.lang.reflect.Method aSetMethod = null;
			try {
				java.lang.Class[] aSetMethodParameterTypes = {
					stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass
				};
				aSetMethod = getBeanClass().getMethod("setUnit", aSetMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				aSetMethod = findMethod(getBeanClass(), "setUnit", 1);
			};
			aDescriptor = new java.beans.PropertyDescriptor("unit", aGetMethod, aSetMethod);
		} catch (Throwable aExc) {
			handleException(aExc);
			// Unlike the first path, this fallback requires convention-named accessors on the bean
			// class and may itself throw, which ends in a null result.
			aDescriptor = new java.beans.PropertyDescriptor("unit", getBeanClass());
		};
		// Stores a named attribute "ivjDesignTimeProperty" set to false; it runs after either
		// construction path succeeds.
		aDescriptor.setValue("ivjDesignTimeProperty", new Boolean(false));
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Pairs getValue() with setValue(double) into a read-write value property; the fallback resolves
 * both by naming convention.
 */
public java.beans.PropertyDescriptor valuePropertyDescriptor() {
	java.beans.PropertyDescriptor aDescriptor = null;
	try {
		try {
			java.lang.reflect.Method aGetMethod = null;
			try {
				java.lang.Class[] aGetMethodParameterTypes = new java.lang.Class[0];
				aGetMethod = getBeanClass().getMethod("getValue", aGetMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				aGetMethod = findMethod(getBeanClass(), "getValue", 0);
			};
			java.lang.reflect.Method aSetMethod = null;
			try {
				java.lang.Class[] aSetMethodParameterTypes = {
					double.class
				};
				aSetMethod = getBeanClass().getMethod("setValue", aSetMethodParameterTypes);
			} catch (Throwable aExc) {
				handleException(aExc);
				aSetMethod = findMethod(getBeanClass(), "setValue", 1);
			};
			aDescriptor = new java.beans.PropertyDescriptor("value", aGetMethod, aSetMethod);
		} catch (Throwable aExc) {
			handleException(aExc);
			aDescriptor = new java.beans.PropertyDescriptor("value", getBeanClass());
		};
	} catch (Throwable aExc) {
		handleException(aExc);
	};
	return aDescriptor;
}
/**
 * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked Error that keeps the
 * original as its cause, so the conditional expressions at each use site need no checked-exception
 * handling.
 */
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException exc) {
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
	}
}
}
