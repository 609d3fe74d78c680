/*
 * Measures an orbit response matrix on the live machine and uses it for the SVD correction of the
 * base model in place of one computed from the optics. measureResponseMatrix registers a DataBush
 * listener that counts beam updates. It then steps each corrector of the orientation through kick,
 * which applies the angle and blocks on this model's monitor until enough updates have arrived to
 * average the BPM readings. The listener and kick share beamUpdates under that monitor. The
 * listener is always removed and the current corrector always set back, also when a step fails.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.PositionedData;

import javax.swing.JComponent;

/**
 * SVD orbit correction with a measured (or loaded) response matrix instead of one calculated
 * from the optics.
 */
public class EmpiricOrbitCorrectionModel extends AbstractSVDOrbitCorrectionModel {
	/**
	 * Number of beam updates averaged into each orbit. At zero or less the wait loop in kick never
	 * runs and the orbit comes back all zero.
	 */
	private int averageBPMsOver = 10;
	/**
	 * Kick step that measureResponseMatrix divides by, so zero gives infinite or NaN matrix
	 * entries.
	 */
	private double deltaAngle = 0.1;
	private ResponseMatrix measured;
	/**
	 * Beam updates seen since the last apply. The listener increments it and kick resets and reads
	 * it, always while holding this model's monitor.
	 */
	private int beamUpdates;

	/**
	 * Creates the model of the orientation for the DataBush.
	 */
	public EmpiricOrbitCorrectionModel(Orientation orientation, DataBush db) {
		super(orientation, db);
		name = "Empiric SVD Model";
	}

	/**
	 * Returns the number of BPM readings averaged per orbit of a measurement.
	 */
	public int getAverageBPMsOver() {
		return averageBPMsOver;
	}

	public void setAverageBPMsOver(int count) {
		averageBPMsOver = count;
	}

	/**
	 * Returns the change of the corrector angles [mrad] in a measurement.
	 */
	public double getDeltaAngle() {
		return deltaAngle;
	}

	public void setDeltaAngle(double deltaAngle) {
		this.deltaAngle = deltaAngle;
	}

	/**
	 * Returns the measured or loaded response matrix, null if there is none.
	 */
	public ResponseMatrix getResponseMatrix() {
		return measured;
	}

	/**
	 * Sets the response matrix and informs the visual component.
	 */
	public void setResponseMatrix(ResponseMatrix rm) {
		measured = rm;
		fireResponseMatrixChanged();
	}

	/**
	 * Measures the response matrix of all BPMs to all correctors of the orientation: each
	 * corrector is changed by the delta angle (and by minus the delta angle if both signs are
	 * asked) and set back, the orbit being averaged over the given number of BPM readings.
	 * @throws PackedDBException setting a corrector failed
	 */
	public void measureResponseMatrix(boolean bothSigns) throws PackedDBException {
		DataBush db = getDataBush();
		ElementList bpms = new ElementList(), cor = new ElementList();
		for (int i = 0; i < db.getBPMonitors().size(); i++)
			bpms.add(db.getBPMonitor(i));
		// Columns are the correctors in the horizontal or vertical subset matching the
		// orientation. Rows are all BPMs in DataBush order, the same order in which kick fills its
		// orbit array.
		for (int i = 0; i < db.getCorrectors().size(); i++)
			if (getOrientation() == Orientation.HORIZONTAL ? db.getHorCorrectors().contains(db.getCorrectors().get(i))
				: db.getVerCorrectors().contains(db.getCorrectors().get(i)))
				cor.add(db.getCorrectors().get(i));
		ResponseMatrix rm = new ResponseMatrix(bpms, cor);
		DataBushAdapter l = new DataBushAdapter() {
			public void beamChanged(DataBushEvent e) {
				// notifyAll wakes kick, which waits on this same monitor for the count to pass the
				// number of readings taken so far.
				synchronized (EmpiricOrbitCorrectionModel.this) {
					beamUpdates++;
					EmpiricOrbitCorrectionModel.this.notifyAll();
				}
			}
		};
		db.addDataBushListener(l);
		try {
			for (int j = 0; j < cor.size(); j++) {
				AbstractCorrector c = (AbstractCorrector) cor.get(j);
				double a = c.getAngle();
				double[] x0, x1;
				try {
					// With both signs the orbit is taken at a - delta and a + delta. Otherwise it
					// is taken at a and a + delta.
					x0 = bothSigns ? kick(c, a - deltaAngle) : kick(c, a);
					x1 = kick(c, a + deltaAngle);
				} finally {
					// Runs even when a kick throws, so the corrector returns to its starting
					// angle. measure is false, so no readings are awaited.
					kick(c, a, false);
				}
				for (int i = 0; i < bpms.size(); i++)
					rm.matrix[i][j] = (x1[i] - x0[i]) / (bothSigns ? 2 * deltaAngle : deltaAngle);
			}
		} finally {
			db.removeDataBushListener(l);
		}
		// Reached only when every corrector was measured, so a failure leaves the previous matrix
		// in place.
		setResponseMatrix(rm);
	}

	private double[] kick(AbstractCorrector c, double angle) throws PackedDBException {
		return kick(c, angle, true);
	}

	/**
	 * Sets the corrector angle and returns the orbit averaged over the next BPM readings (null
	 * if not measured).
	 */
	private double[] kick(AbstractCorrector c, double angle, boolean measure) throws PackedDBException {
		ElementList l = new ElementList();
		l.add(c);
		c.setAngle(angle);
		// counted from before the apply: a simulated beam follows within the apply itself
		synchronized (this) {
			beamUpdates = 0;
		}
		// A result other than performed aborts the measurement through the exception, and the
		// caller's finally still restores the angle.
		if (getDataBush().applyFast(l) != DataBush.AR_ACTIONPERFORMED)
			throw new PackedDBException(c, "Setting " + c.getName() + " failed!", DataBush.AR_ACTIONFAILED);
		if (!measure)
			return null;
		double[] x = new double[getDataBush().getBPMonitors().size()];
		synchronized (this) {
			for (int n = 0; n < averageBPMsOver; n++) {
				// Reading n needs n + 1 updates since the apply, and wait releases the monitor so
				// the listener can count. Example: averaging 3 readings waits for counts 1, 2 and
				// 3 and reads the orbit right after each.
				while (beamUpdates <= n)
					try {
						wait();
					} catch (InterruptedException e) {
						throw new PackedDBException(c, "Measurement interrupted!", DataBush.AR_ACTIONFAILED);
					}
				for (int i = 0; i < x.length; i++) {
					PositionedData p = getDataBush().getBPMonitor(i).getBeamPos();
					// Each reading is divided before it is added, so x ends as the mean of the
					// readings.
					x[i] += read(p) / averageBPMsOver;
				}
			}
		}
		return x;
	}

	/**
	 * Returns the panel of the model.
	 */
	public JComponent getVisualComponent() {
		// The panel is created on the first request and reused. updatePanel goes through here, so
		// it creates the panel if none exists.
		if (visualComponent == null)
			visualComponent = new EmpiricOCModelPanel(this);
		return visualComponent;
	}

	protected void updatePanel() {
		((EmpiricOCModelPanel) getVisualComponent()).updatePanel();
	}
}
