/*
 * Holds the application and properties a PropertiesContainer is given, for subclasses to read back
 * through the getters; initialize replaces both only after checking that neither is null.
 */
package com.selbedor.databush.accessories;

import com.selbedor.databush.PropertiesContainer;
import com.selbedor.gui.framework.Application;

import java.util.Properties;

public abstract class PropertiesContainerSupport implements PropertiesContainer {
	
	private Application application;
	/**
	 * Starts as an empty Properties, so getProperties returns an object even before initialize
	 * runs.
	 */
	private Properties properties = new Properties();
	
	/**
	 * see {@link PropertiesContainer#getProperties()}
	 */
	public Properties getProperties() {
		return properties;
	}
	
	/**
	 * see {@link PropertiesContainer#initialize(Application, Properties)}
	 */
	public void initialize(Application application,
						   Properties properties) {
		
		// Both checks run before either field is assigned, so a rejected call leaves the earlier
		// values in place.
		if (application == null)
			throw new IllegalArgumentException("Application parameter can not be NULL!");
		if (properties == null)
			throw new IllegalArgumentException("Properties parameter can not be NULL!");
		
		this.application = application;
		this.properties = properties;
	}
	
	/**
	 * Returns the application to use
	 * @return the application
	 */
	public Application getApplication() {
		return application;
	}
	
	
	
}
