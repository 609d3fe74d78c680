/*
 * Exercises the orbit beans on a ring that ring() builds and that other tests also use. setUp
 * loads five cells into a fresh DataBush with a default beam simulator and reads the BPMs once
 * through a BeamAnalyzerBean that averages a single reading. Each test then changes corrector
 * angles, calls simulateBPMs again, and checks the effect. The checks cover the response matrix,
 * its file form, SVD correction, tune fitting and report loading.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.HorCorrector;
import com.selbedor.databush.Marker;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.Quadrupole;
import com.selbedor.databush.RBending;
import com.selbedor.databush.VerCorrector;
import com.selbedor.databush.accessories.DefaultBeamSimulator;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

import javax.swing.JComponent;

import junit.framework.TestCase;

/**
 * Orbit jobs of the DataBush beans on a ring of five cells of the first commit's DatabushTest
 * lattice, each with four BPMs and four horizontal and vertical correctors, the beam simulated
 * from the corrector kicks.
 */
public class OrbitBeansTest extends TestCase {
	/**
	 * JUnit 3 makes a new instance for each test method, so every test gets its own DataBush.
	 */
	private DataBush db = new DataBush();
	/**
	 * Created in setUp over db, after the lattice is loaded.
	 */
	private BeamAnalyzerBean beam;

	public OrbitBeansTest(String name) {
		super(name);
	}

	/**
	 * Builds a ring of n cells of 6 m.
	 */
	static ElementList ring(int n) {
		// Every element is given an absolute position in metres, cell c starting at 6c.
		ElementList l = new ElementList();
		l.add(new DataBushInfo("Ring", true, 1.0, false, true, 9.8176, 1.2376, 0, 0, 0, 0, 3.4187, 0));
		l.add(new PowerSupply("PSQ", true, 0.0));
		l.add(new PowerSupply("PSB", true, 0.0));
		l.add(new Marker("M-start", true, 0.0, 0.0, ""));
		// The end marker sets the ring length: n = 5 gives 30 m.
		l.add(new Marker("M-end", true, 6.0 * n, 0.0, ""));
		for (int c = 0; c < n; c++) {
			// Cell start, e.g. c = 2 gives s = 12.
			double s = 6.0 * c;
			// Each cell holds QF, B, QD, B, QF. The quadrupoles share PSQ and the bends share PSB.
			l.add(new Quadrupole("QF_" + c + "a", false, s + 0.1, 0.0, "", 0.2, "PSQ", "Q", -1.2));
			l.add(new RBending("B_" + c + "a", false, s + 1.5, 0.0, "", 1.5, "PSB", "B", 0.0, 3.8197, 0.0, 1.0));
			l.add(new Quadrupole("QD_" + c, false, s + 3.0, 0.0, "", 0.4, "PSQ", "Q", 1.2));
			l.add(new RBending("B_" + c + "b", false, s + 4.5, 0.0, "", 1.5, "PSB", "B", 0.0, 3.8197, 0.0, 1.0));
			l.add(new Quadrupole("QF_" + c + "b", false, s + 5.9, 0.0, "", 0.2, "PSQ", "Q", -1.2));
			// Four BPM positions per cell. Each BPM is followed by a vertical corrector 0.1 m
			// later and a horizontal one 0.2 m later. For c = 2, i = 1 this gives BPM_21 at 14.4
			// m, CV_21 at 14.5 m and CH_21 at 14.6 m. Five cells therefore hold 20 BPMs and 20
			// correctors of each plane, and two cells hold 8 vertical correctors.
			double[] d = {0.4, 2.4, 3.4, 5.4};
			for (int i = 0; i < d.length; i++) {
				l.add(new BPMonitor("BPM_" + c + i, false, s + d[i], 0.0, ""));
				l.add(new VerCorrector("CV_" + c + i, false, s + d[i] + 0.1, 0.0, "", 0.0, "", "C", 0.0));
				l.add(new HorCorrector("CH_" + c + i, false, s + d[i] + 0.2, 0.0, "", 0.0, "", "C", 0.0));
			}
		}
		return l;
	}

	protected void setUp() throws Exception {
		DBMath.K_CONVENTION = 1;
		db.init(ring(5));
		db.setBeamSimulator(new DefaultBeamSimulator());
		beam = new BeamAnalyzerBean(db);
		// An averaging count of 1 makes the averaged positions equal the single latest reading.
		beam.setAveragingCount(Orientation.HORIZONTAL, 1);
		beam.setAveragingCount(Orientation.VERTICAL, 1);
		// All corrector angles start at zero, so this first simulation gives the zero orbit that
		// the kick test asserts.
		db.simulateBPMs();
	}

