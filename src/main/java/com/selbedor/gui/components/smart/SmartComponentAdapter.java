/*
 * Implements both SmartComponentListener callbacks as no-ops, so a subclass overrides only the one
 * it needs.
 */
package com.selbedor.gui.components.smart;

/**
 * Empty <code>SmartComponentListener</code> to extend.
 */
public class SmartComponentAdapter implements SmartComponentListener {

	public void dialogCreated(SmartComponentEvent event) {
	}

	public void dialogClosed(SmartComponentEvent event) {
	}
}
