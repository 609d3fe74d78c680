/*
 * Supplies the bean icon for icon displayers, one image whatever icon kind is asked for.
 */
package com.selbedor.gui;

import com.selbedor.gui.components.util.ImageHelper;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * Bean info of the icon displayers: their icon.
 */
public class IconDisplayerBeanInfo extends SimpleBeanInfo {

	/**
	 * Returns the icon of the bean (the same for every kind).
	 */
	public Image getIcon(int iconKind) {
		return ImageHelper.createImage("Resources/icons/components/Icon16.gif");
	}
}
