/*
 * One shared request; the private constructor allows no other instances, so requests compare by
 * identity.
 */
package com.selbedor.gui.components.spikechart;

/**
 * What a chart update has to do.
 */
public final class ChartUpdateRequest {
	/** Reload the data of every data source and redraw. */
	public static final ChartUpdateRequest RELOAD_ALL = new ChartUpdateRequest();

	private ChartUpdateRequest() {
	}
}
