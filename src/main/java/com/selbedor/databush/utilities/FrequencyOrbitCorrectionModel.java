/*
 * Adds the RF generator as one more corrector column to the optics-based SVD correction.
 * getResponseMatrix appends a column computed from each BPM's dispersion, the RF frequency and the
 * momentum compaction of a fresh LinearOpticsCalculatorBean run. makeCorrection adds the generator
 * to the corrector list and switches off strength reduction while the base solves. It then
 * restores both and scales the generator's share by the amplification.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.RFGenerator;

import javax.swing.JComponent;

/**
 * SVD orbit correction using the RF frequency as one more corrector: a frequency change df
 * [MHz] changes the momentum by -df/(f alpha) (alpha the momentum compaction) and the orbit by
 * the dispersion times it. The frequency part of the correction is scaled by the
 * amplification.
 */
public class FrequencyOrbitCorrectionModel extends AbstractSVDOrbitCorrectionModel {
	/**
	 * Applied after the solve to the last correction entry only, which belongs to the generator. 1
	 * leaves it unchanged and 0 drops the frequency change.
	 */
	private double frequencyCorrectionAmplification = 1;

	/**
	 * Creates the model of the orientation for the DataBush.
	 */
	public FrequencyOrbitCorrectionModel(Orientation orientation, DataBush db) {
		super(orientation, db);
		name = "RF Frequency SVD Model";
	}

	/**
	 * Returns the factor of the frequency correction (1 = as calculated).
	 */
	public double getFrequencyCorrectionAmplification() {
		return frequencyCorrectionAmplification;
	}

	public void setFrequencyCorrectionAmplification(double amplification) {
		frequencyCorrectionAmplification = amplification;
	}

	/**
	 * Returns the response matrix from the optics with a last column for the RF generator.
	 */
	public ResponseMatrix getResponseMatrix() {
		ResponseMatrix r = super.getResponseMatrix();
		RFGenerator rf = getDataBush().getRFGenerator();
		// Without a base matrix or an RF generator the plain matrix is returned, and inconsistent
		// optics also fall back to it below.
		if (r == null || rf == null)
			return r;
		ResponseMatrix x = new ResponseMatrix(r.bpms.length, r.correctors.length + 1);
		System.arraycopy(r.bpms, 0, x.bpms, 0, r.bpms.length);
		System.arraycopy(r.correctors, 0, x.correctors, 0, r.correctors.length);
		x.correctors[r.correctors.length] = rf.getName();
		LinearOpticsCalculatorBean l = new LinearOpticsCalculatorBean();
		l.init(getDataBush());
		try {
			l.update();
		} catch (InconsistentDataException e) {
			return r;
		}
		for (int i = 0; i < r.bpms.length; i++) {
			System.arraycopy(r.matrix[i], 0, x.matrix[i], 0, r.correctors.length);
			OpticalElement b = (OpticalElement) getDataBush().getElement(r.bpms[i]);
			double d = getOrientation() == Orientation.HORIZONTAL ? b.getDispersion().d() : 0;
			// Vertically the dispersion term is zero, so the column is zero. Example: D 0.5,
			// frequency 500 and momentum compaction 0.001 give -1000 * 0.5 / 0.5 = -1000.
			x.matrix[i][r.correctors.length] = -1000 * d / (rf.getFrequency() * l.getMomentumCompaction());
		}
		return x;
	}

	/**
	 * Corrects with the correctors and the RF generator (without strength reduction).
	 */
	protected void makeCorrection(ElementList monitors, ElementList correctors, ResponseMatrix responseMatrix)
		throws InconsistentDataException {
		RFGenerator rf = getDataBush().getRFGenerator();
		if (rf == null)
			throw new InconsistentDataException("DataBush has no RF generator!");
		ElementList l = new ElementList();
		for (int i = 0; i < correctors.size(); i++)
			l.add(correctors.get(i));
		l.add(rf);
		boolean reduction = reductionEnabled;
		// Both the field and the argument point to the list with the generator during the solve.
		// finally restores the field and the reduction flag even when the solve throws.
		this.correctors = l;
		reductionEnabled = false;
		try {
			super.makeCorrection(monitors, l, responseMatrix);
		} finally {
			this.correctors = correctors;
			reductionEnabled = reduction;
		}
		// The generator was added last, so its change sits at index size - 1 of correction.
		correction[l.size() - 1].setValue(correction[l.size() - 1].getValue() * frequencyCorrectionAmplification);
	}

	/**
	 * Returns the panel of the model.
	 */
	public JComponent getVisualComponent() {
		// The panel is created on first use and reused afterwards.
		if (visualComponent == null)
			visualComponent = new FrequencyOCModelPanel(this);
		return visualComponent;
	}

	protected void updatePanel() {
		((FrequencyOCModelPanel) getVisualComponent()).updatePanel();
	}
}
