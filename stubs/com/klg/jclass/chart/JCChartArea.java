/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.Font;
import java.util.Vector;

/**
 * The plotting area of a chart: its axes, label font and drawing options.
 */
public class JCChartArea {
	private JCChart chart;
	private Vector xAxes = new Vector(), yAxes = new Vector();
	Font font = new Font("Dialog", Font.PLAIN, 11);
	boolean boundingBox, fastAction;

	JCChartArea(JCChart chart) {
		this.chart = chart;
		JCAxis x = new JCAxis(), y = new JCAxis();
		x.chart = y.chart = chart;
		y.vertical = true;
		xAxes.add(x);
		yAxes.add(y);
	}

	/** Returns an X axis. */
	public JCAxis getXAxis(int i) {
		return (JCAxis) xAxes.get(i);
	}

	/** Returns a Y axis. */
	public JCAxis getYAxis(int i) {
		return (JCAxis) yAxes.get(i);
	}

	/** Sets a Y axis; index 1 adds a second one. */
	public void setYAxis(int i, JCAxis a) {
		if (yAxes.size() <= i)
			yAxes.setSize(i + 1);
		yAxes.set(i, a);
		chart.repaint();
	}

	int yAxisCount() {
		return yAxes.size();
	}

	/** Draws a box around the plot. */
	public void setAxisBoundingBox(boolean b) {
		boundingBox = b;
		chart.repaint();
	}

	/** While the user drags, draws the series without symbols. */
	public void setFastAction(boolean b) {
		fastAction = b;
	}

	/** Sets the font of labels and legend. */
	public void setFont(Font f) {
		font = f;
		chart.repaint();
	}
}
