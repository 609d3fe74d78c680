package com.selbedor.databush.gui;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listener notified when a report window performs an update.
 */
public interface ReportWindowListener extends EventListener {
	/**
	 * Called when the update button action is performed.
	 * @param newEvent the event
	 */
	void updateButtonAction_actionPerformed(EventObject newEvent);
}
