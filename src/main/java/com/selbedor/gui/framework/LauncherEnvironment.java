/*
 * Bundles the inputs of one launch so they travel together, for instance inside a
 * LauncherException. The fields are set only in the constructor. The getters hand out the same
 * array and Properties object they were given, so a change made through them is seen by every
 * holder, including the other launches that share those boot properties.
 */
package com.selbedor.gui.framework;

import java.util.Properties;

/**
 * What one launch is given: the class of the launchable, its command line arguments
 * and the launcher's boot properties.
 */
public class LauncherEnvironment {

	private String applicationClassName;
	private String[] commandLineArgs;
	private Properties bootProperties;

	/**
	 * Creates an environment.
	 * @param applicationClassName name of the launchable class
	 * @param commandLineArgs arguments for the launchable (without its class name)
	 * @param bootProperties boot properties, shared by the launches of one launcher
	 */
	public LauncherEnvironment(String applicationClassName, String[] commandLineArgs, Properties bootProperties) {
		this.applicationClassName = applicationClassName;
		this.commandLineArgs = commandLineArgs;
		this.bootProperties = bootProperties;
	}

	/**
	 * @return name of the launchable class
	 */
	public String getApplicationClassName() {
		return applicationClassName;
	}

	/**
	 * @return arguments for the launchable, without its class name
	 */
	public String[] getCommandLineArgs() {
		return commandLineArgs;
	}

	/**
	 * @return the boot properties (mutable)
	 */
	public Properties getBootProperties() {
		return bootProperties;
	}
}
