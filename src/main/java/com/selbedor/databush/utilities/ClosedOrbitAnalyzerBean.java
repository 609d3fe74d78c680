/*
 * Fits quadrupole kicks to the averaged orbit of a BeamAnalyzerBean and rebuilds the orbit they
 * give along the line. updateBeam collects the quadrupoles in optics order and forms, per plane,
 * the response of each selected BPM to each quadrupole. It decomposes that matrix by SVD and
 * solves only with the singular values above the threshold. Kicks, orbit and the count of singular
 * vectors used stay until the next updateBeam, and a changed threshold takes effect only then.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.Quadrupole;

import java.util.ArrayList;

/**
 * Approximates the measured orbit by kicks [mrad] at the quadrupoles (as misaligned
 * quadrupoles would give): the averaged orbit at the selected BPMs of a BeamAnalyzerBean is
 * solved for the kicks by SVD, singular values below the minimal eigenvalue dropped; the orbit
 * of these kicks along the line is the approximated beam trace.
 */
public class ClosedOrbitAnalyzerBean implements BeamTraceProvider {
	private static final int POINTS = 400;
	private BeamAnalyzerBean beamAnalyzer;
	private Quadrupole[] quadrupoles = new Quadrupole[0];
	private double[][] kicks = {new double[0], new double[0]};
	private double[][][] orbit = {{new double[0], new double[0]}, {new double[0], new double[0]}};
	private int[] eigenvectorsUsed = new int[2];
	private double[] minimalEigenvalue = {1, 1};

	/**
	 * Creates the bean analyzing the orbit of the beam analyzer.
	 */
	public ClosedOrbitAnalyzerBean(BeamAnalyzerBean beamAnalyzer) {
		this.beamAnalyzer = beamAnalyzer;
	}

	/**
	 * Calculates the quadrupole kicks and the approximated orbit of both planes from the
	 * averaged orbit.
	 * @throws InconsistentDataException the optics of the DataBush is not consistent
	 */
	public void updateBeam() throws InconsistentDataException {
		DataBush db = beamAnalyzer.getDataBush();
		if (db.getOptics().size() == 0)
			throw new InconsistentDataException("DataBush has no optics!");
		// Quadrupoles are collected in the order of the optics list.
		ArrayList q = new ArrayList();
		for (int i = 0; i < db.getOptics().size(); i++)
			if (db.getOptics().get(i) instanceof Quadrupole)
				q.add(db.getOptics().get(i));
		quadrupoles = (Quadrupole[]) q.toArray(new Quadrupole[q.size()]);
		// Machine functions at POINTS samples; rows 0, 1 + o and 3 + o are used below as position,
		// phase and beta.
		double[][] v = db.getMachineFunctions(new double[9][POINTS], db.getOptics().get(0), db.getOptics().get(
			db.getOptics().size() - 1), POINTS);
		for (int o = 0; o < 2; o++) {
			Orientation or = Orientation.fromInt(o);
			double[] pos = beamAnalyzer.getAveragedPositions(or);
			Boolean[] sel = beamAnalyzer.getSelected(or);
			ArrayList rows = new ArrayList(), b = new ArrayList();
			// Only selected BPMs give rows; b holds their averaged orbit, relative to the
			// reference if the analyzer shows it that way.
			for (int i = 0; i < pos.length; i++)
				if (sel[i].booleanValue()) {
					rows.add(ResponseMatrix.twiss(db.getBPMonitor(i), or));
					b.add(new Double(pos[i]));
				}
			double[][] u = new double[rows.size()][quadrupoles.length];
			double[][] t = new double[quadrupoles.length][];
			for (int k = 0; k < quadrupoles.length; k++)
				t[k] = ResponseMatrix.twiss(quadrupoles[k], or);
			for (int i = 0; i < u.length; i++)
				for (int k = 0; k < t.length; k++) {
					double[] m = (double[]) rows.get(i);
					u[i][k] = ResponseMatrix.response(m[0], m[1], t[k][0], t[k][1], db, or);
				}
			double[] w = new double[t.length];
			double[][] vv = new double[t.length][t.length];
			// After the call, u is read as the left singular vectors, w as the singular values and
			// vv as the right ones.
			SVDMethod.svdcmp(u, w, vv);
			double[] y = new double[t.length];
			eigenvectorsUsed[o] = 0;
			for (int j = 0; j < t.length; j++)
				if (w[j] >= minimalEigenvalue[o]) {
					for (int i = 0; i < u.length; i++)
						y[j] += u[i][j] * ((Double) b.get(i)).doubleValue() / w[j];
					eigenvectorsUsed[o]++;
				}
			kicks[o] = new double[t.length];
			for (int k = 0; k < t.length; k++)
				for (int j = 0; j < t.length; j++)
					kicks[o][k] += vv[k][j] * y[j];
			double[] x = new double[POINTS];
			for (int i = 0; i < POINTS; i++)
				for (int k = 0; k < t.length; k++)
					x[i] += kicks[o][k] * ResponseMatrix.response(v[3 + o][i], v[1 + o][i], t[k][0], t[k][1], db, or);
			// Shares v[0] as the sample positions.
			orbit[o] = new double[][] {v[0], x};
		}
	}

	/**
	 * Returns the quadrupoles of the line, in the order of their positions.
	 */
	public Quadrupole[] getQuadrupoles() {
		return quadrupoles;
	}

	/**
	 * Returns the kicks [mrad] at the quadrupoles.
	 */
	public double[] getQuadrupoleKicks(Orientation o) {
		return kicks[o.value()];
	}

	/**
	 * Returns the approximated orbit: [0] positions along the line [m], [1] orbit [mm].
	 */
	public double[][] getApproximatedBeamData(Orientation o) {
		return orbit[o.value()];
	}

	/**
	 * Returns the approximated orbit.
	 */
	public double[][] getBeamTrace(Orientation o) {
		return orbit[o.value()];
	}

	/**
	 * Returns the number of singular vectors used in the last approximation.
	 */
	public int getEigenvectorsUsed(Orientation o) {
		return eigenvectorsUsed[o.value()];
	}

	/**
	 * Returns the singular value below which singular vectors are dropped.
	 */
	public double getMinimalEigenvalue(Orientation o) {
		return minimalEigenvalue[o.value()];
	}

	/**
	 * Sets the singular value below which singular vectors are dropped.
	 */
	public void setMinimalEigenvalue(double value, Orientation o) {
		// Only stored; the next updateBeam uses it.
		minimalEigenvalue[o.value()] = value;
	}
}
