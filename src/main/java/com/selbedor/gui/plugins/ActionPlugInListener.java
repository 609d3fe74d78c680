package com.selbedor.gui.plugins;

import java.util.EventListener;

/**
 * Listens to the actions of an <code>ActionPlugIn</code>.
 */
public interface ActionPlugInListener extends EventListener {

	/**
	 * An action was put (or was there when the listener was added).
	 */
	void actionAdded(ActionPlugInEvent event);

	/**
	 * An action was removed.
	 */
	void actionRemoved(ActionPlugInEvent event);
}
