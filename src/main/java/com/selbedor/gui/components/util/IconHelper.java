/*
 * Wraps images loaded by ImageHelper as icons, passing a missing resource on as null rather than
 * an empty icon.
 */
package com.selbedor.gui.components.util;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the class path; a missing icon gives null.
 */
public class IconHelper {

	/**
	 * @param resourcePath class path of the icon image
	 * @return the icon, or null if there is no such resource
	 */
	public static Icon createIcon(String resourcePath) {
		Image image = ImageHelper.createImage(resourcePath);
		return image == null ? null : new ImageIcon(image);
	}

	/**
	 * @param resourcePath class path of the image
	 * @return the image, or null if there is no such resource
	 */
	public static Image createImage(String resourcePath) {
		// Same result as ImageHelper.createImage for the same path.
		return ImageHelper.createImage(resourcePath);
	}
}
