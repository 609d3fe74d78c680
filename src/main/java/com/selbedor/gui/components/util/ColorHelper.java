/*
 * Hands out shadow colors of one shared CosyMetalTheme; Metal derives the control shadow from
 * secondary 2 and the dark shadow from secondary 1, giving the grays 160 and 110.
 */
package com.selbedor.gui.components.util;

import java.awt.Color;

/**
 * Colors of the suite's theme (<code>CosyMetalTheme</code>).
 */
public class ColorHelper {

	private static final CosyMetalTheme THEME = new CosyMetalTheme();

	/**
	 * @return the theme's control shadow color
	 */
	public static Color getCosyControlShadow() {
		return THEME.getControlShadow();
	}

	/**
	 * @return the theme's control dark shadow color
	 */
	public static Color getCosyControlDarkShadow() {
		return THEME.getControlDarkShadow();
	}
}
