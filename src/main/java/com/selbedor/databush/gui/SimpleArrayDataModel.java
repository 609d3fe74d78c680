package com.selbedor.databush.gui;

import com.klg.jclass.chart.data.BaseDataSource;

/**
 * Derived from BaseDataSource. Supports adding a series by giving just array of x and y values.
 */
public class SimpleArrayDataModel extends BaseDataSource {

	private int seriesCount = 0;

	/** 
	 * Creates simple array data model.
	 */
	public SimpleArrayDataModel() {
		super();
		// Empty rather than null arrays let the first addSerie copy zero elements.
		seriesLabels = new String[0];
		yvalues = new double[0][];
		xvalues = new double[0][];
	}
	
	/**
	 * Add a data series to the chart.
	 * @param label		Name of data series.
	 * @param xData		X values for data series.
	 * @param yData		Y values for data series.
	 * @return int		index of added data series.
	 */
	public int addSerie(String label, double[] xData, double[] yData) {

		// Each call reallocates all three arrays one element longer, so adding n series copies
		// O(n²) references in total. The given arrays are stored as they are, not copied.
		String[] s = new String[seriesCount + 1];
		System.arraycopy(seriesLabels, 0, s, 0, seriesCount);
		s[seriesCount] = label;
		seriesLabels = s;

		double[][] x = new double[seriesCount + 1][];
		System.arraycopy(xvalues, 0, x, 0, seriesCount);
		x[seriesCount] = xData;
		xvalues = x;
		
		double[][] y = new double[seriesCount + 1][];
		System.arraycopy(yvalues, 0, y, 0, seriesCount);
		y[seriesCount] = yData;
		yvalues = y;
		
		// Returns the index before incrementing: the first call returns 0 and leaves seriesCount
		// at 1.
		return seriesCount++;
	}

	/**
	 * Force redraw for chart
	 */
	public void fireReloadData() {
		fireChartDataEvent(1, 0, 0);
	}
	
	/**
	 * Force redraw for chart
	 */
	public void fireResetData() {
		fireChartDataEvent(12, 0, 0);
	}
	
	
	/**
	 * Returns the number of series in the datasource.
	 */
	public int getSeriesCount() {
		return seriesCount;
	}
	
	/**
	 * Updates data for specified series.
	 * @param seriesIndex	Index of serie to be updated.
	 * @param xData		X values for data series.
	 * @param yData		Y values for data series.
	 */
	public void updateSerie(int seriesIndex, double[] xData, double[] yData) {

		// seriesIndex must be below getSeriesCount(), else an ArrayIndexOutOfBoundsException is
		// thrown. No chart event is fired here; call fireReloadData or fireResetData to redraw.
		xvalues[seriesIndex] = xData;
		yvalues[seriesIndex] = yData;
		
	}
}
