/*
 * An event carrying only its source panel; SmartPanel creates one per notification and hands it to
 * every listener.
 */
package com.selbedor.gui.components.smart;

import java.util.EventObject;

/**
 * Event of a <code>SmartPanel</code>; the source is the panel.
 */
public class SmartPanelEvent extends EventObject {

	/**
	 * @param source the panel
	 */
	public SmartPanelEvent(SmartPanel source) {
		super(source);
	}
}
