/*
 * Contract for a controller that runs automatic orbit correction. It is given a beam analyzer and
 * an orbit manipulator, and it holds, for each orientation, a list of available correction models
 * and one selected model. It supplies a Swing component as its UI and is driven by start,
 * startTestCorrection, stop and abort, reporting to registered listeners.
 */
package com.selbedor.databush.utilities;

import java.util.ArrayList;

import javax.swing.JComponent;

public interface AutomaticOrbitCorrectionModel
{
	public void abort();
	public void addAutomaticOrbitCorrectionListener(AutomaticOrbitCorrectionListener l);
	/**
	 * Raw ArrayList, so the compiler does not check the element type; the matching setter takes
	 * the same raw type.
	 */
	public ArrayList getAvaliableOCModels(Orientation orientation);
	public BeamAnalyzerBean getBeamAnalyzer();
	public String getName();
	public OrbitManipulatorBean getOrbitManipulator();
	public OrbitCorrectionModel getSelectedOCModel(Orientation orientation);
	public JComponent getVisualComponent();
	public void removeAutomaticOrbitCorrectionListener(AutomaticOrbitCorrectionListener l);
	public void setAvaliableOCModels(Orientation orientation, ArrayList ocModels);
	public void setBeamAnalyzer(BeamAnalyzerBean beamAnalyzer);
	public void setOrbitManipulator(OrbitManipulatorBean orbitManipulator);
	public void setSelectedOCModel(Orientation orientation, OrbitCorrectionModel ocModel);
	public void start();
	public void startTestCorrection();
	public void stop();
}
