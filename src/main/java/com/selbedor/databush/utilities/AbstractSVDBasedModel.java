package com.selbedor.databush.utilities;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementIterator;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.HorCorrector;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.PositionedData;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.databush.VerCorrector;

import javax.swing.JPanel;

public abstract class AbstractSVDBasedModel implements OrbitCorrectionModel {
	// orbit correction members:
	protected ElementList correctors = new ElementList();
	protected ElementList monitors = new ElementList();
	private Orientation orient;
	protected SetDoubleAction[] correction = new SetDoubleAction[0];
	protected double maxCorrection = 0;
	protected double theoreticalBeamRMS = 0;
	protected double correctorRMS = 0;
	private static final String EMPTY_COR_LIST = "Correctors list is empty!";
	private static final String EMPTY_MON_LIST = "Monitors list is empty!";
	// calculation members:
	private DataBush dataBush;
	protected String name = "SVD Based Model";
	protected double[] eigenvalues = new double[0];
	/**
	 * Threshold on SVD eigenvalues. Those below it are treated as zero and their eigenvectors are
	 * skipped.
	 */
	protected double minimalEigenvalue = 1;
	protected int eigenvectorsUsed = 0;
	protected ResponseMatrix responseMatrix = new ResponseMatrix(0, 0);
	// GUI members:
	protected JPanel visualComponent = null;
	// reduction members:
	protected boolean reductionEnabled = false;
	protected double reductionScale = 1;
	protected double reductedCorrectorChange = 0;
	protected double reductedBPMChange = 0;
	/**
	 * Separate threshold for addReduction. At or above minimalEigenvalue the reduction changes
	 * nothing.
	 */
	protected double minimalReductionEigenvalue = 1;
	protected int reductionEigenvectorsUsed = 0;

public AbstractSVDBasedModel(Orientation orientation, DataBush db) {
	super();
	orient = orientation;
	dataBush = db;
}
/**
 * Adds (directly) to correction vector reduction of corrector RMS values.
 * @throws InconsistentDataException if response matrix is not usable for solution of the reduction
 * for the current model.
 */
protected void addReduction(ElementList monitors, ElementList correctors, ResponseMatrix responseMatrix) throws InconsistentDataException {
	int cs = correctors.size();
	int ms = monitors.size();
	double[] b = new double[ms];
	double[] c = new double[cs];
	int i = -1;double a = 0;
	// calculated correctors' RMS:
	ElementIterator it = correctors.elementIterator();
	i = 0;a = 0;
	while (it.hasNext())
		a += DBMath.sqr(c[i++] = ((AbstractCorrector)it.next()).getAngle());
	correctorRMS = Math.sqrt(a/cs);
	// calculated theoretical beam RMS:
	b = DBMath.multiply(responseMatrix.matrix, c);
	a = 0;
	for (i = 0; i < ms; a += DBMath.sqr(b[i++]));
	theoreticalBeamRMS = Math.sqrt(a/ms);
	// matrix reduction:
	// find V and eigenvalue matrices:
	double[][] U = DBMath.clone(responseMatrix.matrix);
	double[] eigenvalues = new double[cs];
	double[][] V = new double[cs][cs];
	SVDMethod.svdcmp(U, eigenvalues, V);
	// Coordinates of the present corrector angles in the basis of V's columns. Zeroing one of them
	// below removes that eigenvector's share from the angles.
	double[] cein = DBMath.multiply(DBMath.transpond(V), c);
	// find number of vectors:
	reductionEigenvectorsUsed = cs;
	// Components whose eigenvalue is under the reduction threshold are dropped. An eigenvalue
	// equal to the threshold is kept, matching the >= test in makeSVDInversion.
	for (i = 0; i < cs; i++)
		if (eigenvalues[i] < minimalReductionEigenvalue) {
			cein[i] = 0;
			reductionEigenvectorsUsed--;
		}
	// get correction vector:
	// predicted corrector values:
	double[] correctionData = DBMath.multiply(V, cein);
	// calculate predicted corrector RMS:
	a = 0;
	for (i = 0; i < cs; a += DBMath.sqr(correctionData[i++]));
	double predictedCorrectorRMS = Math.sqrt(a/cs);
	// Relative change of corrector RMS: 2.0 now and 1.6 predicted gives -0.2. If every corrector
	// angle is zero, this is 0/0 and yields NaN rather than throwing.
	reductedCorrectorChange = (predictedCorrectorRMS - correctorRMS) / correctorRMS;
	// calculate predicted beam at BPM RMS:
	b = DBMath.multiply(responseMatrix.matrix, correctionData);
	a = 0;
	for (i = 0; i < ms; a += DBMath.sqr(b[i++]));
	double predictedBeamRMS = Math.sqrt(a/ms);
	// Same relative measure for the orbit that R would produce at the BPMs. It is NaN when the
	// theoretical beam RMS is zero.
	reductedBPMChange = (predictedBeamRMS - theoreticalBeamRMS) / theoreticalBeamRMS;
	// substract original values to get correction:
	double maxCorrection = 0;
	for (i = 0; i < cs;i++) {
		// Turns predicted angles into a change from the present angles.
		correctionData[i] -= c[i];
		if (Math.abs(correctionData[i]) > maxCorrection)
			maxCorrection = Math.abs(correctionData[i]);
	}
	// add reduction values to current correction:
	if (correction == null)
		throw new NullPointerException("Internal inconsystencu: reduction adddded to null correcction!");
	// Requires a correction array of at least cs entries, normally built by makeSVDInversion. The
	// reduction is added on top of it, and reductionScale 0 leaves it unchanged.
	for (i = 0; i < correctionData.length; i++)
		correction[i].setValue(
			correction[i].getValue() + (reductionScale * correctionData[i])
		);
}
/**
 * Calculates orbit correction. The result is returned and also
 * can be obtained with <CODE>getCorrection</CODE> method.
 */
public synchronized SetDoubleAction[] calculateCorrection() throws InconsistentDataException {
	makeCorrection(monitors, correctors, getResponseMatrix());
	return correction;
}
/**
 * Informs GUI, that response matrix changed.
 */
public void fireResponseMatrixChanged() {
	// Old and new values differ, so listeners are always notified.
	getVisualComponent().firePropertyChange("RESPONSE_MATRIX", 0, 1);
}
/**
 * Returns list of BPMs used in correction.
 */
public ElementList getBPMonitors() {
	return monitors;
}
/**
 * Returns the last calculated correction (buffered, not recalculated).
 * Use <CODE>calculateCorrection()</CODE> to get a fresh one.
 */
public synchronized SetDoubleAction[] getCorrection() {
	return correction;
}
/**
 * Returns current RMS value of correctors values.
 * @return double current corrector RMS
 */
public double getCorrectorRMS() {
	return correctorRMS;
}
/**
 * Returns list of correctors used in correction.
 */
public ElementList getCorrectors() {
	return correctors;
}
/**
 * Returns DataBush object used by the model.
 */
public DataBush getDataBush() {
	return dataBush;
}
/**
 * Returns eigenvalues calculated in the last SVD inversion.
 */
public double[] getEigenvalues() {
	return eigenvalues;
}
/**
 * Returns number of used eigenvectors in last correction.
 */
public int getEigenvectorsUsed() {
	return eigenvectorsUsed;
}
/**
 * Returns value of maximum correction.
 */
public synchronized double getMaxCorrectionValue() {
	return maxCorrection;
}
/**
 * Returns eigenvalue used to indicate "zero" eigenvalue threshold.
 */
public double getMinimalEigenvalue() {
	return minimalEigenvalue;
}
/**
 * Returns eigenvalue used to indicate "zero" eigenvalue threshold in reduction.
 */
public double getMinimalReductionEigenvalue() {
	return minimalReductionEigenvalue;
}
/**
 * Returns list of monitors used in model.
 */
public ElementList getMonitors() {
	return monitors;
}
/**
 * Returns name of the model.
 */
public String getName() {
	return name;
};
/**
 * Returns orientation of model used when constructed.
 */
public Orientation getOrientation() {
	return orient;
}
/**
 * Returns last correction change of BPM orbit calculated in Reduction correction. Return value of
 * 0.2 means that corrected orbit RMS is 1.2-times original RMS. If -0.2 is reutrned, if is 0.8-time original
 * orbit RMS.
 */
public double getReductedBPMChange() {
	return reductedBPMChange;
}
/**
 * Returns last change of correctors RMS in procedures of Reduction. Return value of
 * 0.2 means that corrected correctors RMS is 1.2-times original RMS. If -0.2 is reutrned, if is 0.8-time original
 * orbit RMS.
 */
public double getReductedCorrectorChange() {
	return reductedCorrectorChange;
}
/**
 * Returns number of eigenvectors used in last reduction computation.
 * Number is correct only when Reduction is enabled and Reduction correction is calculated.
 */
public int getReductionEigenvectorsUsed() {
	return reductionEigenvectorsUsed;
}
/**
 * Returns reduction scaling coeficient.
 */
public double getReductionScale() {
	return reductionScale;
}
/**
 * Recalculates and returns the response matrix when the DataBush has status 2,
 * otherwise returns null.
 */
public ResponseMatrix getResponseMatrix() {
	// Recalculated on every call. With any other status, null is returned and the stored matrix is
	// left as it was, so calculateCorrection hands null to makeCorrection.
	if (getDataBush().getStatus() == 2) {
		responseMatrix = ResponseMatrix.fillWithCloseOrbitCalculation(new ResponseMatrix(monitors, correctors), getDataBush(), orient);
		return responseMatrix;
	}
	else
		return null;
}
/**
 * Returns theoretical perdicted beam RMS value (RMS of read BPM values in correction).
 */
public double getTheoreticalBeamRMS() {
	return theoreticalBeamRMS;
}
/**
 * Returns whether reduction procedure is enabled.
 */
public boolean isReductionEnabled() {
	return reductionEnabled;
}
/**
 * Method that actually makes the correction. Has to be implemented by descendands.
 */
protected abstract void makeCorrection(ElementList monitors, ElementList correctors, ResponseMatrix responseMatrix) throws InconsistentDataException;
/**
 * Calculates correction with SVD method and store the correction vector.
 * @param B vector of BPM values
 * @param responseMatrix responseMatrix
 * @throws InconsistentDataException if response matrix is not usable for calculation on this model.
 */
protected void makeSVDInversion(double[] B, ResponseMatrix responseMatrix) throws InconsistentDataException {
	// get dimentions:
	int ms = B.length;
	int cs = responseMatrix.correctors.length;
	// store new correction vector:
	double[][] U = new double[ms][cs];
	int i = -1, j = -1;
	// Existing actions are reused and retargeted when the count is unchanged, so an array returned
	// earlier by getCorrection sees the new values.
	if (correction.length != cs) {
		correction = new SetDoubleAction[cs];
		for (int ii = 0; ii < cs; ii++) 
			correction[ii] = new SetDoubleAction(correctors.get(ii));
	} else
		for (int ii = 0; ii < cs; ii++) 
			correction[ii].setTarget(correctors.get(ii));
	// The SVD works on U in place, and U is read afterwards as the left singular vectors. The copy
	// keeps the response matrix intact.
	U = DBMath.clone(responseMatrix.matrix);
	eigenvalues = new double[cs];
	double[][] V = new double[cs][cs];
	SVDMethod.svdcmp(U, eigenvalues, V);
	eigenvectorsUsed = 0;
	double[] tmp = new double[cs];
	// tmp[j] = (U column j · B) / eigenvalue j for eigenvalues at or above minimalEigenvalue, and
	// 0 otherwise. V · tmp is then the truncated least-squares solution of R · x = B.
	for (j = 0; j < cs; j++) {
		double a = 0;
		if (eigenvalues[j] >= minimalEigenvalue) {
			for (i = 0; i < ms; i++)
				a += U[i][j] * B[i];
			a /= eigenvalues[j];
			eigenvectorsUsed++;
		}
		tmp[j] = a;
	};
	// multiplication: V . tmp
	maxCorrection = 0;
	for (j = 0; j < cs; j++) {
		// The reset is needed because reused actions still hold the previous correction.
		correction[j].setValue(0.0);
		for (i = 0; i < cs; i++)
			correction[j].setValue(correction[j].getValue() + V[j][i] * tmp[i]);
		if (Math.abs(correction[j].getValue()) > maxCorrection)
			maxCorrection = Math.abs(correction[j].getValue());
	}
		
}
/**
 * Reads model-dependent information from PositionedData object (x or z).
 */
protected double read(PositionedData data) {
	// Every orientation other than VERTICAL reads x.
	if (orient == Orientation.VERTICAL)
		return data.z();
	else
		return data.x();
}
/**
 * Replaces used (used when correction) set of BPM objects to a new list. If list is invalid
 * InconsistentDataException is thrown.
 */
public synchronized void setBPMonitors(ElementList mon) throws InconsistentDataException {
	testMonitors(mon);
	// Assigned only after validation, so a rejected list leaves the previous one in place.
	monitors = mon;
}
/**
 * Replaces used (used when correction) set of corrector objects to a new list. If list is invalid
 * InconsistentDataException is thrown.
 */
public synchronized void setCorrectors(ElementList cor) throws InconsistentDataException {
	testCorrectors(cor);
	// Assigned only after validation, so a rejected list leaves the previous one in place.
	correctors = cor;
}
/**
 * Sets new bush, but doesn't initialize model!
 */
public void setDataBush(DataBush newValue) {
	dataBush = newValue;
};
/**
 * Sets the value of eigenvalue to test "zero" eigenvalue threshold.
 * The panel is updated if the value changes.
 */
public void setMinimalEigenvalue(double newMinimalEigenvalue) {
	// The panel is refreshed only on a real change. The reduction threshold setter never refreshes
	// it.
	if (minimalEigenvalue != newMinimalEigenvalue) {
		minimalEigenvalue = newMinimalEigenvalue;
		updatePanel();
	}
}
/**
 * Sets the value of eigenvalue to test "zero" eigenvalue threshold in reduction.
 * With value of minimal eigenvalue of correction and above the reduction correction has no effect, because
 * all eigenvectors are used in calculation.
 */
public void setMinimalReductionEigenvalue(double newMinimalReductionEigenvalue) {
	minimalReductionEigenvalue = newMinimalReductionEigenvalue;
};
/**
 * Enables or disables utilization of reduction procedure in orbit correction.
 */
public void setReductionEnabled(boolean newReductionEnabled) {
	reductionEnabled = newReductionEnabled;
};
/**
 * Sets reduction scaling coeficient. Scaling is used to weaken reduction
 * if needed (or turn it entirely off) wtih value 0. With value 1 is reduction
 * to be done as calculated, value 2 means double the reudction value.
 */
public void setReductionScale(double newReductionScale) {
	reductionScale = newReductionScale;
};
/**
 * Test, if given list of correctors is meaningfull for this model. Throws InconsistentDataException
 * with description of error.
 */
protected void testCorrectors(ElementList cor) throws InconsistentDataException {
	// Null and empty lists are both rejected. The element type checked depends on the orientation
	// given at construction.
	if (cor == null || cor.size() == 0)
		throw new InconsistentDataException(EMPTY_COR_LIST);
	ElementIterator it = cor.elementIterator();
	if (orient == Orientation.HORIZONTAL) {
		while (it.hasNext())
			if (! (it.next() instanceof HorCorrector))
				throw new InconsistentDataException("Not all elements in list are of type HorCorrector!");
	} else if (orient == Orientation.VERTICAL) {
		while (it.hasNext())
			if (! (it.next() instanceof VerCorrector))
				throw new InconsistentDataException("Not all elements in list are of type VerCorrector!");
	} else
		throw new InconsistentDataException("Value " + orient + "is not valid orientation specifyer!");
}
/**
 * Test, if given list of monitors is meaningfull for this model. Throws InconsistentDataException
 * with description of error.
 */
protected void testMonitors(ElementList monitors) throws InconsistentDataException {
	if (monitors == null || monitors.size() == 0)
		throw new InconsistentDataException(EMPTY_MON_LIST);
	ElementIterator it = monitors.elementIterator();
	while (it.hasNext())
		if (! (it.next() instanceof BPMonitor))
			throw new InconsistentDataException("Not all elements in list are of type BPMonitor!");
}
/**
 * Informs GUI, that some parameter is changed.
 */
protected abstract void updatePanel();
}
