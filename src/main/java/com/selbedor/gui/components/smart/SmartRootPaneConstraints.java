package com.selbedor.gui.components.smart;

/**
 * Decides which panels may be dropped into which area of a <code>SmartRootPane</code>.
 */
public interface SmartRootPaneConstraints {

	/**
	 * @param area the area (see <code>SmartRootPane</code>)
	 * @param context name of the context of the dropped panel
	 * @return true if the drop is allowed
	 */
	boolean allowDrop(int area, String context);
}
