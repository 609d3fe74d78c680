package com.selbedor.databush.gui;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;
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
	 *  Removes a listener from this chain, rebuilding it with this multicaster type.
	 * @param oldl removed listener
	 * @return new registry entry
	 */
	protected EventListener remove(EventListener oldl) {
		if (oldl == a) return b;
		if (oldl == b) return a;
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		if (a2 == a && b2 == b) return this;
		return add((ReportWindowListener) a2, (ReportWindowListener) b2);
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
