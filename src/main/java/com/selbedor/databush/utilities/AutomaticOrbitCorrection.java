/*
 * Bundles what an automatic orbit correction needs: a beam analyzer, an orbit manipulator, and a
 * horizontal and a vertical orbit correction model. Each accessor only stores or returns a
 * reference, and no method here calls into the held objects or checks for null.
 */
package com.selbedor.databush.utilities;

/**
 * Class used to couple two autmatic orbit corrections.
 */
public class AutomaticOrbitCorrection extends PropertyChangeSupportable
{
	/**
	 * Write-only in this class: it has a setter but no getter.
	 */
	private BeamAnalyzerBean beamAnalyzerBean;
	private OrbitManipulatorBean orbitManipulatorBean;

	/**
	 * Both plane models stay null until their setters are called.
	 */
	private OrbitCorrectionModel horizontalOrbitCorrection;
	private OrbitCorrectionModel verticalOrbitCorrection;

	public OrbitCorrectionModel getHorizontalOrbitCorrection() {
		return horizontalOrbitCorrection;
	}
	
	public OrbitManipulatorBean getOrbitManipulatorBean() {
		return orbitManipulatorBean;
	}
	
	
	public OrbitCorrectionModel getVerticalOrbitCorrection() {
		return verticalOrbitCorrection;
	}
	

	public void setBeamAnalyzerBean(BeamAnalyzerBean newBeamAnalyzerBean) {
		beamAnalyzerBean = newBeamAnalyzerBean;
	}
	
	public void setHorizontalOrbitCorrection(OrbitCorrectionModel newHorizontalOrbitCorrection) {
		horizontalOrbitCorrection = newHorizontalOrbitCorrection;
	}
	
	public void setOrbitManipulatorBean(OrbitManipulatorBean newOrbitManipulatorBean) {
		orbitManipulatorBean = newOrbitManipulatorBean;
	}
	
	public void setVerticalOrbitCorrection(OrbitCorrectionModel newVerticalOrbitCorrection) {
		verticalOrbitCorrection = newVerticalOrbitCorrection;
	}
}
