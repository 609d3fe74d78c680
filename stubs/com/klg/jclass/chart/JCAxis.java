/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.util.Date;

/**
 * A chart axis. Its range is, in this order: that of the axis its formula follows, the range a
 * user zoomed or moved to, the limits set by the program, the data range rounded to ticks.
 */
public class JCAxis {
	JCChart chart;
	boolean vertical, gridVisible;
	int annotationMethod, placement, precision = -1;
	long timeUnit = 1;
	Date timeBase = new Date(0);
	JCChartStyle gridStyle;
	JCAxis placementAxis;
	double min = Double.NaN, max = Double.NaN, zoomMin = Double.NaN, zoomMax = Double.NaN;
	private JCAxisTitle title = new JCAxisTitle();
	private JCAxisFormula formula = new JCAxisFormula();

	/** Sets the milliseconds of one axis unit for time labels. */
	public void setTimeUnit(long ms) {
		timeUnit = ms;
	}

	/** Sets the time of value 0 for time labels. */
	public void setTimeBase(Date d) {
		timeBase = d;
	}

	/** Sets the labels: 2 time of day (timeBase + value * timeUnit), otherwise values. */
	public void setAnnotationMethod(int m) {
		annotationMethod = m;
		repaint();
	}

	/** Sets the line style of the grid. */
	public void setGridStyle(JCChartStyle s) {
		gridStyle = s;
	}

	/** Shows or hides grid lines at the ticks of this axis. */
	public void setGridVisible(boolean b) {
		gridVisible = b;
		repaint();
	}

	/** Returns the title. */
	public JCAxisTitle getTitle() {
		return title;
	}

	/** Sets the chart the axis belongs to. */
	public void setParentChart(JCChart c) {
		chart = c;
	}

	/** Makes the axis a Y (vertical) axis. */
	public void setVertical(boolean b) {
		vertical = b;
	}

	/** Returns the formula that can tie this axis to another one. */
	public JCAxisFormula getFormula() {
		return formula;
	}

	/** Sets the axis this one is placed along. */
	public void setPlacementAxis(JCAxis a) {
		placementAxis = a;
	}

	/** Sets the placement: 2 at the maximum end of the placement axis, otherwise at its minimum. */
	public void setPlacement(int p) {
		placement = p;
		repaint();
	}

	/** Sets the number of decimals of the labels. */
	public void setPrecision(int p) {
		precision = p;
		repaint();
	}

	/** Returns the lowest value shown. */
	public double getMin() {
		return range()[0];
	}

	/** Returns the highest value shown. */
	public double getMax() {
		return range()[1];
	}

	/** Sets the lowest value shown; ends a user zoom. */
	public void setMin(double v) {
		min = v;
		zoom(Double.NaN, Double.NaN);
	}

	/** Sets the highest value shown; ends a user zoom. */
	public void setMax(double v) {
		max = v;
		zoom(Double.NaN, Double.NaN);
	}

	void zoom(double lo, double hi) {
		zoomMin = lo;
		zoomMax = hi;
		repaint();
	}

	private void repaint() {
		if (chart != null)
			chart.repaint();
	}

	double[] range() {
		if (formula.originator != null) {
			double a = formula.originator.getMin() * formula.multiplier + formula.constant;
			double b = formula.originator.getMax() * formula.multiplier + formula.constant;
			return new double[] {Math.min(a, b), Math.max(a, b)};
		}
		if (zoomMin < zoomMax)
			return new double[] {zoomMin, zoomMax};
		double lo = min, hi = max;
		if (Double.isNaN(lo) || Double.isNaN(hi)) {
			double[] d = chart == null ? new double[] {0, 1} : chart.dataRange(vertical);
			if (d[1] <= d[0]) {
				d[0] -= 1;
				d[1] += 1;
			}
			double s = JCChart.step(d[1] - d[0], 5);
			if (Double.isNaN(lo))
				lo = Math.floor(d[0] / s) * s;
			if (Double.isNaN(hi))
				hi = Math.ceil(d[1] / s) * s;
		}
		return new double[] {lo, hi > lo ? hi : lo + 1};
	}
}
