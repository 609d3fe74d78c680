package com.selbedor.objectexplorer.plugins;

import java.util.EventListener;

/**
 * Listen to selection changed.
 */
public interface SelectionListener extends EventListener {

	/**
	 * Invoked when data selection is changed.
	 */
	void selectionChanged(SelectionEvent event);
}
