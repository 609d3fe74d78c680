package com.selbedor.databush.gui;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
* BeanInfo class for ToggledWindow which enables visual editing (JavaBeans).
*/
public class ToggledWindowBeanInfo extends SimpleBeanInfo
{

	/**
	 * Creates defaultCloseOperation property.
	 */
	public PropertyDescriptor defaultCloseOperationPropertyDescriptor()
	{
		// Lookup falls back from the exact signature to findMethod by name and parameter count,
		// then to introspection by property name. Every error is discarded.
		PropertyDescriptor aDescriptor = null;
		try
		{
			try
			{
				Method aGetMethod = null;
				try
				{
					Class[] aGetMethodParameterTypes = new Class[]{};
					aGetMethod = getBeanClass().getMethod("getDefaultCloseOperation", aGetMethodParameterTypes);
				}
				catch (Throwable exception)
				{
					handleException(exception);
					aGetMethod = findMethod(getBeanClass(), "getDefaultCloseOperation", 0);
				}

				Method aSetMethod = null;
				try
				{
					Class[] aSetMethodParameterTypes =
					{
						int.class };
					aSetMethod = getBeanClass().getMethod("setDefaultCloseOperation", aSetMethodParameterTypes);
				}
				catch (Throwable exception)
				{
					handleException(exception);
					aSetMethod = findMethod(getBeanClass(), "setDefaultCloseOperation", 1);
				}

				aDescriptor = new PropertyDescriptor("defaultCloseOperation", aGetMethod, aSetMethod);
			}
			catch (Throwable exception)
			{
				handleException(exception);
				aDescriptor = new PropertyDescriptor("defaultCloseOperation", getBeanClass());
			}

			// If both constructions failed, aDescriptor is null here and this throws. The outer
			// catch then lets the method return null.
			aDescriptor.setShortDescription("Do nothing, hide or dispose on close");
			aDescriptor.setValue("preferred", new Boolean(true));

		}
		catch (Throwable exception)
		{
			handleException(exception);
		}

		return aDescriptor;
	}
	
	/**
	 * Find the specified method for the bean
	 */
	public static Method findMethod(Class aClass, String methodName, int parameterCount)
	{
			// Returns the first public method, inherited ones included, with the given name and
			// parameter count. Parameter types are not compared, so with several such overloads
			// the pick follows the order of getMethods. Returns null when nothing matches or on
			// error.
			try
			{
				Method[] methods = aClass.getMethods();
				for (int index = 0; index < methods.length; index++)
				{
					Method method = methods[index];
					if ((method.getParameterTypes().length == parameterCount) && (method.getName().equals(methodName)))
						return method;
				}
				return null;
			}
			catch (Throwable exception)
			{
				return null;
			}
	}

	/**
	 * Returns additional bean information.
	 * @return additional bean information
	 */
	public BeanInfo[] getAdditionalBeanInfo()
	{
		// Supplies the superclass BeanInfo so that properties inherited from JFrame are listed
		// next to those declared here. Returns null if the descriptor or the introspection fails.
		BeanInfo superBeanInfo = null;
		Class superClass;
		
		try
		{
			superClass = getBeanDescriptor().getBeanClass().getSuperclass();
		}
		catch(Throwable exception)
		{
			return null;
		}
		
		try
		{
			superBeanInfo = Introspector.getBeanInfo(superClass);
		}
		catch (IntrospectionException ie)
		{
		}
		if (superBeanInfo != null)
		{
			BeanInfo ret[] = new BeanInfo[1];
			ret[0] = superBeanInfo;
			return ret;
		}
		return null;
	}
	
	/**
	* This method returns the bean's class.
	*/
	public static Class getBeanClass()
	{
		// The class is loaded on first use and cached in a static field. Concurrent first calls
		// each load it and store the same Class.
		return toggledWindowClass==null ?
		(toggledWindowClass=loadClass("com.selbedor.databush.gui.ToggledWindow")) : toggledWindowClass;
	}

	/**
	 * This method returns the bean's class name
	 */
	public static String getBeanClassName()
	{
		return "MiddleEarthApplets.ToggledWindow";
	}

