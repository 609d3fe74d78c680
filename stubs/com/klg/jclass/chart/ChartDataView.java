/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

/**
 * One data source drawn on the chart with one style per series.
 */
public class ChartDataView {
	private static final Color[] COLORS = {Color.red, Color.blue, Color.green.darker(), Color.magenta, Color.orange, Color.cyan.darker(), Color.black, Color.gray};
	private JCChart chart;
	ChartDataModel source;
	int chartType;
	private Vector styles = new Vector();
	private ChartDataListener listener = new ChartDataListener() {
		public void chartDataChange(ChartDataEvent e) {
			chart.repaint();
		}
	};

	ChartDataView(JCChart chart) {
		this.chart = chart;
	}

	/** Sets the chart type; only 0 (line plot) is drawn. */
	public void setChartType(int t) {
		chartType = t;
		chart.repaint();
	}

	/** Sets the data; the chart repaints whenever a manageable source reports a change. */
	public void setDataSource(ChartDataModel m) {
		source = m;
		if (m instanceof ChartDataManageable)
			((ChartDataManageable) m).getChartDataManager().addChartDataListener(listener);
		chart.repaint();
	}

	/** Sets the styles, style i for series i. */
	public void setChartStyle(List l) {
		styles = new Vector(l);
		chart.repaint();
	}

	JCChartStyle style(int i) {
		while (styles.size() <= i) {
			Color c = COLORS[styles.size() % COLORS.length];
			styles.add(new JCChartStyle(new JCLineStyle(1, c, 1), new JCFillStyle(c, 1), new JCSymbolStyle(0, c, 6)));
		}
		return (JCChartStyle) styles.get(i);
	}

	/** Returns the X axis of the view. */
	public JCAxis getXAxis() {
		return chart.getChartArea().getXAxis(0);
	}

	/** Returns the Y axis of the view. */
	public JCAxis getYAxis() {
		return chart.getChartArea().getYAxis(0);
	}

	/** Returns the pixel of the data point (x, y) in the chart. */
	public Point dataCoordToCoord(double x, double y) {
		Rectangle p = chart.plotArea();
		return new Point((int) Math.round(JCChart.toPixel(x, getXAxis().range(), p, false)),
			(int) Math.round(JCChart.toPixel(y, getYAxis().range(), p, true)));
	}
}
