/*
 * Writes values coming from displayers back into whatever property an adapter currently holds. One
 * instance implements the synchronous, nonblocking and asynchronous consumer interfaces for
 * objects, numbers and strings, and each update method checks the property's runtime type and
 * converts the value to match. Synchronous updates call setValue and let its exceptions reach the
 * caller, while nonblocking updates call setAsynchronous and swallow every exception. The
 * adapter's property is read on every call, so a property replaced on the adapter is picked up by
 * the next update.
 */
package com.selbedor.velrano.adapters;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.LongSeqProperty;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.PatternProperty;
import velrano.datatypes.StringProperty;

import com.selbedor.gui.displayers.AsynchronousNumberConsumer;
import com.selbedor.gui.displayers.AsynchronousObjectConsumer;
import com.selbedor.gui.displayers.AsynchronousStringConsumer;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NonblockingNumberConsumer;
import com.selbedor.gui.displayers.NonblockingObjectConsumer;
import com.selbedor.gui.displayers.NonblockingStringConsumer;
import com.selbedor.gui.displayers.SynchronousNumberConsumer;
import com.selbedor.gui.displayers.SynchronousObjectConsumer;
import com.selbedor.gui.displayers.SynchronousStringConsumer;
import com.selbedor.gui.displayers.UpdateRequest;
import com.selbedor.util.BitSetUtilities;
import com.selbedor.util.CommonException;

import java.util.BitSet;
import java.util.Map;

