/*
 * Connects one property to many display consumers. The link listener stays on the property as long
 * as it is set, while the value listener is added only once the property is linked; the monitored
 * flag tracks that. Link events lead to linked(), which resends the characteristics and a NORMAL
 * state. Value events forward the latest value through the subclass's dispatchValue, and timeout,
 * timelag and error events become named states. setProperty and addConsumer work in either order,
 * because each catches up the other side when the property is linked.
 */
package com.selbedor.velrano.adapters;

import velrano.datatypes.TypelessProperty;
import velrano.models.LinkEvent;
import velrano.models.LinkListener;

import com.selbedor.datatypes.AbstractDynamicValueEvent;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSource;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.util.ObjectList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Map;

/**
 * Data source feeding the values of a property to its consumers. It monitors the property while
 * the property is linked, gives each consumer the characteristics it asks for and every new value,
 * and reports link, timeout and error states. A consumer that is itself a data source (an editable
 * displayer) gets the adapter's user consumer, through which the user's values reach the property.
 */
public abstract class TypelessPropertyAdapter implements DataSource {

	/** The property adapted; null when none. */
	protected TypelessProperty property;

	/**
	 * Each added consumer is asked for its facet of this type, and that facet, not the consumer
	 * itself, is stored.
	 */
	private Class consumerType;
	private ObjectList consumers = new ObjectList(DataConsumer.class);
	/**
	 * True while the value listener is on the property. It stops the listener from being added
	 * twice and tells setProperty whether to remove it.
	 */
	private boolean monitored;

	/**
	 * A single object serves as both link and value listener, so removal always passes this same
	 * instance.
	 */
	private Listener listener = new Listener();

	private class Listener implements DynamicValueListener, LinkListener {
		public void valueUpdated(AbstractDynamicValueEvent e) {
			dispatchValue(null);
		}
		public void valueChanged(AbstractDynamicValueEvent e) {
			dispatchValue(null);
		}
		public void valueTimeoutStarts(AbstractDynamicValueEvent e) {
			// Every state is stamped with the time the event was handled, not with a time taken
			// from the event.
			dispatchState("Timeout", System.currentTimeMillis(), "No value received in time.");
		}
		public void valueTimeoutStops(AbstractDynamicValueEvent e) {
			// Stopping a timeout and stopping a timelag both set consumers back to NORMAL.
			dispatchState(DataState.NORMAL, System.currentTimeMillis(), "Values received again.");
		}
		public void valueTimelagStarts(AbstractDynamicValueEvent e) {
			dispatchState("Timelag", System.currentTimeMillis(), "Values arrive late.");
		}
		public void valueTimelagStops(AbstractDynamicValueEvent e) {
			dispatchState(DataState.NORMAL, System.currentTimeMillis(), "Values arrive in time again.");
		}
		public void valueErrorResponse(AbstractDynamicValueEvent e) {
			dispatchState("Error", System.currentTimeMillis(), "The value request failed.");
		}
		public void linkEstablished(LinkEvent e) {
			linked();
		}
		public void linkableResumed(LinkEvent e) {
			// A resumed link is handled like a new link, so the characteristics and the state are
			// resent.
			linked();
		}
		public void linkLost(LinkEvent e) {
			dispatchState("Link lost", System.currentTimeMillis(), "The link to the property is lost.");
		}
		public void linkableSuspended(LinkEvent e) {
			dispatchState("Suspended", System.currentTimeMillis(), "The property is suspended.");
		}
	}

	/**
	 * @param consumerType the consumer interface the adapter feeds (e.g. DoubleConsumer)
	 */
	public TypelessPropertyAdapter(Class consumerType) {
		this.consumerType = consumerType;
	}

	/**
	 * Sends the latest value to the consumer c, or to all consumers when c is null.
	 */
	protected abstract void dispatchValue(DataConsumer c);

	/**
	 * Returns the characteristics with the given names (null: all) of the property.
	 */
	protected abstract Map getCharacteristics(String[] names);

	/**
	 * Returns the consumer that sets the values the user enters on the property.
	 */
	protected abstract DataConsumer getUserConsumer();

	/**
	 * Returns the adapted property, or null.
	 */
	public TypelessProperty getProperty() {
		return property;
	}

