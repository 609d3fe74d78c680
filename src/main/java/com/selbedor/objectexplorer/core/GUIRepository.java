package com.selbedor.objectexplorer.core;

import javax.naming.Binding;
import javax.swing.JComponent;

/**
 * Makes the views of instances created by the plug.
 */
public interface GUIRepository {

	/**
	 * @param instances the created instances
	 * @param keys the keys of the instances, in the same order
	 * @param exceptions failures of the keys that could not be instantiated
	 * @return a component showing the instances
	 */
	JComponent getInstancePanel(Object[] instances, Binding[] keys, Throwable[] exceptions);

	/**
	 * Takes back a component given by <code>getInstancePanel</code> that is out of use.
	 */
	void dispose(JComponent disp);

	/**
	 * Releases everything; the application exits.
	 */
	void destroy();
}
