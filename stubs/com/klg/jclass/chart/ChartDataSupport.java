/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.util.Vector;

/**
 * Listener list of a chart data source.
 */
public class ChartDataSupport implements ChartDataManager {
	/** The data source the events come from. */
	protected Object source;
	private Vector listeners = new Vector();

	/**
	 * Creates the support for the given source.
	 */
	public ChartDataSupport(Object source) {
		this.source = source;
	}

	/** Adds a listener. */
	public void addChartDataListener(ChartDataListener l) {
		listeners.add(l);
	}

	/** Delivers the event to every listener on the calling thread. */
	public void fireChartDataEvent(ChartDataEvent e) {
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((ChartDataListener) l[i]).chartDataChange(e);
	}
}
