/*
 * Serves numeric properties whose units and limits are picked from the ending of the requested
 * name, and keeps a shared list of group monitors. newMonitor registers each monitor in that list,
 * getMonitors copies it out, and destroy detaches a property from every live monitor while pruning
 * monitors already marked destroyed.
 */
package com.selbedor.databush.accessories;

import velrano.datatypes.DoubleProperty;

import com.selbedor.databush.ControlSystemEngine;
import com.selbedor.databush.GroupMonitor;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.group.GroupDataListener;

import java.util.ArrayList;
import java.util.Iterator;

public class DefaultControlSystemEngine extends PropertiesContainerSupport implements ControlSystemEngine {

	private ArrayList monitors = new ArrayList();
	
	public synchronized DoubleProperty connect(String name) {
		return connectDouble(name);
	}
	
	/**
	 * @see com.selbedor.databush.ControlSystemEngine#connect(String)
	 */
	public synchronized DoubleProperty connectDouble(String name) {

		// Suffixes are tested in this order and the first match wins; for example "q1.k" ends with
		// "k" and gets units T/m, limits 0 to 40 and a starting value of 0.0.
		if (name.endsWith("energy"))
		{
			return new DefaultDoubleProperty(name, "energy", "GeV", 0.0, 2.7, 0.0);
		}
		else if (name.endsWith("horPosition"))
		{
			return new DefaultDoubleProperty(name, "horPosition", "mm", 0.0, 15.0, -15.0);
		}
		else if (name.endsWith("verPosition"))
		{
			return new DefaultDoubleProperty(name, "verPosition", "mm", 0.0, 15.0, -15.0);
		}
		else if (name.endsWith("current"))
		{
			return new DefaultDoubleProperty(name, "current", "A", 0.0, 15.0, -15.0);
		}
		else if (name.endsWith("m"))
		{
			return new DefaultDoubleProperty(name, "m", "T/m^2", 0.0, 40.0, 0.0);
		}
		else if (name.endsWith("k"))
		{
			return new DefaultDoubleProperty(name, "k", "T/m", 0.0, 40.0, 0.0);
		}
		else if (name.endsWith("angle"))
		{
			return new DefaultDoubleProperty(name, "angle", "mrad", 0.0, 10.0, -10.0);
		}
		else if (name.endsWith("dipole"))
		{
			return new DefaultDoubleProperty(name, "dipole", "T", 0.0, 10.0, 0.0);
		}
		
		// A name matching none of the suffixes yields null.
		return null;
	}
	
	/**
	 * @see com.selbedor.databush.ControlSystemEngine#destroy(DoubleProperty)
	 */
	public synchronized void destroy(DoubleProperty property) {
	
		// Destroyed monitors are gathered here and removed after the loop, because removing from
		// the list while its iterator is open would make the iterator fail.
		ArrayList badMonitors = new ArrayList();
		
		// remove property from existing monitors
		Iterator itAll = monitors.iterator();
		while (itAll.hasNext())
		{
			DefaultSimpleMonitor monitor = (DefaultSimpleMonitor)itAll.next();
			// remove destroyed
			if (monitor.isDestroyed())
				badMonitors.add(monitor);
			else
				monitor.removeProperty(property);
		}
		
		// list is empty => all records are OK
		if (badMonitors.isEmpty())
			return;

		// remove from lists
		Iterator itBad = badMonitors.iterator();
		while (itBad.hasNext())
		{
			DefaultSimpleMonitor monitor = (DefaultSimpleMonitor)itBad.next();
			monitors.remove(monitor);
		}
	}

	/**
	 * @see com.selbedor.databush.ControlSystemEngine#newMonitor()
	 */
	public synchronized GroupMonitor newMonitor()
	{
		DefaultSimpleMonitor m = new DefaultSimpleMonitor();
		monitors.add(m);
		return m;
	}
	
	/**
	 * @see com.selbedor.databush.ControlSystemEngine#newMonitor(GroupDataListener)
	 */
	public synchronized GroupMonitor newMonitor(GroupDataListener listener)
	{
		// The cast holds because newMonitor always creates a DefaultSimpleMonitor; the lock is
		// re-entrant, so calling it from this synchronized method does not block.
		DefaultSimpleMonitor m = (DefaultSimpleMonitor)newMonitor();
		m.addGroupDataListener(listener);
		return m;
	}
	
	/**
	 * @see com.selbedor.databush.ControlSystemEngine#setFast(DoubleProperty[], double[])
	 */
	public synchronized void setFast(DoubleProperty[] properties, double[] values) throws DataExchangeException
	{
		// Values pair with properties by index, so values needs at least as many entries; if a set
		// throws, properties before that index keep their new values.
		for (int i = 0; i < properties.length; i += 1)
			properties[i].setValue(values[i]);
	}
	
	/**
	 * @see com.selbedor.databush.ControlSystemEngine#test(DoubleProperty)
	 */
	public synchronized boolean test(DoubleProperty property) {
		return true;
	}

	/**
	 * @see com.selbedor.databush.accessories.PropertiesContainerSupport#getMonitors()
	 */
	public GroupMonitor[] getMonitors() {
		// The array is sized to the current count, giving callers a snapshot separate from the
		// list.
		GroupMonitor[] m = new GroupMonitor[monitors.size()];
		monitors.toArray(m);
		return m;
	}

}