	/**
	 * Root mean square over the array. An empty array gives NaN, from 0/0.
	 */
	private double rms(double[] x) {
		double a = 0;
		for (int i = 0; i < x.length; i++)
			a += x[i] * x[i];
		return Math.sqrt(a / x.length);
	}

	/**
	 * A manipulator built on a DataBush that is initialised later (as OrbitCorrection's may be)
	 * lists its correctors once the DataBush reports its new status; its selection survives a
	 * status change that keeps the elements.
	 */
	public void testManipulatorFollowsDataBushInitialization() throws Exception {
		// The manipulator is made while the DataBush is still empty. It can only list correctors
		// after init, when the DataBush reports its status.
		DataBush late = new DataBush();
		OrbitManipulatorBean om = new OrbitManipulatorBean(late);
		late.init(ring(2));
		// ring(2) has 8 vertical correctors, and all of them start selected.
		assertEquals(8, om.getSelectedCorrectors(Orientation.VERTICAL).size());
		om.deselectAll(Orientation.HORIZONTAL);
		// Changing the access mode fires a status change without changing the elements, so the
		// horizontal deselection must persist.
		late.setAccessMode(0);
		assertEquals(0, om.getSelectedCorrectors(Orientation.HORIZONTAL).size());
	}

	/**
	 * A kick of one horizontal corrector moves the horizontal orbit at the BPMs, not the vertical,
	 * by what the response matrix from the optics predicts.
	 */
	public void testKickMovesOrbitAsResponseMatrixPredicts() {
		// Confirms the zero orbit left by setUp before the kick.
		assertEquals(0, rms(beam.getPositions(Orientation.HORIZONTAL)), 1e-12);
		// The horizontal corrector at 14.6 m in cell 2.
		AbstractCorrector c = (AbstractCorrector) db.getElement("CH_21");
		c.setAngle(0.5);
		db.simulateBPMs();
		double[] x = beam.getPositions(Orientation.HORIZONTAL);
		assertTrue("orbit not moved", rms(x) > 0.1);
		assertEquals(0, rms(beam.getPositions(Orientation.VERTICAL)), 1e-12);
		ElementList bpms = new ElementList(), cor = new ElementList();
		for (int i = 0; i < db.getBPMonitors().size(); i++)
			bpms.add(db.getBPMonitor(i));
		cor.add(c);
		ResponseMatrix r = ResponseMatrix.fillWithCloseOrbitCalculation(new ResponseMatrix(bpms, cor), db, Orientation.HORIZONTAL);
		for (int i = 0; i < x.length; i++)
			assertEquals(r.bpms[i], r.matrix[i][0] * 0.5, x[i], 1e-9);
	}

	/**
	 * A response matrix written to a file reads back the same.
	 */
	public void testResponseMatrixFileRoundTrip() throws Exception {
		// All 20 vertical correctors, against the 20 vertical BPM positions below.
		ElementList cor = new OrbitManipulatorBean(db).getCorrectorsList(Orientation.VERTICAL);
		ResponseMatrix r = ResponseMatrix.fillWithCloseOrbitCalculation(new ResponseMatrix(beam
			.getAvgPositionsAsElements(Orientation.VERTICAL), cor), db, Orientation.VERTICAL);
		File f = File.createTempFile("response", ".txt");
		f.deleteOnExit();
		r.printToFile(f);
		ResponseMatrix s = new ResponseMatrix(f);
		// The printed text is compared rather than the doubles, so the test holds as far as
		// printToFile keeps the digits.
		assertEquals(r.printToString(), s.printToString());
		assertEquals(20, s.bpms.length);
		assertEquals(20, s.correctors.length);
	}

	/**
	 * The SVD correction of a model, applied incrementally by the orbit manipulator, takes the
	 * orbit made by some corrector kicks down.
	 */
	public void testSVDCorrectionLowersOrbitRMS() throws Exception {
		// Kicks every third vertical corrector, i = 0, 3, …, 18, seven in all, with angle
		// 0.2·cos(i). For example, i = 3 gives about −0.198.
		for (int i = 0; i < db.getVerCorrectors().size(); i += 3)
			db.getVerCorrectors().get(i).setAngle(0.2 * Math.cos(i));
		db.simulateBPMs();
		double before = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		assertTrue(before > 0.1);
		OrbitManipulatorBean om = new OrbitManipulatorBean(db);
		// Anonymous subclass with no panel, so the SVD calculation runs without a GUI.
		AbstractSVDOrbitCorrectionModel m = new AbstractSVDOrbitCorrectionModel(Orientation.VERTICAL, db) {
			public JComponent getVisualComponent() {
				return null;
			}

			protected void updatePanel() {
			}
		};
		m.setCorrectors(om.getSelectedCorrectors(Orientation.VERTICAL));
		m.setBPMonitors(beam.getAvgPositionsAsElements(Orientation.VERTICAL));
		// The correction computed by the model is handed to the manipulator, which then applies it
		// to the correctors.
		om.setCorrection(Orientation.VERTICAL, m.calculateCorrection());
		assertEquals(OrbitManipulatorBean.SUCSEEDED, om.applyCorrectorsIncrementally(Orientation.VERTICAL, null));
		db.simulateBPMs();
		double after = beam.getRMSofSelectedAveraged(Orientation.VERTICAL);
		// The correction must cut the RMS to under 5 % of its value before correction.
		assertTrue("RMS " + before + " -> " + after, after < 0.05 * before);
	}

