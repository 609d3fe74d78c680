/*
 * Common superclass for the DataBush panels, adding no behaviour to JPanel.
 */
package com.selbedor.databush.gui;

import javax.swing.JPanel;

/**
 * Base of the DataBush panels: a plain <code>JPanel</code>.
 */
public class JPanelBase extends JPanel {

	public JPanelBase() {
		super();
	}
}
