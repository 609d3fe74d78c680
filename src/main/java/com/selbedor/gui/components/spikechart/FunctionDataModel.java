/*
 * Turns a Function into point arrays: BaseChart.updateChart calls sample with the x range of its
 * point data, and setFunction asks the chart for that pass.
 */
package com.selbedor.gui.components.spikechart;

/**
 * Chart data given by a function, drawn as a line sampled over the x range of the chart's
 * point data (0..1 when there is none).
 */
public class FunctionDataModel extends ArrayDataModel {
	private static final int SAMPLES = 400;
	private Function function;

	/**
	 * Creates the model without function; it draws nothing until one is set.
	 */
	public FunctionDataModel() {
		super(0);
	}

	/**
	 * Sets the function and redraws the chart.
	 */
	public void setFunction(Function f) {
		function = f;
		updateChartData();
	}

	/**
	 * Samples the function over lo..hi into the x and y arrays.
	 */
	void sample(double lo, double hi) {
		// Without a function the arrays become empty, so nothing is drawn.
		int n = function == null ? 0 : SAMPLES;
		double[] sx = new double[n], sy = new double[n];
		for (int i = 0; i < n; i++) {
			// Even spacing with both ends included: lo 0 and hi 1 give 0, 1/399, and so on up to
			// exactly 1.
			sx[i] = lo + (hi - lo) * i / (n - 1);
			sy[i] = function.y(sx[i]);
		}
		x = sx;
		y = sy;
	}
}
