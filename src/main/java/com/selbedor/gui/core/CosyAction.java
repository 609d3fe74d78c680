/*
 * Adds to a Swing action a type string fixed at construction; actionPerformed stays with
 * subclasses, and the type is only stored and returned for whoever files the action into menus.
 */
package com.selbedor.gui.core;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action with a type that tells where it belongs (e.g. "GUI" actions to the File
 * menu, "Help" actions to the Help menu; null: no particular place).
 */
public abstract class CosyAction extends AbstractAction {

	private String type;

	/**
	 * Creates an action without a type.
	 */
	public CosyAction(String name, Icon icon) {
		this(name, icon, null);
	}

	/**
	 * @param name name of the action
	 * @param icon icon of the action, or null
	 * @param type type of the action, or null
	 */
	public CosyAction(String name, Icon icon, String type) {
		super(name, icon);
		this.type = type;
	}

	/**
	 * @return type of the action, or null
	 */
	public String getType() {
		return type;
	}
}
