/*
 * Computes corrector kicks for a local orbit bump at a chosen element. The chosen correctors are
 * sorted by position. The ones before the element set the bump through bumpAmplitudes, which
 * subclasses override, and the two following ones are solved so the oscillation ends after them.
 * The element, height and corrector list must be set before calculateCorrection, whose result is
 * kept for getCorrection and getMaxCorrectionValue. Amplitudes are handled as a = kick *
 * sqrt(beta) and turned back into kicks at the end.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.SetDoubleAction;

import javax.swing.JComponent;

/**
 * Local orbit bump of the given height [mm] at an element, made with three of the correctors:
 * the last one before the element and the two after it (on a ring across its end if needed).
 * The bump is closed after the third corrector, so the orbit elsewhere is unchanged.
 */
public class Bump3CModel implements OrbitCorrectionModel {
	private Orientation orientation;
	private DataBush dataBush;
	private ElementList correctors = new ElementList();
	private ElementList monitors = new ElementList();
	/**
	 * Last result of calculateCorrection, empty until then.
	 */
	private SetDoubleAction[] correction = new SetDoubleAction[0];
	private double bumpHeight;
	private OpticalElement bumpedElement;
	/**
	 * Name of the model.
	 */
	protected String name = "3 Correctors Bump";
	/**
	 * Panel of the model, made when first asked.
	 */
	protected JComponent visualComponent;

	/**
	 * Creates the model of the orientation for the DataBush.
	 */
	public Bump3CModel(Orientation orientation, DataBush db) {
		this.orientation = orientation;
		dataBush = db;
	}

	/**
	 * Returns the kicks [mrad] of the correctors before the element giving the bump height
	 * (and angle) there, as a[i] = kick * sqrt(beta) of the corrector at phase[i] [rad].
	 * @param b beta, phase [rad] and alpha at the element
	 */
	protected double[] bumpAmplitudes(double[] b, double[] phase) {
		// From x = a sqrt(beta) sin(phase - phase0) at the element: height 2 mm, beta 4 m and a
		// phase difference of π/2 give a = 2 / 2 / 1 = 1, so the kick is 1 / sqrt(beta_c).
		return new double[] {bumpHeight / Math.sqrt(b[0]) / Math.sin(b[1] - phase[0])};
	}

	/**
	 * Returns the number of correctors before the element.
	 */
	protected int correctorsBefore() {
		return 1;
	}

