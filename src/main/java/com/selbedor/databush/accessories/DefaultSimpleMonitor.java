package com.selbedor.databush.accessories;

import velrano.datatypes.DoubleProperty;

import com.selbedor.databush.GroupMonitor;
import com.selbedor.datatypes.AbstractProperty;
import com.selbedor.datatypes.group.AbstractGroupEvent;
import com.selbedor.datatypes.group.GroupDataListener;
import com.selbedor.datatypes.group.ListGroupAccess;
import com.selbedor.datatypes.group.MutableListGroupAccess;
import com.selbedor.datatypes.group.defaults.MutableListGroupSupport;
import com.selbedor.util.ListenerList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Simple group monitor that notifies its group data listeners
 * whenever one of the added properties changes.
 */
public class DefaultSimpleMonitor implements GroupMonitor, PropertyChangeListener {

	/**
	 * Listeners of data change
	 */
	protected ListenerList listeners = null;

	/**
	 * Properties that are monitored
	 */
	protected MutableListGroupAccess properties = null;

	/**
	 * Properties that have changed
	 */
	protected MutableListGroupAccess changed = null;

	/**
	 * Flag that denotes if this monitor is suspended
	 */
	private boolean suspended = false;

	/**
	 * Flag that denotes if this monitor is destroyed
	 */
	protected boolean destroyed = false;
{
	// The instance initializer runs before any constructor body, so every constructor gets these
	// groups.
	listeners = new ListenerList(GroupDataListener.class);
	properties = new MutableListGroupSupport("Properties") {
	};
	changed = new MutableListGroupSupport("Properties") {
	};
}
	/**
	 * Creates a new monitor.
	 */
	public DefaultSimpleMonitor() {
		super();
	}

	/**
	 * Adds the property to the monitored group and starts listening to it.
	 */
	public synchronized void addProperty(DoubleProperty property) {

		properties.add(property);
		// Registers this monitor so propertyChange is called; removeProperty must unregister it
		// again.
		property.addPropertyChangeListener(this);

	}

	public synchronized void addGroupDataListener(GroupDataListener listener) {
		listeners.add(listener);
	}

	/**
	 * Make this monitor unusable.
	 */
	public void destroy() {

		// Repeated calls return early. The method is not synchronized.
		if (destroyed)
			return;

		destroyed = true;
		// After this, the listener and property groups are null, so listeners must not be added or
		// events fired. getProperties then returns null.
		listeners = null;
		properties = null;

	}

	/**
	 * dispatches data event to all listeners
	 * @param event Event that needs to be dispatched
	 */
	public void fireDataChanged(AbstractGroupEvent event) {

		// Dispatches over an array copy, so listeners may change the list during dispatch.
		GroupDataListener l[] = (GroupDataListener[]) listeners.toArray();

		for (int i = 0; i < l.length; i++) {

			// A failing listener is only printed, and the rest still receive the event.
			try {
				l[i].dataChanged(event);
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}

	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * This method is called when some of properties in group change.
	 * This method should construct event
	 * properly and afterwards disptach it to all listeners of this
	 * object.
	 * @param evt PropertyChangeEvent properties that was changed 
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if (destroyed) {
			((DoubleProperty) evt.getSource()).removePropertyChangeListener(this);
			return;
		}

		// While suspended, changes are dropped, not queued; resume does not replay them.
		if (suspended)
			return;
		else {

			// The event source must be an AbstractProperty, or the cast throws ClassCastException.
			changed.add((AbstractProperty) evt.getSource());

			fireDataChanged(new AbstractGroupEvent(changed) {
				//nothing for now
			});

			changed.remove((AbstractProperty) evt.getSource());

		}

	}

	/**
	 * Removes the property from the monitored group and stops listening to it.
	 */
	public synchronized void removeProperty(DoubleProperty property) {

		// After destroy, the property group is null, so removal is skipped.
		if (destroyed) {
			System.out.println("Monitor Destroyed " + this);
			return;
		}

		properties.remove(property);
		property.removePropertyChangeListener(this);

	}

	public synchronized void removeGroupDataListener(GroupDataListener listener) {
		listeners.remove(listener);
	}

	/**
	 * (Re)activates this monitor
	 */
	public void resume() {
		suspended = false;
	}

	/**
	 * Suspends this monitor
	 */
	public void suspend() {
		suspended = true;
	}

	public String toString() {
		return super.toString();
	}

	public ListGroupAccess getProperties() {
		return properties;
	}
}
