package com.selbedor.objectexplorer.core;

import com.selbedor.objectexplorer.ObjectExplorer;
import com.selbedor.util.CommonException;

/**
 * A flavor adapts the Object Explorer to one kind of objects: it configures the engine
 * (plug, navigator, ...), the GUI and the plug-ins.
 */
public interface OEFlavor {

	/**
	 * @return name of the flavor
	 */
	String getName();

	/**
	 * Sets the engine configuration (keys such as <code>connection.plug</code>,
	 * <code>navigation.navigator</code>); runs before the plug is created.
	 */
	void customizeApplicationEngine(OEEngine engine) throws CommonException;

	/**
	 * Adds to the GUI of the application.
	 */
	void customizeApplicationGUI(ObjectExplorer application) throws CommonException;

	/**
	 * Installs the flavor's plug-ins into the application.
	 */
	void addApplicationPlugIns(ObjectExplorer application) throws CommonException;
}
