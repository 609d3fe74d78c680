/*
 * Finds an image on the class path through this class's loader and returns it loaded, or null when
 * the path names nothing.
 */
package com.selbedor.gui.components.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path.
 */
public class ImageHelper {

	/**
	 * @param resourcePath class path of the image, e.g. "Resources/icons/general/Save16.gif"
	 * @return the loaded image, or null if there is no such resource
	 */
	public static Image createImage(String resourcePath) {
		// A class loader path is given without a leading slash.
		URL url = ImageHelper.class.getClassLoader().getResource(resourcePath);
		if (url == null)
			return null;
		return new ImageIcon(url).getImage();
	}
}
