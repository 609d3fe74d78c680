package com.selbedor.gui.framework;

import java.awt.Image;

/**
 * Tells the launcher how to launch a launchable. The launcher looks for the class
 * named after the launchable with the suffix "Descriptor".
 */
public interface LaunchableDescriptor {

	/**
	 * @return true if a running instance is brought to front instead of launching another
	 */
	boolean checkOtherInstances();

	/**
	 * @return true if the launchable may run in the JVM of other launchables
	 */
	boolean shareJVM();

	/**
	 * @return true if the launchable runs in an internal frame of a running desktop
	 */
	boolean runAsInternalFrame();

	/**
	 * @return true if, under an applet, the launchable gets a frame of its own
	 */
	boolean separateAppletFrame();

	/**
	 * @return icon of the launchable's window, or null
	 */
	Image getIconImage();
}
