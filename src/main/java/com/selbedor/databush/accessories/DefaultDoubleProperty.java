/*
 * Holds one numeric value in memory with its description, units, limits and a characteristics map,
 * and notifies registered PropertyChangeListeners when the value is set. setValue is the path that
 * stamps the time and fires an event, while setLatestReceivedValue changes the value silently. The
 * limits are only reported through getMaximum and getMinimum and are not applied to values being
 * set.
 */
package com.selbedor.databush.accessories;

import velrano.datatypes.VelranoDataExchangeException;
import velrano.datatypes.DoubleProperty;
import velrano.engine.Request;

import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.IllegalViewException;
import com.selbedor.util.ListenerList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

public class DefaultDoubleProperty extends DefaultProperty implements DoubleProperty
{
	
  	protected double value = 0.0;

	/**
	 * These defaults of 100 and -100 remain only when the no-argument constructor is used.
	 */
	protected double max = 100.0;
	
	protected double min = -100.0;

	protected long latestReceivedTimestamp = 0;
	
	/**
	 * classForName runs during field initialization, so a missing listener class surfaces as an
	 * error while the object is being constructed.
	 */
	protected ListenerList listeners = new ListenerList(classForName("java.beans.PropertyChangeListener"));

	protected HashMap characteristics = new java.util.HashMap();
	
	protected String units = "A";
	
	protected String description = "DoubleProperty";
	
	public DefaultDoubleProperty()
	{
		super();
		// Both constructors seed the same "format" characteristic, which
		// getCharacteristic("format") then returns.
		characteristics.put("format", "%.3f");
	}

	public DefaultDoubleProperty(String name, String description, String units, double value, double max, double min)
	{
		super();
		this.name = name;
		
		this.description = description;
		this.units = units;
		this.value = value;
		this.max = max;
		this.min = min;
		
		characteristics.put("format", "%.3f");
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		listeners.add(l);
	}
	
	public void fireValueChanged(PropertyChangeEvent p)
	{
		// The cast relies on the list having been created for the PropertyChangeListener class.
		PropertyChangeListener[] l = (PropertyChangeListener[]) listeners
				.toArray();

		for (int i = 0; i < l.length; i++)
		{
			// Each call is guarded so a listener that throws only prints its stack trace and the
			// remaining listeners still receive the event.
			try
			{
				l[i].propertyChange(p);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
	}
	
	public long getLatestChangeTimestamp()
	{
		// Shares the received timestamp; only setValue and setLatestReceivedTimestamp change it.
		return latestReceivedTimestamp;
	}
	
	public java.lang.Object getLatestReceivedAsObject()
	{
		return new Double(value);
	}
	
	public long getLatestReceivedTimestamp()
	{
		return latestReceivedTimestamp;
	}
	
	public double getLatestReceivedValue()
	{
		return value;
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		listeners.remove(l);
	}

	public void setLatestReceivedTimestamp(long newLatestReceivedTimestamp)
	{
		latestReceivedTimestamp = newLatestReceivedTimestamp;
	}

	public void setLatestReceivedValue(double newLatestReceivedValue)
	{
		// Unlike setValue, this neither updates the timestamp nor notifies listeners.
		value = newLatestReceivedValue;
	}

	public void setValue(double newValue)
	{
		double old = value;
		value = newValue; 
		
		setLatestReceivedTimestamp(System.currentTimeMillis());
		
		// The event fires even when old and new values are equal; for example, with value 0.0,
		// setValue(1.5) delivers old 0.0 and new 1.5 under the unique name, on the calling thread.
		fireValueChanged(new PropertyChangeEvent(this, getUniqueName(), new Double(old), new Double(value)));
	}

	/**
	 * @see velrano.datatypes.DoubleProperty#getMaximum()
	 */
	public double getMaximum() throws DataExchangeException {
		return max;
	}

	/**
	 * @see velrano.datatypes.DoubleProperty#getMinimum()
	 */
	public double getMinimum() throws DataExchangeException {
		return min;
	}

	/**
	 * @see velrano.datatypes.DoubleProperty#getUnits()
	 */
	public String getUnits() throws DataExchangeException {
		return units;
	}

	/**
	 * @see velrano.datatypes.DoubleProperty#getValue()
	 */
	public double getValue() throws DataExchangeException {
		return value;
	}

	/**
	 * @see velrano.engine.DataFacadeSupport#getAccessTypes()
	 */
	public Class[] getAccessTypes() {
		// no access types supported
		return null;
	}

	/**
	 * @see velrano.engine.DataFacadeSupport#getDataAccess(Class)
	 */
	public DataAccess getDataAccess(Class type) throws IllegalViewException {
		// Returns this same object whatever type is requested.
		return this;
	}

	/**
	 * @see velrano.engine.DataFacadeSupport#getDescription()
	 */
	public String getDescription() throws DataExchangeException {
		return description;
	}

	/**
	 * @see velrano.engine.DataFacadeSupport#getCharacteristic(String)
	 */
	public Object getCharacteristic(String name) throws DataExchangeException
	{
		return characteristics.get(name);
	}

	/**
	 * @see velrano.engine.DataFacadeSupport#getCharacteristics(String[])
	 */
	public Map getCharacteristics(String[] names) throws DataExchangeException {
		// Returns the whole map, whatever names are asked for.
		return characteristics;
	}

	/**
	 * @see velrano.datatypes.DoubleProperty#getAsynchronous()
	 */
	public Request getAsynchronous() throws VelranoDataExchangeException {
		return null;
	}

	/**
	 * @see velrano.datatypes.DoubleProperty#setAsynchronous(double)
	 */
	public Request setAsynchronous(double value)
		throws VelranoDataExchangeException {
		// The value is applied at once, so no Request is produced and null is returned.
		setValue(value);
		return null;
	}
	
	/**
	 * @see velrano.datatypes.DoubleProperty#getDefaultDataAccess()
	 */
	public DataAccess getDefaultDataAccess() {
		return this;
	}

	/**
	 * @see velrano.datatypes.NativeDoubleAccess#getFormat()
	 */
	public String getFormat() throws DataExchangeException {
		return "%6.4f";
	}

	/**
	 * @see velrano.engine.DataFacade#isSettable()
	 */
	public boolean isSettable() {
		return true;
	}
	
	  /**
	   * @see com.selbedor.datatypes.DataFacade#getCharacteristicNames()
	   */
	  public String[] getCharacteristicNames() throws DataExchangeException {
	    return null;
	  }

		static Class classForName(String className) {
			try {
				// The checked ClassNotFoundException is rethrown as NoClassDefFoundError with the
				// original as its cause, which lets this be called from a field initializer.
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				final NoClassDefFoundError exception = new NoClassDefFoundError();
				exception.initCause(e);
				throw exception;
			}
		}
}
