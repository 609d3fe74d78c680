package com.selbedor.gui.navigator;

import java.util.EventListener;

/**
 * Listens to a navigator's selection.
 */
public interface NavigatorListener extends EventListener {
	/**
	 * The user applied the selected elements (e.g. double click or Apply).
	 */
	public void elementsApplied(NavigatorEvent event);

	/**
	 * Elements were added to the selection.
	 */
	public void elementsSelected(NavigatorEvent event);

	/**
	 * Elements were removed from the selection.
	 */
	public void elementsDeselected(NavigatorEvent event);
}
