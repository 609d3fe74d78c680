package com.selbedor.gui.components.smart;

import java.awt.Component;

/**
 * A container of smart components that closes the gap a removed component leaves.
 */
public interface SmartContainer {

	/**
	 * @param c the component to remove
	 */
	void removeComponent(Component c);
}
