/*
 * Shows a list of ArrayDataModel sources as one chart view: ChartArea serves each source as a
 * series, and every change to the list, or a source asking for a redraw, runs updateChart. That
 * pass finds the x range of the plain point sources, resamples every FunctionDataModel over it,
 * then rebuilds one style per series, so functions draw as lines and points as symbols.
 */
package com.selbedor.gui.components.spikechart;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A simple XY chart of array data (points) and functions (lines), drawn on the chart component.
 */
public class BaseChart extends JPanel {
	/**
	 * Series i takes COLORS[i % 4], so the fifth series reuses blue.
	 */
	private static final Color[] COLORS = {Color.blue, Color.red, Color.green.darker(), Color.magenta};
	private JCChart chart = new JCChart();
	private ChartArea chartArea = new ChartArea();

	/**
	 * The data sources of the chart; series i is data source i.
	 */
	public class ChartArea implements ChartDataModel {
		private Vector sources = new Vector();

		/** Adds a data source and redraws. */
		public void addDataSource(ArrayDataModel m) {
			sources.add(m);
			// The back link lets the model's updateChartData reach this chart.
			m.chart = BaseChart.this;
			updateChart(ChartUpdateRequest.RELOAD_ALL);
		}

		/** Removes a data source and redraws. */
		public void removeDataSource(ArrayDataModel m) {
			// Only a source that was in the list loses its link.
			if (sources.remove(m))
				m.chart = null;
			updateChart(ChartUpdateRequest.RELOAD_ALL);
		}

		/** Returns data source i. */
		public Object getDataSource(int i) {
			return sources.get(i);
		}

		public int getNumSeries() {
			return sources.size();
		}

		public double[] getXSeries(int i) {
			return ((ArrayDataModel) sources.get(i)).x;
		}

		public double[] getYSeries(int i) {
			return ((ArrayDataModel) sources.get(i)).y;
		}
	}

	/**
	 * Creates an empty chart.
	 */
	public BaseChart() {
		super(new BorderLayout());
		chart.setOpaque(false);
		add(chart, BorderLayout.CENTER);
		chart.getDataView(0).setDataSource(chartArea);
	}

	/**
	 * Returns the chart area holding the data sources.
	 */
	public ChartArea getChartArea() {
		return chartArea;
	}

	/**
	 * Resamples the functions over the x range of the point data, sets the series styles and redraws.
	 */
	public void updateChart(ChartUpdateRequest request) {
		Object[] s = chartArea.sources.toArray();
		double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < s.length; i++)
			for (int j = 0; !(s[i] instanceof FunctionDataModel) && j < ((ArrayDataModel) s[i]).x.length; j++) {
				lo = Math.min(lo, ((ArrayDataModel) s[i]).x[j]);
				hi = Math.max(hi, ((ArrayDataModel) s[i]).x[j]);
			}
		// Covers no point data (lo stays +infinity) and a single distinct x (lo equals hi); both
		// fall back to 0..1. Points at x 2 and 5 give 2..5.
		if (!(lo < hi)) {
			lo = 0;
			hi = 1;
		}
		ArrayList styles = new ArrayList();
		for (int i = 0; i < s.length; i++) {
			Color c = COLORS[i % COLORS.length];
			boolean f = s[i] instanceof FunctionDataModel;
			if (f)
				((FunctionDataModel) s[i]).sample(lo, hi);
			styles.add(new JCChartStyle(new JCLineStyle(1, c, f ? 1 : 0), new JCFillStyle(c, 0), new JCSymbolStyle(f ? 0 : 1, c, 5)));
		}
		// Handed to the view again after the function arrays were replaced, followed by the styles
		// in source order.
		chart.getDataView(0).setDataSource(chartArea);
		chart.getDataView(0).setChartStyle(styles);
	}
}
