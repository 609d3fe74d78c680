/*
 * Lets subclasses notify listeners through a java.beans PropertyChangeSupport whose event source
 * is this object. Listeners register either for all properties or for one property name.
 */
package com.selbedor.databush.utilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of beans informing property change listeners, by property name or all.
 */
public class PropertyChangeSupportable {
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	/**
	 * Creates the bean without listeners.
	 */
	public PropertyChangeSupportable() {
	}

	/**
	 * Adds a listener of all properties.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	/**
	 * Adds a listener of the named property.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
		support.addPropertyChangeListener(propertyName, l);
	}

	/**
	 * Removes a listener of the named property.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
		support.removePropertyChangeListener(propertyName, l);
	}

	/**
	 * Informs the listeners that the named property changed (without old and new values).
	 */
	public void firePropertyChange(String propertyName) {
		// Old and new values are both null, so PropertyChangeSupport never drops the event as
		// unchanged. Every call reaches the listeners of all properties and those of that name.
		support.firePropertyChange(new PropertyChangeEvent(this, propertyName, null, null));
	}
}
