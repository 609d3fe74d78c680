package com.selbedor.databush.gui;

/**
 * Listener notified when the apply button of a SetterFrame is activated.
 */
public interface SetterFrameListener extends java.util.EventListener {

	/**
	 * Receives the apply-button event. Multicasters forward the same event object to every
	 * registered listener.
	 */
	public void applyButtonAction_actionPerformed(java.util.EventObject newEvent);
}
