/*
 * Describes the ReportWindow bean to the JavaBeans introspector. Separate builder methods create
 * the descriptors: getPropertyDescriptors returns four properties, getEventSetDescriptors one
 * event set and getMethodDescriptors one method. Each builder first looks up accessor methods by
 * exact signature through reflection. If that fails it falls back to findMethod's search by name
 * and parameter count, and then to a constructor that finds methods by naming convention. Caught
 * failures go to handleException, which does nothing, so a builder that fails completely returns
 * null rather than throwing. loadClass loads the needed class objects on first use and caches them
 * in static fields that all builders share, and getAdditionalBeanInfo adds the superclass's
 * introspected info.
 */
package com.selbedor.databush.gui;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Extends SimpleBeanInfo, so anything not overridden here, such as icons and default property or
 * event indexes, keeps the superclass's null or -1 answer.
 */
public class ReportWindowBeanInfo extends SimpleBeanInfo
{
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow method "append" with parameter "str"
	 *@return com.selbedor.databush.gui.ReportWindow method "append" with parameter "str" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public MethodDescriptor append_javalangStringMethodDescriptor()
	{
		// Stays null unless one of the constructors below succeeds; callers such as
		// getMethodDescriptors put that null straight into their arrays.
		MethodDescriptor aDescriptor = null;
		
		try
		{
			Method aMethod = null;
			
			try
			{
				// Loads java.lang.String once and caches it in stringClass; the exact lookup needs
				// it to pick append(String) rather than another one-argument append.
				Class[] aParameterTypes = {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
				aMethod = getBeanClass().getMethod("append", aParameterTypes );
			}
			catch(Throwable exception)
			{
				handleException(exception);
				// The fallback matches only by name and one parameter. If several one-argument
				// append methods exist, the one chosen depends on the order getMethods returns
				// them, and if none exists aMethod stays null.
				aMethod = findMethod(getBeanClass(), "append", 1);
			}
			
			try
			{
				ParameterDescriptor aParameterDescriptor1 = new ParameterDescriptor();
				// The parameter gets the programmatic name arg1 and the display name str.
				aParameterDescriptor1.setName("arg1");
				aParameterDescriptor1.setDisplayName("str");
		
				ParameterDescriptor[] aParameterDescriptors = {aParameterDescriptor1};
				// If both lookups left aMethod null, this constructor throws. The fallback below
				// then throws too, and the outer catch leaves aDescriptor null.
				aDescriptor = new MethodDescriptor(aMethod, aParameterDescriptors);
			}
			catch(Throwable exception)
			{
				handleException(exception);
				// The fallback keeps the method but drops the parameter names.
				aDescriptor = new MethodDescriptor(aMethod);
			}
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow property "clearOnUpdate" (boolean)
	 *@return com.selbedor.databush.gui.ReportWindow property "clearOnUpdate" (boolean) descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public PropertyDescriptor clearOnUpdatePropertyDescriptor()
	{
		PropertyDescriptor aDescriptor = null;
		
		try
		{
			try
			{
				Method aGetMethod = null;
				
				try
				{
					Class[] aGetMethodParameterTypes = new Class[]{};
					// An empty parameter array selects the no-argument getter.
					aGetMethod = getBeanClass().getMethod("getClearOnUpdate", aGetMethodParameterTypes);
				}
				catch(Throwable exception)
				{
					handleException(exception);
					// Returns null if the bean has no public zero-argument getClearOnUpdate.
					aGetMethod = findMethod(getBeanClass(), "getClearOnUpdate", 0);
				}
				
				Method aSetMethod = null;
				
				try
				{
					// Boolean.TYPE is the primitive boolean class, so this matches
					// setClearOnUpdate(boolean) and not a setter taking a Boolean object.
					Class[] aSetMethodParameterTypes = new Class[]{Boolean.TYPE};
					aSetMethod = getBeanClass().getMethod("setClearOnUpdate", aSetMethodParameterTypes);
				}
				catch(Throwable exception)
				{
					handleException(exception);
					aSetMethod = findMethod(getBeanClass(), "setClearOnUpdate", 1);
				}
				
				// The constructor throws IntrospectionException when getter and setter types
				// disagree, which sends control to the convention-based fallback. A null getter or
				// setter alone is accepted.
				aDescriptor = new PropertyDescriptor("clearOnUpdate", aGetMethod, aSetMethod);
			}
			catch (Throwable exception)
			{
				handleException(exception);
				// Second fallback: PropertyDescriptor finds the accessors itself on the bean class
				// by the is/get and set naming conventions.
				aDescriptor = new PropertyDescriptor("clearOnUpdate", getBeanClass());
			}
		}
		catch(Throwable exception)
		{
			// Reached when the convention lookup also throws; the method then returns null.
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow property "defaultCloseOperation" (int)
	 *@return com.selbedor.databush.gui.ReportWindow property "defaultCloseOperation" (int) descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public PropertyDescriptor defaultCloseOperationPropertyDescriptor()
	{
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
				catch(Throwable exception)
				{
					handleException(exception);
					aGetMethod = findMethod(getBeanClass(), "getDefaultCloseOperation", 0);
				}
				
				Method aSetMethod = null;
				
				try
				{
					// Integer.TYPE is the primitive int class, matching
					// setDefaultCloseOperation(int).
					Class[] aSetMethodParameterTypes = new Class[]{Integer.TYPE};
					aSetMethod = getBeanClass().getMethod("setDefaultCloseOperation", aSetMethodParameterTypes);
				}
				catch(Throwable exception)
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
			// Runs after whichever construction succeeded. If the fallback constructor threw,
			// control has already passed to the outer catch, so this is never applied to a null
			// descriptor.
			aDescriptor.setShortDescription("Do nothing, hide or dispose on close");
			// Stores "preferred" = true in the descriptor's named-value table, readable through
			// getValue("preferred"). This is separate from the flag set by setPreferred.
			aDescriptor.setValue("preferred", new Boolean(true));
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** Finds a public method of the class by name and parameter count
	 *@return the first matching method, or null if none is found
	 */
	//--------------------------------------------------------------------------------------------------
	public static Method findMethod(Class aClass, String methodName, int parameterCount)
	{
		try
		{
			// getMethods returns public methods only, including inherited ones, in no guaranteed
			// order.
			Method[] methods = aClass.getMethods();
		
			for(int index=0; index < methods.length; index++)
			{
				Method method = methods[index];
			
				// Checks the parameter count first, then the name. For example,
				// findMethod(beanClass, "throwMessage", 1) matches both throwMessage(Exception)
				// and throwMessage(Throwable) and returns whichever comes first.
				if(method.getParameterTypes().length == parameterCount)
					if(method.getName().equals(methodName))
						return method;
			}
			// No match yields null, which callers pass on to the descriptor constructors.
			return null;
		}
		catch(Throwable exception)
		{
			// Any failure, such as a null aClass, also yields null instead of an exception.
			return null;
		}
	}
	
	//--------------------------------------------------------------------------------------------------
	/** Computes the bean's additional bean info
	 *@returns the bean's additional bean info
	 */
	//--------------------------------------------------------------------------------------------------
	public BeanInfo[] getAdditionalBeanInfo()
	{
		Class superClass;
		try
		{
			// getBeanDescriptor returns null when the bean class cannot be loaded. The resulting
			// NullPointerException is caught here and the method returns null, meaning no
			// additional info.
			superClass = getBeanDescriptor().getBeanClass().getSuperclass();
		}
		catch(Throwable exception)
		{
			return null;
		}
	
		BeanInfo superBeanInfo = null;
	
		try
		{
			// An IntrospectionException leaves superBeanInfo null, so the method returns null
			// below.
			superBeanInfo = Introspector.getBeanInfo(superClass);
		}
		catch(IntrospectionException ie)
		{}
	
		if (superBeanInfo != null)
		{
			// The one-element array gives the introspector the superclass's properties, events and
			// methods alongside this class's own descriptors.
			BeanInfo ret[] = new BeanInfo[1];
			ret[0] = superBeanInfo;
			return ret;
		}
	
		return null;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow
	 *@return com.selbedor.databush.gui.ReportWindow
	 */
	//--------------------------------------------------------------------------------------------------
	public static Class getBeanClass()
	{
		// Loads ReportWindow on the first call and caches it in the static reportWindowClass. A
		// missing class shows up as the NoClassDefFoundError from loadClass, which this method
		// does not catch; the builders here call it inside try blocks.
		return (reportWindowClass != null) ? reportWindowClass : (reportWindowClass = loadClass ("com.selbedor.databush.gui.ReportWindow"));
	}
	
	//--------------------------------------------------------------------------------------------------
	/** Obtains the bean's class name
	 *@return the bean's class name
	 */
	//--------------------------------------------------------------------------------------------------
	public static String getBeanClassName()
	{
		return "MiddleEarthApplets.ReportWindow";
	}
	
	//--------------------------------------------------------------------------------------------------
	/** @return bean descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor aDescriptor = null;
		
		try
		{
			// Builds a new descriptor on each call, using the same cached load as getBeanClass. A
			// load failure is swallowed and null is returned.
			aDescriptor = new BeanDescriptor((reportWindowClass != null) ? reportWindowClass : (reportWindowClass = loadClass ("com.selbedor.databush.gui.ReportWindow")));
		}
		catch(Throwable exception)
		{}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** @return event set descriptors
	 */
	//--------------------------------------------------------------------------------------------------
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		try
		{
			// The single entry may itself be null, because reportWindowEventSetDescriptor catches
			// its own errors and then returns null.
			EventSetDescriptor[] aDescriptorList = {reportWindowEventSetDescriptor()};
			
			return aDescriptorList;
		}
		catch(Throwable exception)
		{
			handleException(exception);
			return null;
		}
	}
	
	//--------------------------------------------------------------------------------------------------
	/** @return method descriptors
	 */
	//--------------------------------------------------------------------------------------------------
	public MethodDescriptor[] getMethodDescriptors()
	{
		try
		{
			// Lists only append(String); the entry is null if its descriptor could not be built.
			MethodDescriptor[] aDescriptorList = {append_javalangStringMethodDescriptor()};
			
			return aDescriptorList;
		}
		catch(Throwable exception)
		{
			handleException(exception);
			return null;
		}
	}
	
	//--------------------------------------------------------------------------------------------------
	/** @return property descriptors
	 */
	//--------------------------------------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// The array follows the order in which the four builders are called, and each entry
			// may be null on its own.
			PropertyDescriptor[] aDescriptorList = {clearOnUpdatePropertyDescriptor(), defaultCloseOperationPropertyDescriptor(), textAreaPropertyDescriptor(), textPropertyDescriptor()};
			return aDescriptorList;
		}
		catch(Throwable exception)
		{
			handleException(exception);
			return null;
		}
	}
	
	//--------------------------------------------------------------------------------------------------
	/** Ignores the exception
	 *@param exception exception to handle
	 */
	//--------------------------------------------------------------------------------------------------
	private void handleException(Throwable exception)
	{}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow events "updatePerformed"
	 *@return com.selbedor.databush.gui.ReportWindow events "updatePerformed" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public EventSetDescriptor reportWindowEventSetDescriptor()
	{
		EventSetDescriptor aDescriptor = null;
		
		try
		{
			try
			{
				// Builds the listener-method descriptor first; that builder already sets its
				// display name, short description and preferred value.
				MethodDescriptor[] eventMethodDescriptors = {reportWindowupdateButtonAction_actionPerformed_javautilEventObjectMethodEventDescriptor()};
				
				Method anAddMethod = null;
				
				try
				{
					// Loads and caches the listener interface, so the add and remove methods are
					// matched by that exact parameter type.
					Class[] anAddMethodParameterTypes = {(reportWindowListenerClass != null) ? reportWindowListenerClass : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener"))};
					anAddMethod = getBeanClass().getMethod("addReportWindowListener", anAddMethodParameterTypes);
				}
				catch(Throwable exception)
				{
					handleException(exception);
					// Falls back to any public one-argument addReportWindowListener, or null if
					// there is none.
					anAddMethod = findMethod(getBeanClass(), "addReportWindowListener", 1);
				}
				
				Method aRemoveMethod = null;
				
				try
				{
					Class[] aRemoveMethodParameterTypes = {(reportWindowListenerClass != null) ? reportWindowListenerClass : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener"))};
					aRemoveMethod = getBeanClass().getMethod("removeReportWindowListener", aRemoveMethodParameterTypes );
				}
				catch(Throwable exception)
				{
					handleException(exception);
					aRemoveMethod = findMethod(getBeanClass(), "removeReportWindowListener", 1);
				}
				
				// Creates the event set named reportWindow, which ties together the listener
				// interface, its one listener method and the bean's add and remove methods.
				aDescriptor = new EventSetDescriptor("reportWindow", (reportWindowListenerClass != null) ? reportWindowListenerClass : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener")), eventMethodDescriptors, anAddMethod, aRemoveMethod);
			}
			catch(Throwable exception)
			{
				handleException(exception);
				// Fallback: EventSetDescriptor looks up the listener method by name on the
				// listener interface, and the add and remove methods by name on the bean class.
				String[] eventMethodNames = {"updateButtonAction_actionPerformed"};
				aDescriptor = new EventSetDescriptor(getBeanClass(), "reportWindow", (reportWindowListenerClass != null) ? reportWindowListenerClass : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener")), eventMethodNames, "addReportWindowListener", "removeReportWindowListener");
			}
			
			// Applied to whichever descriptor was built. If the fallback threw, control is already
			// in the outer catch and null is returned.
			aDescriptor.setDisplayName("updatePerformed");
			aDescriptor.setShortDescription("fired when update is performed");
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindowListener method "com.selbedor.databush.gui.ReportWindowListener.updateButtonAction_actionPerformed(java.util.EventObject)" with parameter "newEvent"
	 *@return com.selbedor.databush.gui.ReportWindowListener method "com.selbedor.databush.gui.ReportWindowListener.updateButtonAction_actionPerformed(java.util.EventObject)" with parameter "newEvent" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public MethodDescriptor reportWindowupdateButtonAction_actionPerformed_javautilEventObjectMethodEventDescriptor()
	{
		MethodDescriptor aDescriptor = null;
		
		try
		{
			Method aMethod = null;
			
			try
			{
				Class[] aParameterTypes = {(eventObjectClass != null) ? eventObjectClass : (eventObjectClass = loadClass("java.util.EventObject"))};
				// Uses the cached listener interface, or loads and caches it, and then looks up
				// updateButtonAction_actionPerformed(EventObject) on that interface.
				aMethod = (reportWindowListenerClass != null) ? reportWindowListenerClass.getMethod("updateButtonAction_actionPerformed", aParameterTypes) : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener")).getMethod("updateButtonAction_actionPerformed", aParameterTypes );
			}
			catch(Throwable exception)
			{
				handleException(exception);
				// The fallback searches the listener interface by name and one parameter.
				aMethod = findMethod(((reportWindowListenerClass != null) ? reportWindowListenerClass : (reportWindowListenerClass = loadClass ("com.selbedor.databush.gui.ReportWindowListener"))), "updateButtonAction_actionPerformed", 1);
			}
			
			try
			{
				ParameterDescriptor aParameterDescriptor1 = new ParameterDescriptor();
				aParameterDescriptor1.setName("arg1");
				aParameterDescriptor1.setDisplayName("newEvent");
				
				ParameterDescriptor[] aParameterDescriptors = {aParameterDescriptor1};
				
				aDescriptor = new MethodDescriptor(aMethod, aParameterDescriptors);
			}
			catch(Throwable exception)
			{
				handleException(exception);
				aDescriptor = new MethodDescriptor(aMethod);
			}
			
			// Sets display name, short description and preferred value on whichever descriptor was
			// built. A null aMethod makes both constructors throw, so these steps are skipped and
			// null is returned.
			aDescriptor.setDisplayName("updatePerformed");
			aDescriptor.setShortDescription("fired when update is performed");
			aDescriptor.setValue("preferred", new Boolean(true));
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow property "textArea" (read only)
	 *@return com.selbedor.databush.gui.ReportWindow property "textArea" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public PropertyDescriptor textAreaPropertyDescriptor()
	{
		PropertyDescriptor aDescriptor = null;
		
		try
		{
			try
			{
				Method aGetMethod = null;
				
				try
				{
					Class[] aGetMethodParameterTypes = new Class[]{};
					aGetMethod = getBeanClass().getMethod("getTextArea", aGetMethodParameterTypes);
				}
				catch(Throwable exception)
				{
					handleException(exception);
					aGetMethod = findMethod(getBeanClass(), "getTextArea", 0);
				}
				
				// No setter is looked up; with a null write method, PropertyDescriptor treats
				// textArea as read-only.
				Method aSetMethod = null;
				
				aDescriptor = new PropertyDescriptor("textArea", aGetMethod, aSetMethod);
			}
			catch (Throwable exception)
			{
				handleException(exception);
				aDescriptor = new PropertyDescriptor("textArea", getBeanClass());
			}
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow property "text" (java.lang.String)
	 *@return com.selbedor.databush.gui.ReportWindow property "text" (java.lang.String) descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public PropertyDescriptor textPropertyDescriptor()
	{
		PropertyDescriptor aDescriptor = null;
		
		try
		{
			try
			{
				Method aGetMethod = null;
				
				try
				{
					Class[] aGetMethodParameterTypes = new Class[]{};
					aGetMethod = getBeanClass().getMethod("getText", aGetMethodParameterTypes);
				}
				catch(Throwable exception)
				{
					handleException(exception);
					aGetMethod = findMethod(getBeanClass(), "getText", 0);
				}
				
				Method aSetMethod = null;
				
				try
				{
					// The String parameter type selects setText(String).
					Class[] aSetMethodParameterTypes = new Class[]{(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
					aSetMethod = getBeanClass().getMethod("setText", aSetMethodParameterTypes);
				}
				catch(Throwable exception)
				{
					handleException(exception);
					aSetMethod = findMethod(getBeanClass(), "setText", 1);
				}
				
				aDescriptor = new PropertyDescriptor("text", aGetMethod, aSetMethod);
			}
			catch (Throwable exception)
			{
				handleException(exception);
				aDescriptor = new PropertyDescriptor("text", getBeanClass());
			}
			// Marks text with the preferred value, like defaultCloseOperation.
			aDescriptor.setValue("preferred", new Boolean(true));
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow method "throwMessage" with parameter "e"
	 *@return com.selbedor.databush.gui.ReportWindow method "throwMessage" with parameter "e" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public MethodDescriptor throwMessage_javalangExceptionMethodDescriptor()
	{
		MethodDescriptor aDescriptor = null;
		
		try
		{
			Method aMethod = null;
			
			try
			{
				// Looks up throwMessage(Exception) exactly. The name-and-count fallback below
				// could instead return throwMessage(Throwable), since both take one parameter.
				Class[] aParameterTypes = {(exceptionClass != null) ? exceptionClass : (exceptionClass = loadClass("java.lang.Exception"))};
				aMethod = getBeanClass().getMethod("throwMessage", aParameterTypes );
			}
			catch(Throwable exception)
			{
				handleException(exception);
				aMethod = findMethod(getBeanClass(), "throwMessage", 1);
			}
			
			try
			{
				ParameterDescriptor aParameterDescriptor1 = new ParameterDescriptor();
				aParameterDescriptor1.setName("arg1");
				// The parameter is shown as e, with programmatic name arg1.
				aParameterDescriptor1.setDisplayName("e");
				ParameterDescriptor[] aParameterDescriptors = {aParameterDescriptor1};
				aDescriptor = new MethodDescriptor(aMethod, aParameterDescriptors);
			}
			catch(Throwable exception)
			{
				handleException(exception);
				aDescriptor = new MethodDescriptor(aMethod);
			}
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindow method "throwMessage" with parameter "e"
	 *@return com.selbedor.databush.gui.ReportWindow method "throwMessage" with parameter "e" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public MethodDescriptor throwMessage_javalangThrowableMethodDescriptor()
	{
		MethodDescriptor aDescriptor = null;
		
		try
		{
			Method aMethod = null;
			
			try
			{
				// Looks up throwMessage(Throwable) exactly. The fallback below may return the
				// Exception overload instead, depending on getMethods order.
				Class[] aParameterTypes = {(throwableClass != null) ? throwableClass : (throwableClass = loadClass("java.lang.Throwable"))};
				aMethod = getBeanClass().getMethod("throwMessage", aParameterTypes );
			}
			catch(Throwable exception)
			{
				handleException(exception);
				aMethod = findMethod(getBeanClass(), "throwMessage", 1);
			}
			
			try
			{
				ParameterDescriptor aParameterDescriptor1 = new ParameterDescriptor();
				aParameterDescriptor1.setName("arg1");
				aParameterDescriptor1.setDisplayName("e");
				
				ParameterDescriptor[] aParameterDescriptors = {aParameterDescriptor1};
				
				aDescriptor = new MethodDescriptor(aMethod, aParameterDescriptors);
			}
			catch(Throwable exception)
			{
				handleException(exception);
				aDescriptor = new MethodDescriptor(aMethod);
			}
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}
		return aDescriptor;
	}
	
	//--------------------------------------------------------------------------------------------------
	/** com.selbedor.databush.gui.ReportWindowListener method "updateButtonAction_actionPerformed(java.util.EventObject)" with parameter "newEvent", displayed as taking an ActionEvent
	 *@return com.selbedor.databush.gui.ReportWindowListener method "updateButtonAction_actionPerformed" with parameter "newEvent" descriptor
	 */
	//--------------------------------------------------------------------------------------------------
	public MethodDescriptor updateButtonAction_actionPerformed_javaawteventActionEventMethodEventDescriptor()
	{
		MethodDescriptor aDescriptor = null;
		
		try
		{
			Method aMethod = null;
			
			try
			{
				// Resolves the same listener method as the EventObject listener-method builder, by
				// the EventObject parameter type.
				Class[] aParameterTypes = {(eventObjectClass != null) ? eventObjectClass : (eventObjectClass = loadClass("java.util.EventObject"))};
				aMethod = (reportWindowListenerClass != null) ? reportWindowListenerClass.getMethod("updateButtonAction_actionPerformed", aParameterTypes) : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener")).getMethod("updateButtonAction_actionPerformed", aParameterTypes );
			}
			catch(Throwable exception)
			{
				handleException(exception);
				// Falls back to the first public one-argument updateButtonAction_actionPerformed
				// on the listener interface.
				aMethod = findMethod(((reportWindowListenerClass != null) ? reportWindowListenerClass : (reportWindowListenerClass = loadClass("com.selbedor.databush.gui.ReportWindowListener"))), "updateButtonAction_actionPerformed", 1);
			}
			
			try
			{
				ParameterDescriptor aParameterDescriptor1 = new ParameterDescriptor();
				aParameterDescriptor1.setName("arg1");
				aParameterDescriptor1.setDisplayName("newEvent");
				
				ParameterDescriptor[] aParameterDescriptors = {aParameterDescriptor1};
				
				aDescriptor = new MethodDescriptor(aMethod, aParameterDescriptors);
			}
			catch(Throwable exception)
			{
				handleException(exception);
				aDescriptor = new MethodDescriptor(aMethod);
			}
			
			// Changes only the display name. Unlike the other listener-method builder, it sets no
			// short description and no preferred value.
			aDescriptor.setDisplayName("updateButtonAction_actionPerformed(java.awt.event.ActionEvent)");
		}
		catch(Throwable exception)
		{
			handleException(exception);
		}
		
		return aDescriptor;
	}
	
    /** Loads a class by name, turning a missing class into a NoClassDefFoundError */
    static Class loadClass (String className) {
	try {
	    // Class.forName initializes the class and resolves it through this class's defining
	    // loader.
	    return Class.forName (className);
	} catch (ClassNotFoundException e) {
	    // Rethrows as an Error with the original exception as its cause; initCause returns
	    // Throwable, hence the cast. The builders' catch blocks for Throwable still intercept it.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
    }
    
    /** Contains the class object java.lang.String.class */
    static Class stringClass;

    /** Contains the class object com.selbedor.databush.gui.ReportWindow.class */
    static Class reportWindowClass;
	/** Contains the class object com.selbedor.databush.gui.ReportWindowListener.class */
	static Class reportWindowListenerClass;
	/** Contains the class object java.util.EventObject.class */
	static Class eventObjectClass;
	/** Contains the class object java.lang.Exception.class */
	static Class exceptionClass;
	/** Contains the class object java.lang.Throwable.class */
	static Class throwableClass;
}
