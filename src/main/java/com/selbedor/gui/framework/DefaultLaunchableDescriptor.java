/*
 * Fixed LaunchableDescriptor whose four launch flags come from its constructor and never change;
 * Launcher uses it with (true, true, false, true) when a launchable has no descriptor class.
 */
package com.selbedor.gui.framework;

import java.awt.Image;

/**
 * Descriptor holding the launch flags given to its constructor; no window icon.
 */
public class DefaultLaunchableDescriptor implements LaunchableDescriptor {

	private boolean checkOtherInstances;
	private boolean shareJVM;
	private boolean runAsInternalFrame;
	private boolean separateAppletFrame;

	/**
	 * Creates a descriptor; the flags are in the order of the interface methods.
	 */
	public DefaultLaunchableDescriptor(boolean checkOtherInstances, boolean shareJVM,
		boolean runAsInternalFrame, boolean separateAppletFrame) {
		// Callers pass the booleans by position, so swapping two arguments silently swaps the two
		// flags.
		this.checkOtherInstances = checkOtherInstances;
		this.shareJVM = shareJVM;
		this.runAsInternalFrame = runAsInternalFrame;
		this.separateAppletFrame = separateAppletFrame;
	}

	public boolean checkOtherInstances() {
		return checkOtherInstances;
	}

	public boolean shareJVM() {
		return shareJVM;
	}

	public boolean runAsInternalFrame() {
		return runAsInternalFrame;
	}

	public boolean separateAppletFrame() {
		return separateAppletFrame;
	}

	/**
	 * @return null: the window keeps the default icon
	 */
	public Image getIconImage() {
		// A null icon makes Launcher skip setIconImage on the new frame.
		return null;
	}
}
