/*
 * Keeps the horizontal and vertical BPM readings of a DataBush and derives from them the orbits a
 * chart shows, along with their statistics. Each beam change calls readBPMs, which copies every
 * BPM position into positions and appends a copy to a bounded history per orientation. update()
 * then refills the shown last, averaged and saved arrays, minus the reference in relative mode.
 * All shared arrays change under the bean's lock, while property events fire after the lock is
 * released. The single-particle trace is recomputed from the machine functions only while enabled,
 * and a text report can be printed and read back.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.PositionedData;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Collects the beam positions [mm] of the BPMs of a DataBush, per orientation in the order of
 * the BPM list: the last reading, the average of the last readings (averaging count), a saved
 * orbit and a reference orbit, shown absolute or relative to the reference; statistics of them;
 * the trace of a single particle through the line. Fires "ALL_DATA", "BEAM_POSITION",
 * "SAVED_BEAM_POSITION", "REFERENCE_ORBIT", "BEAM_STATISTICS", "BEAM_TRACE" and "SELECTION".
 */
public class BeamAnalyzerBean extends AbstractManipulatorBean implements BeamTraceProvider {
	/**
	 * Property fired on every new reading of the BPMs.
	 */
	public static final String BEAM_POSITION = "BEAM_POSITION";
	/**
	 * Number of samples along the line for the trace; every beamTrace array has this length.
	 */
	private static final int TRACE_POINTS = 400;
	/**
	 * Last raw reading per orientation, always absolute; each reading overwrites it in place, so
	 * the history stores clones of it.
	 */
	private double[][] positions = new double[2][];
	/**
	 * The last, averaged and saved orbits as shown (absolute or relative to the reference): kept
	 * from one rebuild to the next and refilled in place, as the chart model holds them.
	 */
	private double[][] last = new double[2][], avg = new double[2][], shownSaved = new double[2][];
	/**
	 * Saved orbit, absolute; a save replaces the arrays, and the shown copy is shownSaved.
	 */
	private double[][] saved = new double[2][];
	/**
	 * Reference orbit, absolute; it is filled in place, so the array handed out by
	 * getReferenceOrbit stays the one update() subtracts.
	 */
	private double[][] reference = new double[2][];
	/**
	 * The last readings per orientation, at most averagingCount.
	 */
	private ArrayList[] readings = {new ArrayList(), new ArrayList()};
	/**
	 * Per orientation; a count of zero or less leaves the history empty, so the average falls back
	 * to the last reading.
	 */
	private int[] averagingCount = {10, 10};
	private boolean relativeToReference;
	private boolean beamTraceEnabled;
	/**
	 * Per orientation {position [mm], direction [mrad]} of the traced particle at the start of the
	 * line, both zero until set.
	 */
	private double[][] start = {{0, 0}, {0, 0}};
	/**
	 * Indexed [orientation][0 = position along the line, 1 = trace][point]; these arrays are never
	 * replaced, only refilled.
	 */
	private double[][][] beamTrace = {{new double[TRACE_POINTS], new double[TRACE_POINTS]}, {new double[TRACE_POINTS], new double[TRACE_POINTS]}};

	/**
	 * Creates the bean reading the BPMs of the DataBush whenever the beam changed.
	 */
	public BeamAnalyzerBean(DataBush db) {
		super(db);
		rebuild();
		db.addDataBushListener(new DataBushAdapter() {
			public void beamChanged(DataBushEvent e) {
				// Every beam change becomes one new reading in the averaging history and fires
				// BEAM_POSITION and BEAM_STATISTICS.
				readBPMs();
			}

			public void machineFunctionsChanged(DataBushEvent e) {
				// Optics changes move the trace only while it is enabled; otherwise it stays as
				// last computed.
				if (beamTraceEnabled)
					updateBeamTrace();
			}
		});
	}

	/**
	 * Takes the BPMs of the DataBush: their positions, the current reading, zero saved and
	 * reference orbits.
	 */
	public void rebuild() {
		synchronized (this) {
			int n = getDataBush().getBPMonitors().size();
			// Both orientations get one entry per BPM, and the count is set before the inherited
			// rebuild runs.
			elementCount[0] = elementCount[1] = n;
			super.rebuild();
			for (int o = 0; o < 2; o++) {
				for (int i = 0; i < n; i++)
					elementsPositions[o][i] = getDataBush().getBPMonitor(i).getPosition();
				// All orbit arrays are new and zero, so each rebuild resets the saved and
				// reference orbits, and it empties the history because old readings have the old
				// length.
				positions[o] = new double[n];
				last[o] = new double[n];
				avg[o] = new double[n];
				shownSaved[o] = new double[n];
				saved[o] = new double[n];
				reference[o] = new double[n];
				readings[o].clear();
			}
			// Fills positions and the first history entry without events; the single ALL_DATA
			// below, fired outside the lock, tells listeners everything changed.
			readBPMs(false);
		}
		firePropertyChange(ALL_DATA);
	}

