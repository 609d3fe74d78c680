/*
 * Event object whose source is the panel, passed to each CosyPanelListener callback.
 */
package com.selbedor.gui.core;

import java.util.EventObject;

/**
 * Event of a <code>CosyApplicationPanel</code>; the source is the panel.
 */
public class CosyPanelEvent extends EventObject {

	/**
	 * @param source the panel
	 */
	public CosyPanelEvent(Object source) {
		super(source);
	}
}
