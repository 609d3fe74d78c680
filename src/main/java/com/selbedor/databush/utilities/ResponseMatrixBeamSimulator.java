package com.selbedor.databush.utilities;

import com.selbedor.databush.BeamSimulator;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.HorCorrectorIterator;
import com.selbedor.databush.VerCorrectorIterator;
import com.selbedor.gui.framework.Application;

import java.util.Properties;

/**
 * Emulates the accelerator using specified response matrices.
 * This can be done only for linear systems.
 */
public class ResponseMatrixBeamSimulator implements BeamSimulator {

	// simulated BPM orbit vectors
	private double[] ver = new double[0];
	private double[] hor = new double[0];

	private ResponseMatrix horizontalResponseMatrix;
	private ResponseMatrix verticalResponseMatrix;
	
	/**
	 * Kick buffers are kept between calls and replaced only when the corrector count changes.
	 */
	private double[] horKicks = new double[0];;

	private double[] verKicks= new double[0];;

	private Properties properties;

public ResponseMatrixBeamSimulator()	{
}

public ResponseMatrixBeamSimulator(ResponseMatrix hor, ResponseMatrix ver)	{
	this();
	horizontalResponseMatrix=hor;
	verticalResponseMatrix=ver;
	
	
}



public ResponseMatrix getHorizontalResponseMatrix() {
	return horizontalResponseMatrix;
}

public com.selbedor.gui.framework.Application getApplication() {
	return null;
}

public Properties getProperties() {
	return properties;
}

public ResponseMatrix getVerticalResponseMatrix() {
	return verticalResponseMatrix;
}

public void initialize(com.selbedor.gui.framework.Application application, Properties properties) {
}

public void setHorizontalResponseMatrix(ResponseMatrix newHorizontalResponseMatrix) {
	horizontalResponseMatrix = newHorizontalResponseMatrix;
}

public Properties setProperties(Properties properties) {
	return null;
}

public void setVerticalResponseMatrix(ResponseMatrix newVerticalResponseMatrix) {
	verticalResponseMatrix = newVerticalResponseMatrix;
}

public double[] simulateHorizontal(DataBush dataBush) {
	if(hor.length!=dataBush.getBPMonitors().size()) hor=new double[dataBush.getBPMonitors().size()];
	// get all current corrector kicks
	if(horKicks.length!=dataBush.getHorCorrectors().size()) horKicks=new double[dataBush.getHorCorrectors().size()];
	// Kicks are stored in iterator order, so column i of the matrix is applied to the i-th
	// horizontal corrector's angle.
	int i=0;
	
	HorCorrectorIterator itC = dataBush.getHorCorrectors().elementIterator();
	while (itC.hasNext())
		 horKicks[i++] = itC.next().getAngle();

	// multiply response matrix with kick vector
	try {
		// If the product throws, even when no horizontal matrix is set, the error is reported
		// to the caller and no orbit vector is returned.
		hor  = DBMath.multiply(horizontalResponseMatrix.matrix,horKicks);
	} catch (Throwable e) {e.printStackTrace(); throw new IllegalStateException("Horizontal response matrix simulation failed", e); }

	// return vector
    return hor;
}

public double[] simulateVertical(DataBush dataBush) {
	if(ver.length!=dataBush.getBPMonitors().size()) ver=new double[dataBush.getBPMonitors().size()];
	// get all current corrector kicks
	if(verKicks.length!=dataBush.getVerCorrectors().size()) verKicks=new double[dataBush.getVerCorrectors().size()];
	// Column i of the vertical matrix is applied to the i-th vertical corrector in iterator order.
	int i=0;
	
	VerCorrectorIterator itC = dataBush.getVerCorrectors().elementIterator();
	while (itC.hasNext())
		 verKicks[i++] = itC.next().getAngle();


	// multiply response matrix with kick vector
	try {
		// On any failure the error is reported to the caller, as in the horizontal case.
		ver  = DBMath.multiply(verticalResponseMatrix.matrix,verKicks);
	} catch (Throwable e) {e.printStackTrace(); throw new IllegalStateException("Vertical response matrix simulation failed", e); }

	// return vector
      return ver;
}
}