	private void readBPMs() {
		readBPMs(true);
	}

	private void readBPMs(boolean fire) {
		synchronized (this) {
			for (int o = 0; o < 2; o++) {
				double[] p = positions[o];
				for (int i = 0; i < p.length; i++) {
					PositionedData d = getDataBush().getBPMonitor(i).getBeamPos();
					// Orientation 0 takes x of each BPM's beam position, and orientation 1 takes
					// z.
					p[i] = o == 0 ? d.x() : d.z();
				}
				// A clone is kept because the next reading overwrites positions[o] in place.
				addReading(o, p.clone());
			}
			// Refills the shown arrays in the same lock as the reading, so they match it.
			update();
		}
		if (fire) {
			// Fired after the lock is released, so listeners run without holding the bean's
			// monitor.
			firePropertyChange(BEAM_POSITION);
			firePropertyChange("BEAM_STATISTICS");
		}
	}

	private synchronized void addReading(int o, double[] p) {
		readings[o].add(p);
		// The oldest readings are dropped first: with count 3 and readings r1..r4, r1 is removed
		// and r2..r4 remain.
		while (readings[o].size() > averagingCount[o])
			readings[o].remove(0);
	}

	/**
	 * Refills the shown orbits: absolute, or minus the reference orbit when shown relative to it.
	 */
	private synchronized void update() {
		for (int o = 0; o < 2; o++) {
			double[] a = averaged(o);
			for (int i = 0; i < last[o].length; i++) {
				// The reference is subtracted from all three shown orbits only in relative mode;
				// positions, saved and reference themselves stay absolute.
				double r = relativeToReference ? reference[o][i] : 0;
				last[o][i] = positions[o][i] - r;
				avg[o][i] = a[i] - r;
				shownSaved[o][i] = saved[o][i] - r;
			}
		}
	}

	private synchronized double[] averaged(int o) {
		// With no readings the average is a copy of the last reading, never an empty array.
		if (readings[o].isEmpty())
			return positions[o].clone();
		double[] a = new double[elementCount[o]];
		for (int j = 0; j < readings[o].size(); j++)
			for (int i = 0; i < a.length; i++)
				a[i] += ((double[]) readings[o].get(j))[i] / readings[o].size();
		return a;
	}

	/**
	 * Returns the last reading.
	 */
	public double[] getPositions(Orientation o) {
		// This is the shown array itself, refilled in place on each update, so a holder sees later
		// readings without fetching again.
		return last[o.value()];
	}

	/**
	 * Returns the average of the last readings.
	 */
	public double[] getAveragedPositions(Orientation o) {
		return avg[o.value()];
	}

	/**
	 * Returns the saved orbit.
	 */
	public double[] getSavedPositions(Orientation o) {
		return shownSaved[o.value()];
	}

	/**
	 * Returns the reference orbit itself (absolute); it may be changed in place.
	 */
	public double[] getReferenceOrbit(Orientation o) {
		// The array itself; changes made in it enter the shown orbits at the next update.
		return reference[o.value()];
	}

	/**
	 * Returns the selected BPMs as elements whose beam position is the averaged one.
	 */
	public ElementList getAvgPositionsAsElements(Orientation o) {
		// Both planes' averaged values, as shown, are used for every element, so in relative mode
		// they are differences to the reference; o only picks which selection filters the BPMs.
		double[] x = getAveragedPositions(Orientation.HORIZONTAL), z = getAveragedPositions(Orientation.VERTICAL);
		ElementList l = new ElementList(elementCount[o.value()]);
		for (int i = 0; i < elementCount[o.value()]; i++)
			if (selected[o.value()][i].booleanValue()) {
				final BPMonitor b = getDataBush().getBPMonitor(i);
				final PositionedData p = new PositionedData(b.getName(), b, x[i], z[i], b.getPosition());
				// Each element is a new BPMonitor with the original name and position whose beam
				// position is the averaged one, while beta and tune come from the original BPM.
				l.add(new BPMonitor(b.getName(), true, b.getPosition(), 0, null) {
					public PositionedData getBeamPos() {
						return p;
					}

					public PositionedData getBeta() {
						return b.getBeta();
					}

					public PositionedData getQ() {
						return b.getQ();
					}
				});
			}
		return l;
	}

