/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Legend placement: anchor 16 puts it below the plot, any other anchor to its right;
 * orientation 0 lays the entries out in rows, 1 in a column.
 */
public class JCLegend {
	int anchor = 16, orientation;
	private JCChart chart;

	JCLegend(JCChart chart) {
		this.chart = chart;
	}

	/** Sets the anchor. */
	public void setAnchor(int a) {
		anchor = a;
		chart.repaint();
	}

	/** Sets the orientation. */
	public void setOrientation(int o) {
		orientation = o;
		chart.repaint();
	}
}