class PropertyConsumer implements SynchronousObjectConsumer, SynchronousNumberConsumer, SynchronousStringConsumer,
								  NonblockingObjectConsumer, NonblockingStringConsumer, NonblockingNumberConsumer,
								  AsynchronousObjectConsumer, AsynchronousStringConsumer, AsynchronousNumberConsumer
{
	/**
	 * The nine interfaces this class implements; getSupportedConsumerTypes returns this same array
	 * instance.
	 */
	public static final Class[] SUPPORTED_CONSUMER_TYPES =
	{
		SynchronousObjectConsumer.class,
		SynchronousNumberConsumer.class,
		SynchronousStringConsumer.class,
		NonblockingObjectConsumer.class,
		NonblockingStringConsumer.class,
		NonblockingNumberConsumer.class,
		AsynchronousObjectConsumer.class,
		AsynchronousStringConsumer.class,
		AsynchronousNumberConsumer.class
	};

	/**
	 * The only state; update methods never cache the property taken from it.
	 */
	private TypelessPropertyAdapter adapter;
	
	/**
	 * @param adapter the adapter whose property receives the updates
	 */
	PropertyConsumer(TypelessPropertyAdapter adapter)
	{
		this.adapter = adapter;
	}
	public DataConsumer getDataConsumer(Class type)
	{
		// Returns this when the requested type is one of the implemented interfaces or a
		// supertype, for example SynchronousNumberConsumer.class, and null for an unrelated type.
		if (type.isAssignableFrom(getClass())) return this;
		else return null;
	}
	/**
	 * @see com.selbedor.gui.displayers.DataConsumer#getDefaultDataConsumer()
	 */
	public DataConsumer getDefaultDataConsumer()
	{
		return this;
	}
	public void updateDataState(DataState state)
	{
	}
	public void setCharacteristics(Map characteristics)
	{
	}
	public String getName()
	{
		// Returns the same name whichever adapter type owns this consumer.
		return "ObjectPropertyAdapter";
	}
	public String[] getSupportedCharacteristics()
	{
		return null;
	}
	/*
	 * method from SynchronousObjectConsumer
	 */
	public void updateSynchronously(long timestamp, Object value) throws CommonException
	{
		// Timestamp is ignored. Property types not listed here are skipped silently, and a value
		// of the wrong runtime type, such as a String for a PatternProperty, throws
		// ClassCastException to the caller.
		if (adapter.getProperty()!=null)
		{ 
			if (adapter.getProperty() instanceof ObjectProperty) ((ObjectProperty)adapter.getProperty()).setValue(value);
			else if (adapter.getProperty() instanceof PatternProperty) ((PatternProperty)adapter.getProperty()).setValue((BitSet)value);
			else if (adapter.getProperty() instanceof DoubleSeqProperty) ((DoubleSeqProperty)adapter.getProperty()).setValue((double[])value);
			else if (adapter.getProperty() instanceof LongSeqProperty) ((LongSeqProperty)adapter.getProperty()).setValue((long[])value);
		}
	}
	/*
	 * methods from SynchronousStringConsumer
	 */
	public void updateSynchronously(long timestamp, String value) throws CommonException
	{
		// Casts without a type check, so a property that is not a StringProperty throws
		// ClassCastException.
		if (adapter.getProperty()!=null) ((StringProperty)adapter.getProperty()).setValue(value);
	}
	/*
	 * methods from SynchronousNumberConsumer
	 */
	public void updateSynchronously(long timestamp, Number value) throws CommonException
	{
		// A Number is narrowed per property type: Integer 3 becomes 3.0 for a DoubleProperty, and
		// 2.7 becomes 2 for a LongProperty. For a PatternProperty the long value is converted to a
		// BitSet by BitSetUtilities.forLong. A null value throws NullPointerException for the
		// numeric branches.
		if (adapter.getProperty()!=null)
		{
			if (adapter.getProperty() instanceof DoubleProperty) ((DoubleProperty)adapter.getProperty()).setValue(value.doubleValue());
			else if (adapter.getProperty() instanceof LongProperty) ((LongProperty)adapter.getProperty()).setValue(value.longValue());
			else if (adapter.getProperty() instanceof ObjectProperty) ((ObjectProperty)adapter.getProperty()).setValue(value);
			else if (adapter.getProperty() instanceof PatternProperty) ((PatternProperty)adapter.getProperty()).setValue(BitSetUtilities.forLong(value.longValue()));
		}
	}
	/**
	 * asynchronous non-blocking update
	 */
	public void updateNonblocking(Object value)
	{
		// Same type dispatch as the synchronous Object update, but through setAsynchronous. Every
		// exception, including a wrong cast, is dropped, so the caller never learns of a failure.
		if (adapter.getProperty()!=null)
		{
			try
			{
				if (adapter.getProperty() instanceof ObjectProperty) ((ObjectProperty)adapter.getProperty()).setAsynchronous(value);
				else if (adapter.getProperty() instanceof PatternProperty) ((PatternProperty)adapter.getProperty()).setAsynchronous((BitSet)value);
				else if (adapter.getProperty() instanceof DoubleSeqProperty) ((DoubleSeqProperty)adapter.getProperty()).setAsynchronous((double[])value);
				else if (adapter.getProperty() instanceof LongSeqProperty) ((LongSeqProperty)adapter.getProperty()).setAsynchronous((long[])value);
			}
			catch (Exception e)
			{
			}
		}
	}
	public void updateNonblocking(Number value)
	{
		if (adapter.getProperty()!=null)
		{
			try
			{
				// Same narrowing rules as the synchronous Number update, with failures discarded.
				if (adapter.getProperty() instanceof DoubleProperty) ((DoubleProperty)adapter.getProperty()).setAsynchronous(value.doubleValue());
				else if (adapter.getProperty() instanceof LongProperty) ((LongProperty)adapter.getProperty()).setAsynchronous(value.longValue());
				else if (adapter.getProperty() instanceof ObjectProperty) ((ObjectProperty)adapter.getProperty()).setAsynchronous(value);
				else if (adapter.getProperty() instanceof PatternProperty) ((PatternProperty)adapter.getProperty()).setAsynchronous(BitSetUtilities.forLong(value.longValue()));
			}
			catch (Exception e)
			{
			}
		}
	}
	public void updateNonblocking(String value)
	{
		if (adapter.getProperty()!=null)
		{
			try
			{
				((StringProperty)adapter.getProperty()).setAsynchronous(value);
			}
			catch (Exception e)
			{
			}
		}
	}
	public void updateAcynchronously(UpdateRequest request) throws CommonException {
		// not used
	}
	/*
	 * method from DataConsumer
	 */
	public Class[] getSupportedConsumerTypes()
	{
		return SUPPORTED_CONSUMER_TYPES;
	}
}
