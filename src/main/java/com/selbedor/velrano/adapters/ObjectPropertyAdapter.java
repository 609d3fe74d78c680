/*
 * Adapts an ObjectProperty to displayer consumers in both directions. dispatchValue pushes the
 * property's latest value and timestamp out to ObjectConsumer instances, and getUserConsumer hands
 * out a PropertyConsumer that writes displayer input back into the same property.
 * getCharacteristics supplies display metadata with editable and displayName added. The
 * ObjectConsumer class is loaded once by name and cached in a static field shared by every
 * instance.
 */
package com.selbedor.velrano.adapters;

import velrano.core.defaults.MessageLogEntry;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.ObjectConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class ObjectPropertyAdapter extends TypelessPropertyAdapter
{
	private PropertyConsumer consumer;
	
	public ObjectPropertyAdapter()
	{
		// The first construction loads ObjectConsumer by name and stores it in the static field;
		// later constructions reuse the cached class.
		super(objectConsumerClass == null ? objectConsumerClass = loadClass("com.selbedor.gui.displayers.ObjectConsumer") : objectConsumerClass);
	}
	/**
	 * Sends the latest property value to the given consumer, or to all
	 * registered consumers when <code>c</code> is <code>null</code>.
	 * @param c com.selbedor.gui.displayers.DataConsumer
	 */
	protected void dispatchValue(DataConsumer c) 
	{
		// Does nothing when no property is set. Any exception, including a ClassCastException from
		// a consumer that is not an ObjectConsumer, is printed and swallowed; in the broadcast
		// branch it also stops delivery to the remaining consumers.
		if (getProperty()!=null)
			try 
			{
				if (c!=null) ((ObjectConsumer)c).updateValue(getProperty().getLatestValueUpdateTimestamp(), ((ObjectProperty)getProperty()).getLatestReceivedValue_6());
				else 
				{
					// Value and timestamp are read once, so every consumer in the loop receives
					// the same pair.
					Object value = ((ObjectProperty)getProperty()).getLatestReceivedValue_6();
					long time = getProperty().getLatestValueUpdateTimestamp();
					
					DataConsumer[] d = getConsumers();
					for (int i=0;i<d.length;i++)
						((ObjectConsumer)d[i]).updateValue(time,value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	protected Map getCharacteristics(String[] names)
	{
		Map ch = null;
		
		try
		{
			ch = getProperty().getCharacteristics(names);
			// On a DataExchangeException the fallback map is empty, so editable is absent and only
			// displayName is present.
			ch.put("editable", new Boolean(getProperty().isSettable()));
		}
		catch (DataExchangeException e)
		{
			new MessageLogEntry(property, "Failed to read characteristic.", e, Level.WARNING).dispatch();
			ch = new HashMap();
		}
		// Always overwrites any displayName the property itself reported.
		ch.put("displayName",getProperty().getIdentifier().getShortName());
		return ch;
	}
	protected DataConsumer getUserConsumer()
	{
		// Created on first request and reused afterwards, so all callers share one writer into
		// this adapter's property.
		if (consumer==null) consumer=new PropertyConsumer(this);
		return consumer;
	}
	public ObjectProperty getObjectProperty()
	{
		return (ObjectProperty)getProperty();
	}
	public void setObjectProperty(ObjectProperty property)
	{
		super.setProperty(property);
	}
	public void setProperty(TypelessProperty property)
	{
		// The cast makes a non-ObjectProperty fail with ClassCastException before the superclass
		// stores it.
		super.setProperty((ObjectProperty)property);
	}
	static Class objectConsumerClass;

	static Class loadClass(String className)
	{
		try
		{
			try
			{
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// Turns the checked ClassNotFoundException into an unchecked error that keeps it
				// as the cause.
				throw new NoClassDefFoundError().initCause(e);
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

	/**
	 * Because of erasure the cast to T is unchecked, so any Throwable is thrown unchanged without
	 * a throws clause; the RuntimeException return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t)
			throws T
	{
		throw (T) t;
	}
}
