/*
 * Base for Velrano actions: passes the name and icon to CosyAction together with the fixed type
 * "VELRANO".
 */
package com.selbedor.velrano;

import com.selbedor.gui.core.CosyAction;

import javax.swing.Icon;

/**
 * Action of a Velrano application; its type "VELRANO" puts it into the "Velrano" menu.
 */
public abstract class VelranoAbstractAction extends CosyAction {

	/**
	 * @param name name of the action
	 * @param icon icon of the action, or null
	 */
	public VelranoAbstractAction(String name, Icon icon) {
		super(name, icon, "VELRANO");
	}
}
