/*
 * Holds point data as parallel x and y arrays and asks its chart for a full redraw after they
 * change; BaseChart sets and clears the chart link.
 */
package com.selbedor.gui.components.spikechart;

/**
 * Chart data given as arrays of x and y values, drawn as points.
 */
public class ArrayDataModel {
	/** X and y values of the points. */
	public double[] x, y;
	/**
	 * Fixed at construction, while the public arrays may later be replaced with arrays of another
	 * length.
	 */
	private int pointCount;
	/** The chart showing this model, or null. */
	BaseChart chart;

	/**
	 * Creates the model with pointCount points at (0, 0).
	 */
	public ArrayDataModel(int pointCount) {
		this.pointCount = pointCount;
		x = new double[pointCount];
		y = new double[pointCount];
	}

	/**
	 * Returns the number of points the model was made for.
	 */
	public int getPointCount() {
		return pointCount;
	}

	/**
	 * Redraws the chart showing this model with the current arrays.
	 */
	public void updateChartData() {
		if (chart != null)
			chart.updateChart(ChartUpdateRequest.RELOAD_ALL);
	}
}
