/*
 * Charts properties as series of a TrendDisplayer, which is handed to the superclass and read back
 * as its first child component. Each createConsumer call appends a new series, so series follow
 * the order of the calls, and clearConsumers drops them all.
 */
package com.selbedor.velrano.displayers;

import com.selbedor.gui.TrendDisplayer;
import com.selbedor.gui.displayers.DataConsumer;

/**
 * Trend chart of double and double sequence properties: one line per property (per element for
 * sequences) over the time.
 */
public class Trend extends AbstractChartDisplayerSupport {

	/**
	 * Creates an empty trend.
	 */
	public Trend() {
		super(new TrendDisplayer());
	}

	/**
	 * Returns a new series of the trend for the index-th property.
	 */
	protected DataConsumer createConsumer(int index) {
		return getTrendDisplayer().addSeries();
	}

	/**
	 * Removes the series of the trend.
	 */
	protected void clearConsumers() {
		getTrendDisplayer().removeAllSeries();
	}

	private TrendDisplayer getTrendDisplayer() {
		return (TrendDisplayer)getComponent(0);
	}
}