	/**
	 * This method returns this bean's BeanDescriptor.
	 * @return BeanDescriptor describing the editable properties of this bean.  May return null if the information should be obtained by automatic analysis.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor aDescriptor = null;

		try
		{
			// Stays null if the class cannot be loaded.
			aDescriptor = new BeanDescriptor(toggledWindowClass==null ?
			(toggledWindowClass=loadClass("com.selbedor.databush.gui.ToggledWindow")) : toggledWindowClass);
		}

		catch (Throwable exception)
		{
		}
		return aDescriptor;
	}

	/**
	 * This method returns this bean's EventSetDescriptor's.
	 * @return an array of EventSetDescriptor's for the bean.  May return null if the information should be obtained by automatic analysis.
	 */
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		try
		{
			// An empty array declares no event sets, whereas null would ask for automatic
			// analysis.
			EventSetDescriptor[] aDescriptorList =
			{
			};
			return aDescriptorList;
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
		return null;
	}


	/**
	 * This method returns this bean's MethodDescriptor's.
	 * @return an array of MethodDescriptor's for the bean.  May return null if the information should be obtained by automatic analysis.
	 */
	public MethodDescriptor[] getMethodDescriptors()
	{
		try
		{
			// An empty array declares no methods, whereas null would ask for automatic analysis.
			MethodDescriptor[] aDescriptorList =
			{
			};
			return aDescriptorList;
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
		return null;
	}

	/**
	 * This method returns this bean's PropertyDescriptor's.
	 * @return an array of PropertyDescriptor's describing the editable properties supported by this bean.  May return null if the information should be obtained by automatic analysis.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// Only these two properties are declared here; inherited ones come through
			// getAdditionalBeanInfo.
			PropertyDescriptor[] aDescriptorList =
			{
				defaultCloseOperationPropertyDescriptor(),
				toggleButtonPropertyDescriptor()
			};
			return aDescriptorList;
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
		return null;
	}

	/**
	 * Method to handle exceptions occurring during property, method, and event initialization; they are ignored.
	 */
	private void handleException(Throwable exception)
	{
		// do nothing
	}
	
	
	/**
         * Creates toggleButton property descriptor
         */
        public PropertyDescriptor toggleButtonPropertyDescriptor()
        {
            // Uses the same fallback chain as defaultCloseOperation, with the setter looked up by
            // its JToggleButton parameter.
            PropertyDescriptor aDescriptor = null;

            try
            {
                try
                {
                    Method aGetMethod = null;
                    try
                    {
                        Class[] aGetMethodParameterTypes = new Class[]{};
                        aGetMethod = getBeanClass().getMethod("getToggleButton", aGetMethodParameterTypes);
                    }
                    catch (Throwable exception)
                    {
                        handleException(exception);
                        aGetMethod = findMethod(getBeanClass(), "getToggleButton", 0);
                    }

                    Method aSetMethod = null;
                    try
                    {
                        Class[] aSetMethodParameterTypes =
                        {
                            (toggleButtonClass==null ? (toggleButtonClass=loadClass("javax.swing.JToggleButton")) : toggleButtonClass) };
                        aSetMethod = getBeanClass().getMethod("setToggleButton", aSetMethodParameterTypes);
                    }
                    catch (Throwable exception)
                    {
                        handleException(exception);
                        aSetMethod = findMethod(getBeanClass(), "setToggleButton", 1);
                    }

                    aDescriptor = new PropertyDescriptor("toggleButton", aGetMethod, aSetMethod);
                }
                catch (Throwable exception)
                {
                    handleException(exception);
                    aDescriptor = new PropertyDescriptor("toggleButton", getBeanClass());
                }

                aDescriptor.setShortDescription("toggleButton wich controls this window");

            }
            catch (Throwable exception)
            {
                handleException(exception);
            }
	             	             
            return aDescriptor;
        }

        static Class toggleButtonClass;
        static Class toggledWindowClass;
        
/**
 * Wraps ClassNotFoundException in a NoClassDefFoundError with the original as cause.
 */
static Class loadClass(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
}

}
