/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart.beans), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChart;

/**
 * A chart with bean-style setters for legend and axes.
 */
public class SimpleChart extends JCChart {
	/** Shows or hides the legend. */
	public void setLegendVisible(boolean b) {
		legendVisible = b;
		repaint();
	}

	/** Sets the legend anchor. */
	public void setLegendAnchor(int a) {
		getLegend().setAnchor(a);
	}

	/** Sets the legend orientation. */
	public void setLegendOrientation(int o) {
		getLegend().setOrientation(o);
	}

	/** Shows or hides the grid of the X axis. */
	public void setXAxisGridVisible(boolean b) {
		getChartArea().getXAxis(0).setGridVisible(b);
	}

	/** Shows or hides the grid of the Y axis. */
	public void setYAxisGridVisible(boolean b) {
		getChartArea().getYAxis(0).setGridVisible(b);
	}

	/** Sets the label kind of the X axis. */
	public void setXAxisAnnotationMethod(int m) {
		getChartArea().getXAxis(0).setAnnotationMethod(m);
	}
}