	/**
	 * Returns the number of readings averaged.
	 */
	public int getAveragingCount(Orientation o) {
		return averagingCount[o.value()];
	}

	/**
	 * Sets the number of readings averaged.
	 */
	public synchronized void setAveragingCount(Orientation o, int count) {
		averagingCount[o.value()] = count;
		// Lowering the count drops the oldest readings at once; raising it keeps the current ones
		// and lets later readings fill up.
		while (readings[o.value()].size() > count)
			readings[o.value()].remove(0);
		update();
		firePropertyChange("BEAM_STATISTICS");
	}

	/**
	 * Forgets the readings averaged so far.
	 */
	public synchronized void resetAveraging(Orientation o) {
		// After clearing, the average shows the last reading until new readings arrive.
		readings[o.value()].clear();
		update();
		firePropertyChange("BEAM_STATISTICS");
	}

	/**
	 * Returns the number of readings in the average.
	 */
	public int getAccumulatedMeasurements(Orientation o) {
		return readings[o.value()].size();
	}

	/**
	 * Saves the averaged orbit of both orientations.
	 */
	public void saveAveragedPositions() {
		// Saves the absolute average, not the shown one, so relative mode never enters the saved
		// orbit.
		saved[0] = averaged(0);
		saved[1] = averaged(1);
		update();
		firePropertyChange("SAVED_BEAM_POSITION");
		firePropertyChange("BEAM_STATISTICS");
	}

	/**
	 * Makes the saved orbit the reference orbit.
	 */
	public void setSavedAsReference() {
		for (int o = 0; o < 2; o++)
			System.arraycopy(saved[o], 0, reference[o], 0, reference[o].length);
		update();
		firePropertyChange("REFERENCE_ORBIT");
		// In absolute mode the shown orbits are unchanged, so only REFERENCE_ORBIT is fired.
		if (relativeToReference)
			firePropertyChange(ALL_DATA);
	}

	/**
	 * Shows the orbits relative to the reference orbit or absolute.
	 */
	public void setRelativeToReference(boolean relative) {
		relativeToReference = relative;
		update();
		// All three shown orbits change with the mode, hence ALL_DATA and not BEAM_POSITION.
		firePropertyChange(ALL_DATA);
		firePropertyChange("BEAM_STATISTICS");
	}

	/**
	 * Selects or deselects a BPM for the statistics and the correction.
	 */
	public void setSelected(Orientation o, int index, boolean value) {
		setSelected(o, index, Boolean.valueOf(value));
	}

	/**
	 * Informs the listeners of the selection and of the statistics.
	 */
	public void fireSelectionChanged(Orientation o) {
		// The statistics of the selected BPMs depend on the selection, so they are announced too.
		super.fireSelectionChanged(o);
		firePropertyChange("BEAM_STATISTICS");
	}

	/**
	 * Returns {average, RMS, standard deviation, maximum of the absolute value} of the values
	 * (only the selected ones if sel is not null).
	 */
	private static double[] statistics(double[] v, Boolean[] sel) {
		// max starts at 0, so with only negative values it still reports the largest magnitude.
		double n = 0, sum = 0, sq = 0, max = 0;
		for (int i = 0; i < v.length; i++)
			if (sel == null || sel[i].booleanValue()) {
				n++;
				sum += v[i];
				sq += v[i] * v[i];
				max = Math.max(max, Math.abs(v[i]));
			}
		// With no selected values the result is four zeros rather than a division by zero.
		if (n == 0)
			return new double[4];
		// STD is sqrt(mean of squares minus square of mean), clamped at 0 against rounding; for
		// the values 1 and 3 this gives avg 2, RMS sqrt(5) ≈ 2.236, STD sqrt(5 - 4) = 1 and max 3.
		return new double[] {sum / n, Math.sqrt(sq / n), Math.sqrt(Math.max(0, sq / n - sum * sum / n / n)), max};
	}

	/**
	 * Statistics of the last absolute reading of all BPMs.
	 */
	private double[] absolute(Orientation o) {
		// Uses the raw reading of all BPMs and ignores the selection and the relative mode, unlike
		// the selected statistics, which use the shown arrays.
		return statistics(positions[o.value()], null);
	}

	private double[] selectedAveraged(Orientation o) {
		return statistics(getAveragedPositions(o), selected[o.value()]);
	}

	private double[] selectedSaved(Orientation o) {
		return statistics(getSavedPositions(o), selected[o.value()]);
	}

