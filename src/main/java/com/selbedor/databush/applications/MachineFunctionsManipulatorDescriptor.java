/*
 * Launcher descriptor whose only behaviour is the four flags passed to
 * DefaultLaunchableDescriptor, which defines their meaning.
 */
package com.selbedor.databush.applications;

import com.selbedor.gui.framework.DefaultLaunchableDescriptor;

/**
 * Launches every MachineFunctionsManipulator anew: matching starts a second window of it.
 */
public class MachineFunctionsManipulatorDescriptor extends DefaultLaunchableDescriptor {

	/**
	 * Constructor for MachineFunctionsManipulatorDescriptor.
	 */
	public MachineFunctionsManipulatorDescriptor() {
		super(false, true, false, true);
	}
}
