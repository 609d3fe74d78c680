/*
 * Provides a titled border whose frame is an etched line, starting with an empty title that
 * callers set afterwards.
 */
package com.selbedor.gui.components;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * An etched frame with a title, around a group of controls.
 */
public class GroupBoxBorder extends TitledBorder {

	/**
	 * Creates a group box border without title; set it with <code>setTitle</code>.
	 */
	public GroupBoxBorder() {
		super(BorderFactory.createEtchedBorder(), "");
	}
}
