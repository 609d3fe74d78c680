/*
 * Supplies the bean icon for dial knob displayers, a gauge image shared with GaugerDisplayer,
 * whatever kind is asked for.
 */
package com.selbedor.gui;

import com.selbedor.gui.components.util.ImageHelper;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * Bean info of the dial knob displayers: their icon.
 */
public class DialKnobDisplayerBeanInfo extends SimpleBeanInfo {

	/**
	 * Returns the icon of the bean (the same for every kind).
	 */
	public Image getIcon(int iconKind) {
		return ImageHelper.createImage("Resources/icons/components/Gauger16.gif");
	}
}
