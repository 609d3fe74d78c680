/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Keeps the listeners of a chart data source.
 */
public interface ChartDataManager {
	/** Adds a listener told of every data change. */
	void addChartDataListener(ChartDataListener l);
}
