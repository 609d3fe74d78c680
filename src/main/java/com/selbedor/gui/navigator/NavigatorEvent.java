/*
 * Carries the directory bindings affected by a navigator's selection change to the
 * NavigatorListener methods. The array is stored as given, and getElements returns that same
 * array.
 */
package com.selbedor.gui.navigator;

import java.util.EventObject;

import javax.naming.Binding;

/**
 * Event of a navigator: elements (directory bindings) were selected, deselected or applied.
 */
public class NavigatorEvent extends EventObject {
	private Binding[] elements;

	/**
	 * @param source the navigator
	 * @param elements the elements concerned, may be null
	 */
	public NavigatorEvent(Object source, Binding[] elements) {
		super(source);
		this.elements = elements;
	}

	/**
	 * @return the elements concerned, may be null
	 */
	public Binding[] getElements() {
		return elements;
	}
}
