/*
 * Mirrors one bean's property changes onto another when it is registered as a
 * PropertyChangeListener on the source bean. It relies on BeanIntrospector reporting an absent or
 * read-only property as NoSuchMethodException. Every other exception is only printed, so the
 * source's event dispatch is not interrupted.
 */
package com.selbedor.introspection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Copies each property change it hears onto a target bean: the target's property of the same name
 * is set to the new value. A target without such a writable property ignores the change.
 */
public class PropertyChangeAdapter implements PropertyChangeListener {
	private Object target;

	/**
	 * Creates an adapter that sets the properties of target.
	 */
	public PropertyChangeAdapter(Object target) {
		this.target = target;
	}

	/**
	 * Sets the target's property evt.getPropertyName() to evt.getNewValue().
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		try {
			BeanIntrospector.setProperty(target, evt.getPropertyName(), evt.getNewValue());
		} catch (NoSuchMethodException e) {
			// the target does not follow this property
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
