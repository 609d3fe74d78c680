package com.selbedor.datatypes.group;

import java.util.EventListener;

/**
 * Listener of data changes in a group of properties.
 */
public interface GroupDataListener extends EventListener {

	/**
	 * Called when properties of the group changed.
	 */
	void dataChanged(AbstractGroupEvent event);
}