	/**
	 * Calculates the changes of the three (four) corrector angles [mrad] making the bump.
	 * @throws InconsistentDataException no element chosen, or not enough correctors around it
	 */
	public SetDoubleAction[] calculateCorrection() throws InconsistentDataException {
		if (bumpedElement == null)
			throw new InconsistentDataException("No element for the bump chosen!");
		int nb = correctorsBefore(), n = correctors.size();
		OpticalElement[] c = new OpticalElement[n];
		for (int i = 0; i < n; i++)
			c[i] = (OpticalElement) correctors.get(i);
		// Sorts a copy, so the corrector list given by setCorrectors keeps its order.
		java.util.Arrays.sort(c, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				return Double.compare(((OpticalElement) o1).getPosition(), ((OpticalElement) o2).getPosition());
			}
		});
		int first = 0;
		// first ends as the index of the first corrector at or past the element, then moves back
		// by the number of correctors before it.
		while (first < n && c[first].getPosition() < bumpedElement.getPosition())
			first++;
		first -= nb;
		boolean ring = dataBush.getDataBushInfo() != null && dataBush.getDataBushInfo().isOrbitClosed();
		// On a ring the indices may wrap; on a line all nb + 2 correctors must exist around the
		// element.
		if (n < nb + 2 || !ring && (first < 0 || first + nb + 2 > n))
			throw new InconsistentDataException("Not enough correctors around " + bumpedElement.getName() + " for the bump!");
		double q = orientation == Orientation.HORIZONTAL ? dataBush.getQ().x() : dataBush.getQ().z();
		OpticalElement[] k = new OpticalElement[nb + 2];
		double[] beta = new double[k.length], phase = new double[k.length];
		for (int i = 0; i < k.length; i++) {
			int j = first + i;
			// Wrapped indices: with n = 5 and first = -1, k[0] is c[4] and its phase is taken one
			// turn earlier, minus the tune q.
			k[i] = c[(j + n) % n];
			double[] t = ResponseMatrix.twiss(k[i], orientation);
			beta[i] = t[0];
			phase[i] = 2 * Math.PI * (t[1] + (j < 0 ? -q : (j >= n ? q : 0)));
		}
		double[] t = ResponseMatrix.twiss(bumpedElement, orientation);
		double alpha = orientation == Orientation.HORIZONTAL ? bumpedElement.getAlpha().x() : bumpedElement.getAlpha().z();
		double[] a = new double[k.length];
		// Only the first nb amplitudes come from the bump; the two closing ones follow.
		System.arraycopy(bumpAmplitudes(new double[] {t[0], 2 * Math.PI * t[1], alpha}, phase), 0, a, 0, nb);
		// the last two correctors close the bump: sum of a[i] exp(i phase[i]) = 0
		double sc = 0, ss = 0;
		for (int i = 0; i < nb; i++) {
			sc += a[i] * Math.cos(phase[i]);
			ss += a[i] * Math.sin(phase[i]);
		}
		// Cramer's rule on a[nb] e^(i p1) + a[nb + 1] e^(i p2) = -(sc + i ss); det is zero when
		// the two closing correctors are a multiple of π apart in phase, and then no finite
		// solution exists.
		double p1 = phase[nb], p2 = phase[nb + 1], det = Math.sin(p2 - p1);
		a[nb] = (-sc * Math.sin(p2) + ss * Math.cos(p2)) / det;
		a[nb + 1] = (sc * Math.sin(p1) - ss * Math.cos(p1)) / det;
		correction = new SetDoubleAction[k.length];
		for (int i = 0; i < k.length; i++)
			correction[i] = new SetDoubleAction(k[i], a[i] / Math.sqrt(beta[i]));
		return correction;
	}

	public ElementList getBPMonitors() {
		return monitors;
	}

	public SetDoubleAction[] getCorrection() {
		return correction;
	}

	public ElementList getCorrectors() {
		return correctors;
	}

	public DataBush getDataBush() {
		return dataBush;
	}

	public double getMaxCorrectionValue() {
		double m = 0;
		for (int i = 0; i < correction.length; i++)
			m = Math.max(m, Math.abs(correction[i].getValue()));
		return m;
	}

	public String getName() {
		return name;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	/**
	 * Returns the response matrix of the monitors and correctors calculated from the optics.
	 */
	public ResponseMatrix getResponseMatrix() {
		// Builds a new matrix on every call, computed from the optics for the current monitors and
		// correctors.
		return ResponseMatrix.fillWithCloseOrbitCalculation(new ResponseMatrix(monitors, correctors), dataBush, orientation);
	}

	/**
	 * Returns the panel of the model.
	 */
	public JComponent getVisualComponent() {
		// Made once; later calls return the same panel.
		if (visualComponent == null)
			visualComponent = new BumpCorrectionModelPanel(this);
		return visualComponent;
	}

	public void setBPMonitors(ElementList monitors) throws InconsistentDataException {
		// Stored as given; the bump calculation does not use the monitors.
		this.monitors = monitors;
	}

	/**
	 * Sets the correctors the bump may use.
	 */
	public void setCorrectors(ElementList correctors) throws InconsistentDataException {
		this.correctors = correctors;
	}

	public void setDataBush(DataBush db) {
		dataBush = db;
	}

	/**
	 * Returns the bump height [mm].
	 */
	public double getBumpHeight() {
		return bumpHeight;
	}

	public void setBumpHeight(double height) {
		bumpHeight = height;
	}

	/**
	 * Returns the element where the bump has its height.
	 */
	public OpticalElement getBumpedElement() {
		return bumpedElement;
	}

	public void setBumpedElement(OpticalElement element) {
		bumpedElement = element;
	}
}
