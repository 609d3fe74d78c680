package com.selbedor.velrano.menu;

import java.util.Properties;

/**
 * Builds the nodes of a menu manager from menu properties.
 */
public abstract class MenuLoader {

	/**
	 * @param props menu properties, in the order they were read
	 * @param manager the manager to add the nodes to
	 */
	public abstract void load(Properties props, MenuManager manager);
}
