package com.selbedor.objectexplorer.plugins;

import com.selbedor.gui.navigator.NavigatorListener;
import com.selbedor.objectexplorer.core.OEPlug;

import javax.naming.Binding;
import javax.swing.JComponent;

/**
 * Navigator of a flavor, shown by <code>NavigationPlugIn</code>: the user selects keys of
 * what the plug can instantiate.
 */
public interface OENavigationComponent {

	/**
	 * Makes the navigator show what the plug serves.
	 */
	void initialize(OEPlug plug);

	/**
	 * @return the component to show
	 */
	JComponent getComponent();

	/**
	 * @return the selected keys
	 */
	Binding[] getSelectedKeys();

	/**
	 * @param keys keys to select (null: none)
	 */
	void setSelectedKeys(Binding[] keys);

	/**
	 * @param l listener of the selection
	 */
	void addNavigatorListener(NavigatorListener l);

	/**
	 * @param l listener to remove
	 */
	void removeNavigatorListener(NavigatorListener l);

	/**
	 * Releases what the navigator holds.
	 */
	void cleanup();
}
