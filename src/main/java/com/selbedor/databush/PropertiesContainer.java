package com.selbedor.databush;

import com.selbedor.gui.framework.Application;

import java.util.Properties;

/**
 * Object configured by an application and a set of properties.
 */
public interface PropertiesContainer {
	/**
	 * Returns the configuration properties.
	 */
	public Properties getProperties();

	/**
	 * Configures this object with the application and its properties.
	 */
	public void initialize(Application application, Properties properties);

}
