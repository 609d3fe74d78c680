/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Line style: width, colour, pattern (0 none, 1 solid, 2 long dash, 3 short dash, else dash-dot).
 */
public class JCLineStyle {
	int width, pattern;
	Color color;

	/**
	 * Creates the style.
	 */
	public JCLineStyle(int width, Color color, int pattern) {
		this.width = width;
		this.color = color;
		this.pattern = pattern;
	}
}
