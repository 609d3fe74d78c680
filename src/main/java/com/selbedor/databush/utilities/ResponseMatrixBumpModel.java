/*
 * Computes corrector changes for a local orbit bump with the SVD inversion of its base model. The
 * target orbit is the bump height at bumpedCount BPMs, counted in monitor order from the chosen
 * one, and zero at the other BPMs. The response matrix comes from the optics or, when switched on,
 * from the external matrix. It is reduced by name to the used monitors and correctors before the
 * inversion. Changing either matrix setting calls fireResponseMatrixChanged.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;

import javax.swing.JComponent;

/**
 * Orbit bump of the given height [mm] at a number of BPMs from the bumped one on, zero change
 * at the other BPMs, solved by SVD with the response matrix from the optics or from a file.
 */
public class ResponseMatrixBumpModel extends AbstractSVDBasedModel {
	private double bumpHeight;
	private BPMonitor bumpedElement;
	private int bumpedCount = 1;
	private boolean useExternalResponseMatrix;
	private ResponseMatrix externalResponseMatrix;

	/**
	 * Creates the model of the orientation for the DataBush.
	 */
	public ResponseMatrixBumpModel(Orientation orientation, DataBush db) {
		super(orientation, db);
		name = "Response Matrix Bump";
		minimalEigenvalue = 0.01;
	}

	public double getBumpHeight() {
		return bumpHeight;
	}

	public void setBumpHeight(double height) {
		bumpHeight = height;
	}

	/**
	 * Returns the first BPM of the bump.
	 */
	public BPMonitor getBumpedElement() {
		return bumpedElement;
	}

	public void setBumpedElement(BPMonitor element) {
		bumpedElement = element;
	}

	/**
	 * Returns the number of BPMs with the bump height.
	 */
	public int getBumpedCount() {
		return bumpedCount;
	}

	public void setBumpedCount(int count) {
		bumpedCount = count;
	}

	public boolean isUseExternalResponseMatrix() {
		return useExternalResponseMatrix;
	}

	/**
	 * Uses the response matrix from the file instead of the one from the optics.
	 */
	public void setUseExternalResponseMatrix(boolean use) {
		useExternalResponseMatrix = use;
		fireResponseMatrixChanged();
	}

	/**
	 * Sets the response matrix read from a file.
	 */
	public void setExternalResponseMatrix(ResponseMatrix rm) {
		externalResponseMatrix = rm;
		fireResponseMatrixChanged();
	}

	/**
	 * Returns the external response matrix when it is used, else the one from the optics.
	 */
	public ResponseMatrix getResponseMatrix() {
		// With the flag on this returns the external matrix even while none is set, and
		// makeCorrection then stops with its no-matrix exception.
		return useExternalResponseMatrix ? externalResponseMatrix : super.getResponseMatrix();
	}

	/**
	 * Solves the corrector changes giving the bump height at the bumped BPMs.
	 * @throws InconsistentDataException no BPM chosen or not among the monitors, or no response
	 *         matrix for the monitors and correctors
	 */
	protected void makeCorrection(ElementList monitors, ElementList correctors, ResponseMatrix responseMatrix)
		throws InconsistentDataException {
		if (responseMatrix == null)
			throw new InconsistentDataException("No response matrix!");
		// The BPM is looked up by name, so any element with the same name among the monitors
		// counts.
		if (bumpedElement == null || monitors.get(bumpedElement.getName()) == null)
			throw new InconsistentDataException("The bumped BPM is not among the used BPMs!");
		double[] b = new double[monitors.size()];
		int first = monitors.indexOf(monitors.get(bumpedElement.getName()));
		// Entries past the end of the monitor list are dropped. Example: with 5 monitors, the
		// bumped BPM at index 3 and a count of 3, b becomes 0, 0, 0, h, h.
		for (int i = first; i < first + bumpedCount && i < b.length; i++)
			b[i] = bumpHeight;
		// select throws when a monitor or corrector is missing, so target entries and matrix rows
		// stay aligned by name.
		makeSVDInversion(b, ResponseMatrix.select(responseMatrix, monitors, correctors));
		// The panel is refreshed only after the inversion returned.
		updatePanel();
	}

	/**
	 * Returns the panel of the model.
	 */
	public JComponent getVisualComponent() {
		if (visualComponent == null)
			visualComponent = new ResponseMatrixBumpPanel(this);
		return visualComponent;
	}

	protected void updatePanel() {
		((ResponseMatrixBumpPanel) getVisualComponent()).updatePanel();
	}
}
