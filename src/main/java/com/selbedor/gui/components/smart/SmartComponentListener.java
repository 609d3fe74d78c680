package com.selbedor.gui.components.smart;

import java.util.EventListener;

/**
 * Listens to the panels of a context moving into and out of dialogs.
 */
public interface SmartComponentListener extends EventListener {

	/**
	 * A panel was moved into a dialog of its own.
	 */
	void dialogCreated(SmartComponentEvent event);

	/**
	 * A panel left its dialog; the dialog is gone.
	 */
	void dialogClosed(SmartComponentEvent event);
}
