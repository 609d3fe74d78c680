/*
 * Interface giving access to the analysis, BPM data and machine data windows and to both orbit
 * correction panels.
 */
package com.selbedor.databush.gui;

public interface OrbitCorrection 
{
	
	public SRAnalizeWindow getSRAnalyzeWindow();
	public ReportWindow getBPMsDataWindow();
	public MachineDataWindow getMachineDataWindow();
	public OrbitCorrectionPanel getVerticalOrbitCorrection();
	public OrbitCorrectionPanel getHorizontalOrbitCorrection();
}
