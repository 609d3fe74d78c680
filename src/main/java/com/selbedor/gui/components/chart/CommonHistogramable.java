package com.selbedor.gui.components.chart;

/**
 * Something that sorts values into a number of equal bins over a value interval.
 */
public interface CommonHistogramable {
	/**
	 * @return number of bins
	 */
	public int getNumberOfBins();

	/**
	 * @param bins number of bins
	 */
	public void setNumberOfBins(int bins);

	/**
	 * @return lower end of the value interval
	 */
	public double getMinValueInterval();

	/**
	 * @return upper end of the value interval
	 */
	public double getMaxVelueInterval();

	/**
	 * Sets the value interval the bins cover.
	 */
	public void setValueInterval(double min, double max);
}
