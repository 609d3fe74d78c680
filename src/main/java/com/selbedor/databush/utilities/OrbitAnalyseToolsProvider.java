/*
 * Gives access to the beam analyzer, orbit manipulator, orbit display panel and DataBush, plus an
 * enabled flag whose setter also takes an OrbitAnalyzerModel.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.gui.OrbitDisplayPanel;

public interface OrbitAnalyseToolsProvider {
	public BeamAnalyzerBean getBeamAnalyzerBean();
	public OrbitManipulatorBean getOrbitManipulatorBean();
	public OrbitDisplayPanel getOrbitDisplayPanel();
	public DataBush getDataBush();
	public void setOtherEnabled(boolean enabled, OrbitAnalyzerModel model);
	public boolean isOtherEnabled();
	
}
