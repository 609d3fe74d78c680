/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Chart data that reports its changes through a manager.
 */
public interface ChartDataManageable {
	/** Returns the manager charts register with. */
	ChartDataManager getChartDataManager();
}
