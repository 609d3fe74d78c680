/*
 * Computes an SVD orbit correction from BPM readings. makeCorrection narrows the response matrix
 * to the given monitors and correctors and reads each monitor. It then derives the average orbit
 * and, if configured, the offset, and forms the wanted change per monitor. That vector goes to the
 * SVD inversion, then to the optional strength reduction and the panel update. offset, makeShift
 * and modelCalculatesOffset must be set before the call, and beamAverage keeps its result.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;

/**
 * SVD orbit correction of the orbit read at the BPMs: the correction brings the orbit to zero,
 * or, when shifting, to the offset (the average orbit when the model takes the offset).
 */
public abstract class AbstractSVDOrbitCorrectionModel extends AbstractSVDBasedModel {
	private double offset;
	private double beamAverage;
	private boolean makeShift;
	private boolean modelCalculatesOffset;

	/**
	 * Creates the model of the orientation for the DataBush.
	 */
	public AbstractSVDOrbitCorrectionModel(Orientation orientation, DataBush db) {
		super(orientation, db);
	}

	/**
	 * Returns the orbit [mm] the correction leads to when shifting.
	 */
	public double getOffset() {
		return offset;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	/**
	 * Returns the average of the orbit [mm] of the last correction.
	 */
	public double getBeamAverage() {
		return beamAverage;
	}

	/**
	 * Returns true if the orbit is corrected to the offset instead of zero.
	 */
	public boolean isMakeShift() {
		return makeShift;
	}

	public void setMakeShift(boolean makeShift) {
		this.makeShift = makeShift;
	}

	/**
	 * Returns true if the offset is taken from the average orbit.
	 */
	public boolean isModelCalculatesOffset() {
		return modelCalculatesOffset;
	}

	public void setModelCalculatesOffset(boolean modelCalculatesOffset) {
		this.modelCalculatesOffset = modelCalculatesOffset;
	}

	/**
	 * Calculates the SVD correction of the orbit at the monitors with the part of the response
	 * matrix for the monitors and correctors, adding the corrector strength reduction if
	 * enabled.
	 * @throws InconsistentDataException there is no response matrix or it lacks a monitor or
	 *         corrector
	 */
	protected void makeCorrection(ElementList monitors, ElementList correctors, ResponseMatrix responseMatrix)
		throws InconsistentDataException {
		if (responseMatrix == null)
			throw new InconsistentDataException("No response matrix for " + getName() + "!");
		ResponseMatrix r = ResponseMatrix.select(responseMatrix, monitors, correctors);
		double[] b = new double[monitors.size()];
		beamAverage = 0;
		for (int i = 0; i < b.length; i++)
			beamAverage += (b[i] = read(((BPMonitor) monitors.get(i)).getBeamPos())) / b.length;
		if (modelCalculatesOffset)
			offset = beamAverage;
		for (int i = 0; i < b.length; i++)
			b[i] = (makeShift ? offset : 0) - b[i];
		makeSVDInversion(b, r);
		if (reductionEnabled)
			addReduction(monitors, correctors, r);
		updatePanel();
	}
}
