package com.selbedor.objectexplorer.plugins;

import java.util.EventObject;

/**
 * Event describing a change of selection.
 */
public class SelectionEvent extends EventObject {

	private Object selectionData = null;

	/**
	 * Constructs selection event.
	 * @param selectedComponent or UI source
	 * @param selectionData new selection data
	 */
	public SelectionEvent(Object selectedComponent, Object selectionData) {
		// The selected component or UI becomes the event source. selectionData may be null.
		super(selectedComponent);
		this.selectionData = selectionData;
	}

	/**
	 * Returns selection data.
	 * @return data
	 */
	public Object getSelectionData() {
		return selectionData;
	}

}
