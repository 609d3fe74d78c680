/*
 * Carries the panel that moved into or out of a dialog, together with that dialog.
 * SmartContextManager.fireDialog creates one with the manager as source, and the same instance
 * goes to every listener.
 */
package com.selbedor.gui.components.smart;

import java.awt.Component;
import java.util.EventObject;

/**
 * Event of a panel and its dialog; the source is the context manager.
 */
public class SmartComponentEvent extends EventObject {

	private Component component;
	private Component dialog;

	/**
	 * @param source the context manager
	 * @param component the panel
	 * @param dialog the dialog holding it
	 */
	public SmartComponentEvent(Object source, Component component, Component dialog) {
		super(source);
		this.component = component;
		this.dialog = dialog;
	}

	/**
	 * @return the panel
	 */
	public Component getComponent() {
		return component;
	}

	/**
	 * @return the dialog
	 */
	public Component getDialog() {
		return dialog;
	}
}
