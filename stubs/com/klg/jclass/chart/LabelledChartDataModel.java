/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Chart data with names; the series labels are the legend texts.
 */
public interface LabelledChartDataModel {
	/** Name of the data source. */
	String getDataSourceName();
	/** Labels of the points, or null. */
	String[] getPointLabels();
	/** Labels of the series, in series order. */
	String[] getSeriesLabels();
}