	/**
	 * The tune fit of the tune measurement (TuneFit minimised by Brent from a bracket around 1)
	 * finds the lattice's tune in the orbit change of a simulated corrector kick.
	 */
	public void testTuneFitFindsTuneOfKick() {
		// Stores the zero orbit as the reference for the difference orbit.
		beam.saveAveragedPositions();
		AbstractCorrector c = (AbstractCorrector) db.getElement("CV_13");
		c.setAngle(0.3);
		db.simulateBPMs();
		double[] d = new double[db.getBPMonitors().size()], b = new double[d.length], p = new double[d.length];
		for (int i = 0; i < d.length; i++) {
			// d is the orbit change at each BPM; b and p are that BPM's vertical beta and phase.
			d[i] = beam.getAveragedPositions(Orientation.VERTICAL)[i] - beam.getSavedPositions(Orientation.VERTICAL)[i];
			b[i] = db.getBPMonitor(i).getBeta().z();
			p[i] = db.getBPMonitor(i).getQ().z();
		}
		double q = db.getQ().z();
		// The fit uses the lattice tune q, the 0.3 kick, and the corrector's own beta and phase.
		// f.y(x) is then evaluated at tune scale factors x.
		TuneFit f = new TuneFit(q, 0.3, c.getBeta().z(), c.getQ().z(), d, b, p, d.length);
		// Starts from the triple 0.97, 0.98, 0.99 around a scale of 1.
		double xa = 0.97, xb = 0.98, xc = 0.99, ya = f.y(xa), yb = f.y(xb), yc = f.y(xc);
		// Loops until the middle value lies below the mean of the ends. Each pass shifts the
		// triple 0.01 toward the lower end value.
		while (yb >= ya + (yc - ya) / 2) {
			if (yc < ya) {
				xa = xb;
				ya = yb;
				xb = xc;
				yb = yc;
				yc = f.y(xc += 0.01);
			} else {
				xc = xb;
				yc = yb;
				xb = xa;
				yb = ya;
				ya = f.y(xa -= 0.01);
			}
		}
		Brent brent = new Brent(xa, xb, xc, f, 1e-7);
		// The minimum at scale 1 means the fitted tune equals the lattice's tune q.
		assertEquals(1, brent.getMinimumLocation(), 1e-5);
		assertEquals(db.getQ().z(), brent.getMinimumLocation() * q, 1e-5);
	}

	/**
	 * A report printed by the beam analyzer under the report window's header, read the way the
	 * history loader reads it, gives back the printed positions after the beam moved.
	 */
	public void testPrintedReportLoadsBack() throws Exception {
		((AbstractCorrector) db.getElement("CH_30")).setAngle(0.4);
		db.simulateBPMs();
		// Cloned so the expected values do not depend on whether getPositions returns an array
		// that the next simulation refills.
		double[] x = (double[]) beam.getPositions(Orientation.HORIZONTAL).clone();
		// The report is preceded by header lines like the report window's, so the loader must be
		// positioned after them.
		String report = "other text\n\nPRINTED ON\t14.12.2026 19:30:17\n\n\n" + beam.printReport();
		((AbstractCorrector) db.getElement("CH_30")).setAngle(-0.2);
		db.simulateBPMs();
		// Checks that the beam really moved at the first BPM, so a load that changed nothing could
		// not pass.
		assertTrue(Math.abs(beam.getPositions(Orientation.HORIZONTAL)[0] - x[0]) > 1e-3);
		BufferedReader r = new BufferedReader(new StringReader(report));
		// Skips lines until one starting with "printed", in any case, leaving the reader after
		// that header line.
		while (!r.readLine().toLowerCase().startsWith("printed"))
			;
		beam.loadReport(r);
		for (int i = 0; i < x.length; i++) {
			// Exact equality: the printed report must carry the values to full precision. Both the
			// current and the averaged positions must be restored.
			assertEquals(x[i], beam.getPositions(Orientation.HORIZONTAL)[i], 0);
			assertEquals(x[i], beam.getAveragedPositions(Orientation.HORIZONTAL)[i], 0);
		}
	}
}
