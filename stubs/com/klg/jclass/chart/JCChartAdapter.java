/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Receives chart notifications; subclasses override what they need.
 */
public class JCChartAdapter {
	/** Called after every repaint of the chart. */
	public void paintChart(JCChart chart) {
	}
}
