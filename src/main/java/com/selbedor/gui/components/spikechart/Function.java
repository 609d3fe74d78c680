package com.selbedor.gui.components.spikechart;

/**
 * A function of one variable, drawn by a FunctionDataModel.
 */
public interface Function {
	/**
	 * Returns the value at x.
	 */
	double y(double x);
}
