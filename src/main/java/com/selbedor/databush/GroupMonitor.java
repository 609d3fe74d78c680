/*
 * Declares a monitor that holds a group of DoubleProperty values and notifies GroupDataListener
 * objects when they change. Properties and listeners are added and removed independently. suspend
 * and resume switch notification off and on and can fail with a ControlSystemException, and
 * changes made while suspended are lost. After destroy the monitor is unusable, which isDestroyed
 * reports.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.datatypes.group.GroupDataListener;
import com.selbedor.datatypes.group.ListGroupAccess;

/**
 * Monitor of a group of properties; its listeners are told when values of the group change.
 */
public interface GroupMonitor {
	/**
	 * Adds a property to the monitored group.
	 */
	public void addProperty(DoubleProperty property);

	/**
	 * Removes a property from the monitored group.
	 */
	public void removeProperty(DoubleProperty property);

	public void addGroupDataListener(GroupDataListener l);

	public void removeGroupDataListener(GroupDataListener l);

	/**
	 * Makes the monitor unusable.
	 */
	public void destroy();

	public boolean isDestroyed();

	/**
	 * True between suspend and resume.
	 */
	public boolean isSuspended();

	/**
	 * Stops notifications; changes while suspended are dropped.
	 */
	public void suspend() throws ControlSystemException;

	/**
	 * Restarts notifications.
	 */
	public void resume() throws ControlSystemException;

	/**
	 * Returns the monitored properties.
	 */
	public ListGroupAccess getProperties();
}
