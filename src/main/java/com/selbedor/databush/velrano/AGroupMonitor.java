/*
 * Batches value changes of monitored properties and delivers them to group listeners from a
 * background thread started by the constructor. valueChanged, called by each monitored property,
 * adds it to the changed buffer; the thread wakes at least once a second, and if the buffer is
 * non-empty it fires one event wrapping that buffer to each listener and then clears it. suspend
 * and resume forward to each property as a DoubleChannel and toggle a flag that parks the thread.
 * destroy sets destroyed, wakes the thread so its loop ends, detaches from every property and
 * unregisters from the engine.
 */
package com.selbedor.databush.velrano;

import velrano.datatypes.DoubleProperty;
import velrano.models.channel.DoubleChannel;

import com.selbedor.databush.ControlSystemException;
import com.selbedor.databush.GroupMonitor;
import com.selbedor.datatypes.AbstractDynamicValueEvent;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.datatypes.group.AbstractGroupEvent;
import com.selbedor.datatypes.group.GroupDataListener;
import com.selbedor.datatypes.group.ListGroupAccess;
import com.selbedor.datatypes.group.PropertyIterator;
import com.selbedor.datatypes.group.defaults.MutableListGroupSupport;
import com.selbedor.util.ListenerList;

/**
 * Group monitor that collects changed properties and notifies listeners from its own thread.
 */

public class AGroupMonitor implements GroupMonitor, DynamicValueListener, Runnable {

	private AControlSystemEngine engine;
	private ListenerList listners = new ListenerList(GroupDataListener.class);
	private MutableListGroupSupport properties = new MutableListGroupSupport("MonitoredProperties") {};
	private Thread thread;
	private boolean suspended = false;
	private boolean destroyed = false;
	private MutableListGroupSupport changed = new MutableListGroupSupport("ChangedPropertiesBuffer") {};
	/**
	 * The same event object wraps the live changed buffer and is reused for every delivery; the
	 * buffer is cleared once listeners return, so its contents are meaningful only inside
	 * dataChanged.
	 */
	private AbstractGroupEvent event = new AbstractGroupEvent(changed) {};

	/**
	 * Creates the monitor and starts its notification thread.
	 */
	public AGroupMonitor(AControlSystemEngine engine) {
		super();
		this.engine = engine;
		thread = new Thread(this,"AGroupMonitor-"+System.currentTimeMillis());
		thread.start();
	}

	public synchronized void addProperty(DoubleProperty prop) {
		if (destroyed)
			throw new IllegalStateException("Monitor is destroyed!");
		
		// Skipping duplicates keeps this monitor registered only once as a listener on each
		// property.
		if (properties.contains(prop)) {
			System.out.println("[AGroupMonitor] Monitor already in, skipping: "+prop);
			return;
		}

		properties.add(prop);
		prop.addDynamicValueListener(this);
	}

	public synchronized void destroy() {
		
		destroyed = true;
		// Wakes the thread from either the suspend wait or the one-second wait so its loop sees
		// destroyed and exits.
		notifyAll();	// notify thread (for stopping possibility)
		listners.clear();
		
		PropertyIterator it = properties.iterator();
		while (it.hasNext())	
			it.next().getDefaultDataAccess().removeDynamicValueListener(this);
		properties.clear();
		engine.removeMonitor(this);
		engine = null;
	}

	public void fireValueChanged(AbstractGroupEvent event) 
	{	
		// Iterating a snapshot array lets listeners be added or removed meanwhile; a throwing
		// listener is printed and the rest still receive the event.
		GroupDataListener[] listeners = (GroupDataListener[])listners.toArray();
		for (int i=0;i<listeners.length;i++) {
			try {
				listeners[i].dataChanged(event);
						
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}	// end of method fireValueChanged

	/**
	 * @return boolean
	 */
	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * @return boolean
	 */
	public boolean isSuspended() {
		return suspended;
	}

	public synchronized void resume() throws ControlSystemException {
		if (destroyed)
			throw new IllegalStateException("Monitor is destroyed!");
		
		
		PropertyIterator it = properties.iterator();
		while (it.hasNext()) {
			try {
				((DoubleChannel)it.next()).resume();
			} catch (Throwable t) {
				throw new ControlSystemException(t);
			}
		}

		suspended = false;
		// Wakes the thread if it is parked in the suspend wait.
		notify();
	}

	public void run() {
		
		while (!destroyed) {
			// wait on suspend
			if (suspended) {
				synchronized(this) {

					try {
						while (suspended && !destroyed) wait();
					} catch (InterruptedException e) {
					}
					if (destroyed) return;
					
				}
			}

			// event
			if (changed.size()>0) {
				synchronized(this) {
					// Rechecked under the lock, and since valueChanged takes the same lock,
					// changes arriving during firing wait and land in the next batch rather than
					// being cleared unseen.
					if (changed.size()>0) { fireValueChanged(event); changed.clear(); }
				}
			}
			
			// sleep 1 sec
			synchronized(this) {
				try {
					// Bounds delivery latency to about one second; destroy and resume cut the wait
					// short.
					wait(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public synchronized void suspend() throws ControlSystemException {
		if (destroyed)
			throw new IllegalStateException("Monitor is destroyed!");

		PropertyIterator it = properties.iterator();
		while (it.hasNext()) {
			try {
				((DoubleChannel)it.next()).suspend();
			} catch (Throwable t) {
				throw new ControlSystemException(t);
			}
		}
		
		// Set only after every channel suspended; the thread parks on its next loop pass.
		suspended = true;
	}

	public String toString() {
		return "AGroupMonitor " + (destroyed ? "DESTROYED" : "ALIVE");
	}

	public void addGroupDataListener(GroupDataListener listener) {
		if (destroyed) throw new IllegalStateException("Monitor is destroyed!");
		
		listners.add(listener);
	}

	public void removeGroupDataListener(GroupDataListener listener) {
		if (destroyed) return;

		listners.remove(listener);
	}

	public void removeProperty(DoubleProperty property) {
		if (destroyed) throw new IllegalStateException("Monitor is destroyed!");

		property.removeDynamicValueListener(this);
		properties.remove(property);
	}

	/**
	 * Synchronized with the flush in run, so a change is never added between firing and clearing.
	 */
	public synchronized void valueChanged(AbstractDynamicValueEvent event) {
		changed.add(event.getProperty());
	}

	/**
	 * Only value changes are batched; all other notifications are ignored.
	 */
	public void valueErrorResponse(AbstractDynamicValueEvent event) {
	}

	public void valueTimelagStarts(AbstractDynamicValueEvent event) {
	}

	public void valueTimelagStops(AbstractDynamicValueEvent event) {
	}

	public void valueTimeoutStarts(AbstractDynamicValueEvent event) {
	}

	public void valueTimeoutStops(AbstractDynamicValueEvent event) {
	}

	public void valueUpdated(AbstractDynamicValueEvent event) {
	}

	public ListGroupAccess getProperties() {
		return properties;
	}
}
