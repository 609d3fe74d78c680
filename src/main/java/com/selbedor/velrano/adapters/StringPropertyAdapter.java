/*
 * Connects a StringProperty to StringConsumer displayers. dispatchValue pushes the latest string
 * and its timestamp to one consumer, or to all registered consumers when none is given, and
 * getUserConsumer supplies one PropertyConsumer that writes displayer input back into the
 * property. getCharacteristics merges the property's metadata with editable and a default
 * displayName. The StringConsumer class is loaded by name once and cached statically.
 */
package com.selbedor.velrano.adapters;

import velrano.core.defaults.MessageLogEntry;
import velrano.datatypes.StringProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.StringConsumer;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class StringPropertyAdapter extends TypelessPropertyAdapter
{
	private PropertyConsumer consumer;
	
	public StringPropertyAdapter()
	{
		// Only the first construction triggers the class lookup; the cached class is reused
		// afterwards.
		super(stringConsumerClass == null ? stringConsumerClass = loadClass("com.selbedor.gui.displayers.StringConsumer") : stringConsumerClass);
	}
	/**
	 * Sends the latest property value to the given consumer, or to all
	 * registered consumers when <code>c</code> is <code>null</code>.
	 * @param c com.selbedor.gui.displayers.DataConsumer
	 */
	protected void dispatchValue(DataConsumer c) 
	{
		// Nothing happens without a property. Exceptions are printed and swallowed; during
		// broadcast they end delivery to the remaining consumers.
		if (getProperty()!=null)
			try 
			{
				if (c!=null) ((StringConsumer)c).updateValue(getProperty().getLatestValueUpdateTimestamp(), ((StringProperty)getProperty()).getLatestReceivedValue_8());
				else 
				{
					// One read of value and timestamp is shared by all consumers in the loop.
					String value = ((StringProperty)getProperty()).getLatestReceivedValue_8();
					long time = getProperty().getLatestValueUpdateTimestamp();
					
					DataConsumer[] d = getConsumers();
					for (int i=0;i<d.length;i++)
						((StringConsumer)d[i]).updateValue(time,value);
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
			// editable follows isSettable; on a DataExchangeException the empty fallback map has
			// no editable entry.
			ch.put("editable", new Boolean(getProperty().isSettable()));
		}
		catch (DataExchangeException e)
		{
			new MessageLogEntry(property, "Failed to read characteristic.", e, Level.WARNING).dispatch();
			ch = new HashMap();
		}
		// A displayName reported by the property is kept; the short identifier name is only a
		// default.
		if (!ch.containsKey("displayName")) ch.put("displayName",getProperty().getIdentifier().getShortName());
		return ch;
	}
	protected DataConsumer getUserConsumer()
	{
		// Lazily created once and reused by every later caller.
		if (consumer==null) consumer=new PropertyConsumer(this);
		return consumer;
	}
	public StringProperty getStringProperty()
	{
		return (StringProperty)getProperty();
	}
	public void setStringProperty(StringProperty property)
	{
		super.setProperty(property);
	}
	public void setProperty(TypelessProperty property)
	{
		// The cast rejects non-StringProperty arguments with ClassCastException before anything is
		// stored.
		super.setProperty((StringProperty)property);
	}
	static Class stringConsumerClass;

	static Class loadClass(String className)
	{
		try
		{
			try
			{
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// Converts ClassNotFoundException into an unchecked NoClassDefFoundError carrying
				// the cause.
				throw new NoClassDefFoundError().initCause(e);
			}
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

	/**
	 * Erasure makes the cast to T unchecked, so the Throwable is rethrown unchanged; the declared
	 * return value is never produced.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t)
			throws T
	{
		throw (T) t;
	}
}
