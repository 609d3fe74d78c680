/*
 * Action whose display name and menu position both come from one dot-separated path.
 */
package com.selbedor.velrano.menu;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that places itself in the menu: its ID ("ActionID") is a node path, where the
 * menu shows it under the last name of the path.
 */
public abstract class MenuAbstractAction extends AbstractAction {

	/**
	 * @param path node path of the action, e.g. "Window.Report Area"
	 * @param icon icon of the action, or null
	 */
	public MenuAbstractAction(String path, Icon icon) {
		// Without a '.', lastIndexOf gives -1 and the whole path becomes the name.
		super(path.substring(path.lastIndexOf('.') + 1), icon);
		putValue("ActionID", path);
	}
}
