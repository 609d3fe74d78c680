/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.Color;

/**
 * How one series (or a grid) is drawn: line, fill and symbol style.
 */
public class JCChartStyle {
	JCLineStyle line;
	JCFillStyle fill;
	JCSymbolStyle symbol;

	/**
	 * Creates a black solid line with 6 pixel dots.
	 */
	public JCChartStyle() {
		this(new JCLineStyle(1, Color.black, 1), new JCFillStyle(Color.black, 1), new JCSymbolStyle(1, Color.black, 6));
	}

	/**
	 * Creates the style from its parts.
	 */
	public JCChartStyle(JCLineStyle line, JCFillStyle fill, JCSymbolStyle symbol) {
		this.line = line;
		this.fill = fill;
		this.symbol = symbol;
	}

	/** Sets the line colour. */
	public void setLineColor(Color c) {
		line.color = c;
	}

	/** Sets the line pattern (see JCLineStyle). */
	public void setLinePattern(int p) {
		line.pattern = p;
	}

	/** Sets the symbol shape (see JCSymbolStyle). */
	public void setSymbolShape(int s) {
		symbol.shape = s;
	}

	/** Sets the symbol colour. */
	public void setSymbolColor(Color c) {
		symbol.color = c;
	}

	/** Sets the symbol size in pixels. */
	public void setSymbolSize(int s) {
		symbol.size = s;
	}
}
