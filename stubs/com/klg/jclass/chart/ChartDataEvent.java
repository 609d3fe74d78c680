/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * A change of chart data. The project uses type 1 (values changed), 12 (series layout reset)
 * and 13 (reload).
 */
public class ChartDataEvent extends java.util.EventObject {
	private int type;
	/** Series and point concerned, -1 for all. */
	protected int series, point;

	/**
	 * Creates the event.
	 */
	public ChartDataEvent(Object source, int type, int series, int point) {
		super(source);
		this.type = type;
		this.series = series;
		this.point = point;
	}

	/** Returns the type of the change. */
	public int getType() {
		return type;
	}
}
