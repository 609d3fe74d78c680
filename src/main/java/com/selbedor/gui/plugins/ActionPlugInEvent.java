/*
 * Event handed to ActionPlugInListener. The source is the ActionPlugIn, and the action is the one
 * added or removed. A new event is built for each listener call.
 */
package com.selbedor.gui.plugins;

import java.util.EventObject;

import javax.swing.Action;

/**
 * Event of an <code>ActionPlugIn</code>; the source is the plug-in.
 */
public class ActionPlugInEvent extends EventObject {

	private Action action;

	/**
	 * @param source the plug-in
	 * @param action the action added or removed
	 */
	public ActionPlugInEvent(Object source, Action action) {
		super(source);
		this.action = action;
	}

	/**
	 * @return the action added or removed
	 */
	public Action getAction() {
		return action;
	}
}
