package com.selbedor.gui.core;

import java.util.EventListener;

/**
 * Listens to the life of a <code>CosyApplicationPanel</code>.
 */
public interface CosyPanelListener extends EventListener {

	/**
	 * A plug-in GUI component was inserted into the panel.
	 */
	void cosyComponentAdded(CosyPanelEvent event);

	/**
	 * A plug-in GUI component was removed from the panel.
	 */
	void cosyComponentRemoved(CosyPanelEvent event);

	/**
	 * The panel is about to be destroyed; its plug-ins still work.
	 */
	void cosyPanelDestroying(CosyPanelEvent event);

	/**
	 * The panel's owner window is built and shown.
	 */
	void cosyPanelOwnerInitialized(CosyPanelEvent event);
}