	/**
	 * Adapts another property: stops monitoring the old one and, when the new one is linked,
	 * sends its characteristics and value to all consumers.
	 */
	public void setProperty(TypelessProperty p) {
		// For the same property nothing is removed or resent.
		if (p == property)
			return;
		if (property != null) {
			property.removeLinkListener(listener);
			if (monitored)
				property.removeDynamicValueListener(listener);
		}
		// Reset for the new property, so that linked() adds the value listener to it.
		monitored = false;
		property = p;
		if (p != null) {
			p.addLinkListener(listener);
			// A link that already exists is handled at once instead of waiting for a link event.
			if (p.isLinked())
				linked();
		}
	}

	/**
	 * Starts monitoring and updates all consumers; the latest value is sent when the monitoring
	 * starts, later values come from the monitor.
	 */
	private void linked() {
		TypelessProperty p = property;
		if (p == null)
			return;
		boolean starts = !monitored;
		if (!monitored) {
			// the monitor reports its own link at once: mark first, else this recurses
			monitored = true;
			p.addDynamicValueListener(listener);
		}
		DataConsumer[] c = getConsumers();
		for (int i = 0; i < c.length; i++)
			c[i].setCharacteristics(getCharacteristics(c[i].getSupportedCharacteristics()));
		dispatchState(DataState.NORMAL, System.currentTimeMillis(), "Linked to " + p.getUniqueName() + ".");
		// A timestamp of 0 is taken to mean no value yet, so nothing is sent. When monitoring was
		// already running, only the characteristics and the state are resent.
		if (starts && p.getLatestValueUpdateTimestamp() != 0)
			dispatchValue(null);
	}

	/**
	 * Sends a state to all consumers.
	 * @param state state name, e.g. "Warning"
	 * @param time when the state was reached
	 * @param description text for the user
	 */
	protected void dispatchState(String state, long time, String description) {
		// Works on a snapshot array, so consumers can be added or removed while the state goes
		// out. All consumers share the one DataState object.
		DataConsumer[] c = getConsumers();
		DataState s = new DataState(state, time, description);
		for (int i = 0; i < c.length; i++)
			c[i].updateDataState(s);
	}

	/**
	 * Adds a consumer serving the adapter's consumer type; when the property is linked it gets the
	 * characteristics and the latest value at once.
	 * @throws PropertyVetoException if the consumer does not serve the type
	 */
	public void addConsumer(DataConsumer consumer) throws PropertyVetoException {
		// A consumer may hand out a separate facet for the type; null means it serves none.
		DataConsumer c = consumer.getDataConsumer(consumerType);
		if (c == null)
			throw new PropertyVetoException("Consumer " + consumer.getName() + " does not implement " + consumerType.getName() + ".",
				new PropertyChangeEvent(this, "consumers", null, consumer));
		// Stored before the catch-up below, so that events arriving later reach it as well.
		consumers.add(c);
		// An editable consumer is given the user consumer so that its edits flow back to the
		// property; a veto from it is ignored.
		if (consumer instanceof DataSource) {
			try {
				((DataSource)consumer).addConsumer(getUserConsumer());
			} catch (PropertyVetoException e) {
				// a display-only consumer: the user's values have nowhere to go
			}
		}
		// Catch-up for a consumer added after the link: it always gets the characteristics, and
		// the value only when one has been received.
		if (property != null && property.isLinked()) {
			c.setCharacteristics(getCharacteristics(c.getSupportedCharacteristics()));
			if (property.getLatestValueUpdateTimestamp() != 0)
				dispatchValue(c);
		}
	}

	/**
	 * Removes a consumer.
	 */
	public void removeConsumer(DataConsumer consumer) {
		// Both the consumer and its facet are removed, since addConsumer stored the facet.
		consumers.remove(consumer);
		consumers.remove(consumer.getDataConsumer(consumerType));
		if (consumer instanceof DataSource)
			((DataSource)consumer).removeConsumer(getUserConsumer());
	}

	/**
	 * Returns the consumers.
	 */
	public DataConsumer[] getConsumers() {
		// Returns a fresh array on each call, so callers can iterate over it while the list
		// changes.
		DataConsumer[] c = new DataConsumer[consumers.size()];
		consumers.toArray(c);
		return c;
	}

	/**
	 * Removes all consumers.
	 */
	public void removeAllConsumers() {
		// Iterates over a snapshot because removeConsumer changes the list.
		DataConsumer[] c = getConsumers();
		for (int i = 0; i < c.length; i++)
			removeConsumer(c[i]);
	}

	/**
	 * Returns the one consumer type the adapter feeds.
	 */
	public Class[] getAcceptableConsumerTypes() {
		return new Class[] { consumerType };
	}
}
