/*
 * Describes a launchable to the framework only by passing four fixed boolean flags to
 * DefaultLaunchableDescriptor.
 */
package com.selbedor.velrano;

import com.selbedor.gui.framework.DefaultLaunchableDescriptor;

/**
 * SimulatorSettingsDescriptor
 */
public class SimulatorSettingsDescriptor extends DefaultLaunchableDescriptor {

	/**
	 * Constructor for SimulatorSettingsDescriptor.
	 */
	public SimulatorSettingsDescriptor() {
		super(false, true, false, true);
	}


}
