/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart.data), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataEvent;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.LabelledChartDataModel;

/**
 * Chart data held in arrays: series i is (xvalues[i], yvalues[i]) labelled seriesLabels[i].
 * Subclasses fill the arrays and fire the changes.
 */
public class BaseDataSource extends ChartDataSupport implements ChartDataModel, LabelledChartDataModel, ChartDataManageable {
	/** Name of the source. */
	protected String name;
	/** Legend labels of the series. */
	protected String[] seriesLabels;
	/** X and Y values, one array per series. */
	protected double[][] xvalues, yvalues;

	/**
	 * Creates an empty source.
	 */
	public BaseDataSource() {
		super(null);
		source = this;
	}

	/** Tells the listeners of a change of the given type. */
	public void fireChartDataEvent(int type, int series, int point) {
		fireChartDataEvent(new ChartDataEvent(this, type, series, point));
	}

	public ChartDataManager getChartDataManager() {
		return this;
	}

	public int getNumSeries() {
		return yvalues == null ? 0 : yvalues.length;
	}

	public double[] getXSeries(int i) {
		return xvalues[i];
	}

	public double[] getYSeries(int i) {
		return yvalues[i];
	}

	public String getDataSourceName() {
		return name;
	}

	/** This source has no point labels: returns null. */
	public String[] getPointLabels() {
		return null;
	}

	public String[] getSeriesLabels() {
		return seriesLabels;
	}
}
