/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Data of a chart: series i is the pair (getXSeries(i), getYSeries(i)).
 */
public interface ChartDataModel {
	/** Number of series. */
	int getNumSeries();
	/** X values of a series. */
	double[] getXSeries(int index);
	/** Y values of a series. */
	double[] getYSeries(int index);
}