	/**
	 * Returns the average [mm] of the last reading of all BPMs.
	 */
	public double getAVGofAbsolute(Orientation o) {
		return absolute(o)[0];
	}

	/**
	 * Returns the root mean square [mm] of the last reading of all BPMs.
	 */
	public double getRMSofAbsolute(Orientation o) {
		return absolute(o)[1];
	}

	/**
	 * Returns the standard deviation [mm] of the last reading of all BPMs.
	 */
	public double getSTDofAbsolute(Orientation o) {
		return absolute(o)[2];
	}

	/**
	 * Returns the maximum absolute value [mm] of the last reading of all BPMs.
	 */
	public double getMAXofAbsolute(Orientation o) {
		return absolute(o)[3];
	}

	/**
	 * Returns the average [mm] of the averaged orbit at the selected BPMs.
	 */
	public double getAVGofSelectedAveraged(Orientation o) {
		return selectedAveraged(o)[0];
	}

	/**
	 * Returns the root mean square [mm] of the averaged orbit at the selected BPMs.
	 */
	public double getRMSofSelectedAveraged(Orientation o) {
		return selectedAveraged(o)[1];
	}

	/**
	 * Returns the standard deviation [mm] of the averaged orbit at the selected BPMs.
	 */
	public double getSTDofSelectedAveraged(Orientation o) {
		return selectedAveraged(o)[2];
	}

	/**
	 * Returns the maximum absolute value [mm] of the averaged orbit at the selected BPMs.
	 */
	public double getMAXofSelectedAveraged(Orientation o) {
		return selectedAveraged(o)[3];
	}

	/**
	 * Returns the average [mm] of the saved orbit at the selected BPMs.
	 */
	public double getAVGofSelectedSaved(Orientation o) {
		return selectedSaved(o)[0];
	}

	/**
	 * Returns the root mean square [mm] of the saved orbit at the selected BPMs.
	 */
	public double getRMSofSelectedSaved(Orientation o) {
		return selectedSaved(o)[1];
	}

	/**
	 * Returns the standard deviation [mm] of the saved orbit at the selected BPMs.
	 */
	public double getSTDofSelectedSaved(Orientation o) {
		return selectedSaved(o)[2];
	}

	/**
	 * Returns the maximum absolute value [mm] of the saved orbit at the selected BPMs.
	 */
	public double getMAXofSelectedSaved(Orientation o) {
		return selectedSaved(o)[3];
	}

	/**
	 * Enables the calculation of the beam trace.
	 */
	public void setBeamTraceEnabled(boolean enabled) {
		// Only sets the flag; the trace is first computed by the next updateBeamTrace call or
		// optics change.
		beamTraceEnabled = enabled;
	}

	/**
	 * Sets the horizontal position [mm] and direction [mrad] of the traced particle at the start
	 * of the line.
	 */
	public void setStartX(double[] x) {
		// Keeps the given array itself; the trace changes only with the next updateBeamTrace.
		start[0] = x;
	}

	/**
	 * Sets the vertical position [mm] and direction [mrad] of the traced particle at the start
	 * of the line.
	 */
	public void setStartZ(double[] z) {
		start[1] = z;
	}

	/**
	 * Returns the beam trace: [0] positions along the line [m], [1] beam position [mm].
	 */
	public double[][] getBeamTrace(Orientation o) {
		// Returns the arrays themselves, which updateBeamTrace refills in place.
		return beamTrace[o.value()];
	}

