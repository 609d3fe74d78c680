/*
 * Exception for a plug-in that could not be created or installed, which also records the plug-in
 * class.
 */
package com.selbedor.gui.core;

import com.selbedor.util.CommonException;

/**
 * A plug-in could not be created or installed.
 */
public class PlugInException extends CommonException {

	/**
	 * @param source the object reporting the problem
	 * @param message what failed
	 * @param pluginClass class of the plug-in concerned
	 * @param cause the cause, or null
	 */
	public PlugInException(Object source, String message, Class pluginClass, Throwable cause) {
		super(source, message, cause);
		// Stored under the key "pluginClass" so handlers can tell which plug-in failed.
		putValue("pluginClass", pluginClass);
	}
}
