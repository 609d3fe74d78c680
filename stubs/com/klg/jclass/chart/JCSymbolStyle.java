/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Point symbol: shape (0 none, 1 filled dot, 9 open circle, else filled square), colour, size in pixels.
 */
public class JCSymbolStyle {
	int shape, size;
	Color color;

	/**
	 * Creates the style.
	 */
	public JCSymbolStyle(int shape, Color color, int size) {
		this.shape = shape;
		this.color = color;
		this.size = size;
	}
}
