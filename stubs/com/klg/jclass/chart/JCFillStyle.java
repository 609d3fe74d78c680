/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Fill style of a chart style; line plots have no filled areas, so it is only kept.
 */
public class JCFillStyle {
	Color color;
	int pattern;

	/**
	 * Creates the style.
	 */
	public JCFillStyle(Color color, int pattern) {
		this.color = color;
		this.pattern = pattern;
	}
}
