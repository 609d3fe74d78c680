package com.selbedor.databush.utilities;

import javax.swing.JComponent;

/**
 * Tool for analysing the orbit, shown in the orbit analyser.
 */
public interface OrbitAnalyzerModel {
	/**
	 * @return java.lang.String
	 */
	String getName();
	/**
	 * @return javax.swing.JComponent
	 */
	JComponent getVisualComponent();
	/**
	 * Initializes the model with the tools provider.
	 */
	void init(OrbitAnalyseToolsProvider oap);
	/**
	 * @return boolean
	 */
	boolean isEnabled();
	/**
	 * Enables or disables the model.
	 */
	void setEnabled(boolean enabled);
}
