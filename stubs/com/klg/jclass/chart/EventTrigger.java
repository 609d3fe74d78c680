/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Binds a mouse drag with the given modifiers (InputEvent SHIFT 1, CTRL 2, META/right button 4)
 * to a chart action: 6 zooms to the dragged rectangle, 1 moves the axes; others do nothing here.
 */
public class EventTrigger {
	int modifiers, action;

	/**
	 * Creates the trigger.
	 */
	public EventTrigger(int modifiers, int action) {
		this.modifiers = modifiers;
		this.action = action;
	}
}
