/*
 * Replaces the six base colors from which Metal derives its other theme colors: three steel blues
 * for the primaries and three grays for the secondaries, each numbered from 1, the darkest, to 3,
 * the lightest.
 */
package com.selbedor.gui.components.util;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The suite's Metal theme: gray controls with steel blue highlights.
 */
public class CosyMetalTheme extends DefaultMetalTheme {

	/**
	 * RGB values; primary 3 (180, 200, 225) is the lightest blue, and Metal uses secondary 3 (212,
	 * 212, 212) as the control background.
	 */
	private static final ColorUIResource PRIMARY1 = new ColorUIResource(70, 90, 120);
	private static final ColorUIResource PRIMARY2 = new ColorUIResource(120, 145, 180);
	private static final ColorUIResource PRIMARY3 = new ColorUIResource(180, 200, 225);
	private static final ColorUIResource SECONDARY1 = new ColorUIResource(110, 110, 110);
	private static final ColorUIResource SECONDARY2 = new ColorUIResource(160, 160, 160);
	private static final ColorUIResource SECONDARY3 = new ColorUIResource(212, 212, 212);

	public String getName() {
		return "Cosy";
	}

	protected ColorUIResource getPrimary1() {
		return PRIMARY1;
	}

	protected ColorUIResource getPrimary2() {
		return PRIMARY2;
	}

	protected ColorUIResource getPrimary3() {
		return PRIMARY3;
	}

	protected ColorUIResource getSecondary1() {
		return SECONDARY1;
	}

	protected ColorUIResource getSecondary2() {
		return SECONDARY2;
	}

	protected ColorUIResource getSecondary3() {
		return SECONDARY3;
	}
}
