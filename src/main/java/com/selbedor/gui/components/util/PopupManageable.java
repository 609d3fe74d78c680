package com.selbedor.gui.components.util;

/**
 * A component with a popup menu of actions.
 */
public interface PopupManageable {

	/**
	 * @return the manager of the component's popup menu
	 */
	PopupManager getPopupManager();
}
