/*
 * Swing panel base for orbit analyzer models; the panel is its own visual component, and init
 * stores the tools.
 */
package com.selbedor.databush.utilities;

public abstract class AbstractOrbitAnalyzerModel extends javax.swing.JPanel implements OrbitAnalyzerModel {
	protected OrbitAnalyseToolsProvider tools;

public javax.swing.JComponent getVisualComponent() {
	return this;
}

public void init(OrbitAnalyseToolsProvider tools) {
	this.tools = tools;
}
}
