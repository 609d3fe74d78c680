/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Told when chart data change.
 */
public interface ChartDataListener extends java.util.EventListener {
	/** Called on a data change, possibly from a thread other than the event thread. */
	void chartDataChange(ChartDataEvent e);
}
