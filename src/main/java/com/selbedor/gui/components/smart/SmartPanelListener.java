package com.selbedor.gui.components.smart;

import java.util.EventListener;

/**
 * Listens to a <code>SmartPanel</code>.
 */
public interface SmartPanelListener extends EventListener {

	/** The panel's content signals a change. */
	void changeIndication(SmartPanelEvent event);

	/** The panel was closed. */
	void panelClosed(SmartPanelEvent event);

	/** The panel was maximized. */
	void panelMaximized(SmartPanelEvent event);

	/** The panel was moved to another area. */
	void panelMoved(SmartPanelEvent event);

	/** The panel was restored from maximized. */
	void panelRestored(SmartPanelEvent event);

	/** The panel's dialog was closed; the panel is docked again. */
	void windowClosed(SmartPanelEvent event);

	/** The panel was moved into a dialog. */
	void windowCreated(SmartPanelEvent event);
}
