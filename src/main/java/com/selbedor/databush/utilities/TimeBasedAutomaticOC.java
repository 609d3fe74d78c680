/*
 * Runs one pass of automatic orbit correction per cycle and waits for the idle time between
 * cycles. Each pass handles the horizontal and then the vertical plane. It hands the selected
 * correctors and averaged BPMs to the plane's model and asks for a correction. It predicts the
 * resulting orbit with the model's response matrix and applies the correction only if the
 * predicted RMS improvement is large enough. The status field, shared with stop and the waiting
 * code, decides whether the work goes on.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.ElementList;
import com.selbedor.databush.SetDoubleAction;

import javax.swing.JComponent;

/**
 * Automatic orbit correction repeated after an idle time: for each plane to correct, the
 * selected correction model calculates a correction with the selected correctors and BPMs, and
 * it is applied when its response matrix predicts an orbit RMS lower by at least the minimal
 * improvement (a fraction of the RMS).
 */
public class TimeBasedAutomaticOC extends AbstractAOCModel {
	/**
	 * Minutes. waitForNextCorrection multiplies by a long constant, so large values do not
	 * overflow int.
	 */
	private int idleTime = 10;
	private double minimalRMSImprovement = 0.1;
	/**
	 * Index 0 is horizontal and 1 vertical, the same index that selects selectedOCModel.
	 */
	private boolean[] correct = {true, true};
	private TimeBasedAOCModelPanel visualComponent;

	/**
	 * Creates the model.
	 */
	public TimeBasedAutomaticOC() {
		setName("Time Based Automatic Orbit Correction");
	}

	/**
	 * Returns the time between corrections [min].
	 */
	public int getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(int minutes) {
		idleTime = minutes;
	}

	/**
	 * Returns the fraction by which a correction must lower the orbit RMS to be applied.
	 */
	public double getMinimalRMSImprovement() {
		return minimalRMSImprovement;
	}

	public void setMinimalRMSImprovement(double fraction) {
		minimalRMSImprovement = fraction;
	}

	public boolean isCorrectHorizontal() {
		return correct[0];
	}

	public void setCorrectHorizontal(boolean b) {
		correct[0] = b;
	}

	public boolean isCorrectVertical() {
		return correct[1];
	}

	public void setCorrectVertical(boolean b) {
		correct[1] = b;
	}

	/**
	 * Corrects each plane to correct that has a model, if worth it.
	 */
	protected void executeCorrectionLoop() {
		// The status check before each plane lets a stop or an abort during the first plane skip
		// the second.
		for (int o = 0; o < 2 && status == ST_ACTIVE; o++) {
			Orientation or = Orientation.fromInt(o);
			OrbitCorrectionModel m = selectedOCModel[o];
			if (!correct[o] || m == null)
				continue;
			try {
				m.setCorrectors(orbitManipulator.getSelectedCorrectors(or));
				m.setBPMonitors(beamAnalyzer.getAvgPositionsAsElements(or));
				SetDoubleAction[] c = m.calculateCorrection();
				ElementList bpms = m.getBPMonitors(), targets = new ElementList();
				for (int i = 0; i < c.length; i++)
					targets.add(c[i].getTarget());
				// Rows follow the model's BPMs and columns the correctors the actions target, in
				// action order.
				double[][] r = ResponseMatrix.select(m.getResponseMatrix(), bpms, targets).matrix;
				double[] x = beamAnalyzer.getAveragedPositions(or);
				Boolean[] sel = beamAnalyzer.getSelected(or);
				double before = 0, after = 0;
				// k counts only selected BPMs, so row k of r belongs to the k-th selected position
				// in x. The predicted orbit is the measured one plus the matrix times the
				// corrector changes.
				for (int i = 0, k = 0; i < x.length; i++)
					if (sel[i].booleanValue()) {
						double d = x[i];
						for (int j = 0; j < c.length; j++)
							d += r[k][j] * c[j].getValue();
						before += x[i] * x[i];
						after += d * d;
						k++;
					}
				// Both sums are divided by the number of model BPMs.
				before = Math.sqrt(before / bpms.size());
				after = Math.sqrt(after / bpms.size());
				// Example: RMS 1.0 mm, predicted 0.95 mm and fraction 0.1 give an improvement of
				// 0.05, which is not above 0.1, so the plane is skipped.
				if (before - after <= minimalRMSImprovement * before) {
					fireProgressReported(1, or + " RMS " + before + " mm, predicted " + after + " mm: not corrected");
					continue;
				}
				fireProgressReported(0, or + " RMS " + before + " mm, predicted " + after + " mm: correcting");
				executeCorectionStep(or, null);
				fireProgressReported(1, or + " corrected");
			} catch (Exception e) {
				// Any failure in either plane records the message and switches to aborting, which
				// ends the loop.
				abortMessage = or + ": " + e.getMessage();
				status = ST_ABORTING;
			}
		}
	}

	/**
	 * Waits the idle time, ending early when stopped or aborted.
	 */
	protected void waitForNextCorrection() {
		long end = System.currentTimeMillis() + idleTime * 60000L;
		status = ST_IDLE;
		while (status == ST_IDLE && System.currentTimeMillis() < end)
			try {
				// Sleeping at most one second lets a stop take effect within a second; the 1 ms
				// minimum keeps the sleep time positive.
				Thread.sleep(Math.min(1000, Math.max(1, end - System.currentTimeMillis())));
			} catch (InterruptedException e) {
				break;
			}
		// Only an undisturbed wait returns to active; a stop or abort set meanwhile is kept.
		if (status == ST_IDLE)
			status = ST_ACTIVE;
	}

	/**
	 * Stops after the running correction.
	 */
	public void stop() {
		status = ST_STOPPING;
	}

	/**
	 * Returns the panel of the model.
	 */
	public JComponent getVisualComponent() {
		if (visualComponent == null)
			visualComponent = new TimeBasedAOCModelPanel(this);
		return visualComponent;
	}

	protected void updateVisualComponent() {
		if (visualComponent != null)
			visualComponent.update();
	}
}
