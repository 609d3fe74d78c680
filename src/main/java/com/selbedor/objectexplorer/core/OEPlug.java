package com.selbedor.objectexplorer.core;

import com.selbedor.util.CommonException;

import javax.naming.Binding;

/**
 * Connection of the Object Explorer to a system of objects: creates the instances bound
 * to the keys the navigator gives.
 */
public interface OEPlug {

	/**
	 * @param engine the engine the plug reports to; set before <code>connect</code>
	 */
	void setEngine(OEEngine engine);

	/**
	 * Connects the plug to its system.
	 */
	void connect() throws CommonException;

	/**
	 * Disconnects the plug from its system.
	 */
	void disconnect() throws CommonException;

	/**
	 * @return true if <code>createInstance</code> can create the instance bound to the key
	 */
	boolean canInstantiate(Binding key);

	/**
	 * @return a new instance of what is bound to the key
	 */
	Object createInstance(Binding key) throws CommonException;

	/**
	 * Releases an instance made by <code>createInstance</code>.
	 */
	void disposeInstance(Object instance) throws CommonException;

	/**
	 * @return a description of what is bound to the key, shown as view title
	 */
	String getDescription(Binding key) throws CommonException;
}
