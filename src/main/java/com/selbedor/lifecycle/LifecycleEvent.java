/*
 * Carries only its source; the phase is told by which listener method receives it.
 */
package com.selbedor.lifecycle;

import java.util.EventObject;

/**
 * Event telling that a component entered a life cycle phase. The source is the component.
 */
public class LifecycleEvent extends EventObject {
	/**
	 * Creates an event for the component source.
	 */
	public LifecycleEvent(Object source) {
		super(source);
	}
}
