package com.selbedor.datatypes.group;

/**
 * Adapter of GroupDataListener that ignores the events; subclasses override what they need.
 */
public class GroupDataAdapter implements GroupDataListener {

	/**
	 * Creates a new adapter.
	 */
	public GroupDataAdapter() {
	}

	/**
	 * Does nothing.
	 */
	public void dataChanged(AbstractGroupEvent event) {
	}
}