	/**
	 * Traces (if enabled) a particle from the start values through the line, kicked by the
	 * correctors, and informs the listeners of "BEAM_TRACE".
	 */
	public void updateBeamTrace() {
		if (!beamTraceEnabled)
			return;
		DataBush db = getDataBush();
		// The rows are used below as samples: [0] position along the line, [1 + o] phase in units
		// of 2π, [3 + o] beta and [5 + o] alpha for orientation o.
		double[][] v = new double[9][TRACE_POINTS];
		try {
			if (db.getOptics().size() == 0)
				throw new InconsistentDataException("no optics");
			db.getMachineFunctions(v, db.getOptics().get(0), db.getOptics().get(db.getOptics().size() - 1), TRACE_POINTS);
		} catch (InconsistentDataException e) {
			// Without optics or with inconsistent data n becomes 0, nothing is copied and the
			// previous trace stays, yet BEAM_TRACE is still fired.
			v = new double[9][0];
		}
		for (int o = 0; o < 2; o++) {
			int n = v[0].length;
			double[] x = new double[n];
			for (int i = 0; i < n; i++) {
				double dq = 2 * Math.PI * (v[1 + o][i] - v[1 + o][0]);
				// Free betatron motion from the start values by the Twiss transfer: x =
				// sqrt(b/b0)(cos dq + alpha0 sin dq) x0 + sqrt(b b0) sin dq x0'.
				x[i] = Math.sqrt(v[3 + o][i] / v[3 + o][0]) * (Math.cos(dq) + v[5 + o][0] * Math.sin(dq)) * start[o][0]
					+ Math.sqrt(v[3 + o][i] * v[3 + o][0]) * Math.sin(dq) * start[o][1];
			}
			for (int k = 0; k < db.getCorrectors().size(); k++) {
				AbstractCorrector c = db.getCorrectors().get(k);
				// Only correctors in this plane's corrector list kick the trace.
				if (o == 0 ? !db.getHorCorrectors().contains(c) : !db.getVerCorrectors().contains(c))
					continue;
				double[] t = ResponseMatrix.twiss(c, Orientation.fromInt(o));
				for (int i = 0; i < n; i++)
					if (v[0][i] > c.getPosition())
						x[i] += c.getAngle() * Math.sqrt(v[3 + o][i] * t[0]) * Math.sin(2 * Math.PI * (v[1 + o][i] - t[1]));
			}
			// refilled in place: the orbit chart holds these arrays
			System.arraycopy(v[0], 0, beamTrace[o][0], 0, n);
			System.arraycopy(x, 0, beamTrace[o][1], 0, n);
		}
		firePropertyChange("BEAM_TRACE");
	}

	/**
	 * Returns a report of the BPM readings: a comment line and a line per BPM with its name, the
	 * last and the averaged horizontal and vertical positions (absolute) separated by tabs, ended
	 * by an empty line; the report window heads it with its own "PRINTED ON" line.
	 * {@link #loadReport(BufferedReader)} reads it back.
	 */
	public String printReport() {
		StringBuffer b = new StringBuffer("// BPM\thor [mm]\tver [mm]\thor avg [mm]\tver avg [mm]\n");
		// The report holds the absolute averages from the history, not the shown relative values.
		double[] ax = averaged(0), az = averaged(1);
		for (int i = 0; i < elementCount[0]; i++)
			b.append(getDataBush().getBPMonitor(i).getName()).append('\t').append(positions[0][i]).append('\t')
				.append(positions[1][i]).append('\t').append(ax[i]).append('\t').append(az[i]).append('\n');
		return b.append('\n').toString();
	}

	/**
	 * Reads the BPM lines of a report printed by {@link #printReport()}, from the first line that
	 * is not empty up to the next empty line or the end, as the last and the averaged readings;
	 * BPMs not in the report keep theirs.
	 * @throws IOException the reader failed or a line has not a name and four numbers
	 */
	public void loadReport(BufferedReader reader) throws IOException {
		// Works on copies, so a line that fails to parse throws before the bean is changed.
		double[][] p = {positions[0].clone(), positions[1].clone()};
		double[][] a = {averaged(0), averaged(1)};
		String s;
		boolean read = false;
		// Stops at the first empty line after a data line or at the end; leading empty lines are
		// skipped, and comment lines are skipped anywhere.
		while ((s = reader.readLine()) != null && (s.trim().length() > 0 || !read)) {
			if (s.trim().length() == 0 || s.trim().startsWith("//"))
				continue;
			read = true;
			StringTokenizer t = new StringTokenizer(s);
			if (t.countTokens() != 5)
				throw new IOException("BPM name and four positions expected: " + s);
			BPMonitor b = getDataBush().getBPMonitors().get(t.nextToken());
			// BPMs unknown to the DataBush are skipped, so a report with other BPMs loads only the
			// common ones.
			if (b == null)
				continue;
			int i = getDataBush().getBPMonitors().indexOf(b);
			try {
				p[0][i] = Double.parseDouble(t.nextToken());
				p[1][i] = Double.parseDouble(t.nextToken());
				a[0][i] = Double.parseDouble(t.nextToken());
				a[1][i] = Double.parseDouble(t.nextToken());
			} catch (NumberFormatException e) {
				throw new IOException("Not a number in: " + s);
			}
		}
		// Positions are copied into the existing arrays, from which the shown orbits are derived.
		synchronized (this) {
			for (int o = 0; o < 2; o++) {
				System.arraycopy(p[o], 0, positions[o], 0, p[o].length);
				readings[o].clear();
				// The history is replaced by the single loaded average, so the shown average
				// equals it until new readings arrive.
				readings[o].add(a[o]);
			}
			update();
		}
		firePropertyChange(BEAM_POSITION);
		firePropertyChange("BEAM_STATISTICS");
	}
}
