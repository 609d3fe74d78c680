package com.selbedor.databush.gui;

import java.awt.AWTEventMulticaster;
import java.util.EventObject;

/**
 * Multicaster that dispatches report window events to a chain of listeners.
 */
public class ReportWindowListenerEventMulticaster extends AWTEventMulticaster implements ReportWindowListener {
	protected ReportWindowListenerEventMulticaster(ReportWindowListener a, ReportWindowListener b) {
		super(a, b);
	}

	/**
	 *  Adds a listener to the event registry.
	 * @param a current registry entry
	 * @param b added listener
	 * @return new registry entry
	 */
	public static ReportWindowListener add(ReportWindowListener a, ReportWindowListener b) {
		// A null side returns the other unchanged, so an empty registry is null and a single
		// listener is stored unwrapped.
		if (a == null) return b;
		if (b == null) return a;
		return new ReportWindowListenerEventMulticaster(a, b);
	}

	/**
	 *  Removes a listener from the event registry.
	 * @param a current registry entry
	 * @param b removed listener
	 * @return new registry entry
	 */
	public static ReportWindowListener remove(ReportWindowListener a, ReportWindowListener b) {
		// Returns the remaining chain, a lone listener, or null once the last listener is removed.
		return (ReportWindowListener) removeInternal(a, b);
	}

	/**
	 * Ship event to all registered listeners.
	 * @param newEvent new event
	 */
	public void updateButtonAction_actionPerformed(EventObject newEvent) {
		((ReportWindowListener) a).updateButtonAction_actionPerformed(newEvent);
		((ReportWindowListener) b).updateButtonAction_actionPerformed(newEvent);
	}
}
