/*
 * Gives a panel an etched, titled frame by creating a GroupBoxBorder and setting its title before
 * installing it.
 */
package com.selbedor.gui.components;

import javax.swing.JPanel;

/**
 * A panel framed by a <code>GroupBoxBorder</code> with a title.
 */
public class TitledPanel extends JPanel {

	/**
	 * @param title the title of the frame
	 */
	public TitledPanel(String title) {
		GroupBoxBorder b = new GroupBoxBorder();
		b.setTitle(title);
		setBorder(b);
	}
}
