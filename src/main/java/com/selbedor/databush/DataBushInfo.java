/*
 * Stores the beam energy, particle, ring flag and start machine functions of a DataBush, and from
 * the position-sorted optics list builds the line as a chain of drifts and elements with their
 * transfer matrices. updateLinearOptics multiplies these into the line matrix, takes either the
 * given start functions or, for a ring, the periodic solution of that matrix, and transports them
 * along the line. The result is stored per piece so twissAt can give the functions at any position
 * and each optical element gets its own. Energy is the one device value, handled by a data flow
 * manager created in init.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.databush.math.BetaMatrix;
import com.selbedor.databush.math.DoubleMatrix;
import com.selbedor.databush.math.TransferMatrix;

import java.util.ArrayList;

/**
 * General data of a DataBush: beam energy [GeV] (device "name/energy"), particle, whether
 * the optical line is a closed ring, and the machine functions at the start of the line.
 * Computes the linear optics of the line. Parameters 2 energy, 3 proton, 4 orbitClosed,
 * 5/6 beta x/z, 7/8 alpha x/z, 9/10 phase x/z, 11/12 dispersion and its derivative.
 */
public class DataBushInfo extends DataBushElement implements BindedElement, UpdateableElement {
	private double energy;
	private boolean proton;
	private boolean orbitClosed;
	/**
	 * The start functions given by the user; periodic overrides the beta, alpha and dispersion
	 * from it only for a ring.
	 */
	private BetaMatrix start = new BetaMatrix(0, 0, 0, 0, 0, 0, 0, 0);
	/**
	 * Periodic solution at the start of a closed line, null until calculated.
	 */
	private BetaMatrix periodic;
	private DoubleMatrix matrix;
	/**
	 * False until a calculation succeeds, and again after a failed one; apply is refused while it
	 * is false.
	 */
	private boolean consistent;
	/**
	 * The line cut into drifts and elements: start position, length, element (null for a
	 * drift) and machine functions at the start of each piece.
	 */
	private ArrayList pieces = new ArrayList();

	/**
	 * Creates the info with the given name.
	 */
	public DataBushInfo(String name) {
		super(name);
	}

	/**
	 * Creates the info.
	 * @param energy beam energy [GeV]
	 * @param proton true for a proton beam, false for electrons
	 * @param orbitClosed true if the line is a closed ring (periodic machine functions)
	 */
	public DataBushInfo(String name, boolean virtual, double energy, boolean proton, boolean orbitClosed, double betaX,
		double betaZ, double alphaX, double alphaZ, double qX, double qZ, double d, double dp) {
		super(name, virtual);
		this.energy = energy;
		this.proton = proton;
		this.orbitClosed = orbitClosed;
		start = new BetaMatrix(betaX, betaZ, alphaX, alphaZ, qX, qZ, d, dp);
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_DBINFO;
	}

	public int elType() {
		return 0;
	}

	/**
	 * Returns the beam energy [GeV].
	 */
	public double getEnergy() {
		return energy;
	}

	/**
	 * Sets the beam energy; the next apply writes it.
	 */
	public void setEnergy(double energy) {
		this.energy = energy;
		// Marking the data changed makes the next apply write the energy; the optics is not
		// recalculated here.
		dataInvalidated = true;
		if (owner != null)
			owner.propertySet(this);
	}

	/**
	 * Returns the device property of the energy, or null if not connected.
	 */
	public DoubleProperty getEnergyServer() {
		// The energy device belongs to the first manager, which exists only after init.
		return managers.length > 0 ? managers[0].getRemoteSource() : null;
	}

	/**
	 * Returns the particle of the beam.
	 */
	public Particle getParticle() {
		return proton ? Particle.PROTON : Particle.ELECTRON;
	}

	/**
	 * Returns true if the line is a closed ring.
	 */
	public boolean isOrbitClosed() {
		return orbitClosed;
	}

	private BetaMatrix startTwiss() {
		// A ring uses its periodic solution once one is calculated, otherwise the start functions
		// given by the user.
		return orbitClosed && periodic != null ? periodic : start;
	}

	/**
	 * Returns the beta functions at the start of the line (periodic ones for a ring).
	 */
	public PositionedData getBeta() {
		return new PositionedData(getName(), null, startTwiss().betaX, startTwiss().betaZ, 0);
	}

	/**
	 * Returns the alpha functions at the start of the line.
	 */
	public PositionedData getAlpha() {
		return new PositionedData(getName(), null, startTwiss().alphaX, startTwiss().alphaZ, 0);
	}

	/**
	 * Returns the phase at the start of the line.
	 */
	public PositionedData getQ() {
		return new PositionedData(getName(), null, start.qX, start.qZ, 0);
	}

	/**
	 * Returns the dispersion at the start of the line.
	 */
	public DispersionData getDispersion() {
		return new DispersionData(getName(), null, startTwiss().d, startTwiss().dp, 0);
	}

	/**
	 * Sets the start beta functions.
	 */
	public void setBeta(double x, double z) {
		// The setters change start in place and do not recalculate; the new values take effect at
		// the next updateLinearOptics.
		start.betaX = x;
		start.betaZ = z;
	}

	/**
	 * Sets the start alpha functions.
	 */
	public void setAlpha(double x, double z) {
		start.alphaX = x;
		start.alphaZ = z;
	}

	/**
	 * Sets the start phase.
	 */
	public void setQ(double x, double z) {
		start.qX = x;
		start.qZ = z;
	}

	/**
	 * Sets the start dispersion and its derivative.
	 */
	public void setDispersion(double d, double dp) {
		start.d = d;
		start.dp = dp;
	}

	/**
	 * Returns the 5x5 transfer matrix of the whole line, or null before the optics was
	 * calculated.
	 */
	public DoubleMatrix getMatrix() {
		return matrix;
	}

	/**
	 * Returns true if the last optics calculation succeeded.
	 */
	boolean isConsistent() {
		return consistent;
	}

	/**
	 * Calculates the linear optics: the transfer matrix of the line from its first to its last
	 * optical element (elements of zero length do not act on the beam; combined elements act
	 * through the element they are combined in), the start machine functions (the periodic solution of that matrix for a
	 * closed ring, else the given ones), and the machine functions and phase advance at every
	 * optical element. Informs the listeners.
	 * @throws InconsistentDataException elements with a length overlap, or a ring has no stable
	 *         solution
	 */
	public void updateLinearOptics() throws InconsistentDataException {
		// Without an owner there are no element lists to read, so throwISE is called.
		if (owner == null)
			throwISE("Element is not initialized in DataBush!");
		try {
			calculate();
			consistent = true;
			// Success and failure each send one event: MACHINE_FUNCTIONS_CHANGED here,
			// INCONSISTENT_DATA below before the exception is rethrown.
			owner.fire(DataBushHandler.MACHINE_FUNCTIONS_CHANGED, new DataBushEvent(owner.db, "machine functions changed"));
		} catch (InconsistentDataException e) {
			consistent = false;
			owner.fire(DataBushHandler.INCONSISTENT_DATA, new DataBushEvent(owner.db, e.getMessage()));
			throw e;
		}
	}

	private void calculate() throws InconsistentDataException {
		OpticalElement[] el = owner.ent.optics.toOpticsArray();
		ArrayList p = new ArrayList();
		double[][] m = DBMath.unit();
		// The line runs from the smallest entry to the largest exit over all optical elements; an
		// element at 10 with length 2 enters at 9 and exits at 2*10-9 = 11.
		double s = Double.MAX_VALUE, end = -Double.MAX_VALUE;
		for (int i = 0; i < el.length; i++) {
			s = Math.min(s, entry(el[i]));
			end = Math.max(end, 2 * el[i].getPosition() - entry(el[i]));
		}
		for (int i = 0; i < el.length; i++) {
			// Only positive-length elements that are not combined become pieces; all others lie
			// inside drifts.
			if (!(el[i] instanceof TransferElement) || ((TransferElement) el[i]).isCombined()
				|| ((TransferElement) el[i]).getLength() <= 0)
				continue;
			TransferElement t = (TransferElement) el[i];
			double gap = entry(t) - s;
			// The tolerance absorbs rounding; an element ending at 11 followed by one entering at
			// 10.9 gives a gap of -0.1 and fails.
			if (gap < -1e-9)
				throw new InconsistentDataException("Element " + t.getName() + " overlaps the element before it!");
			if (gap > 0) {
				p.add(new Piece(s, gap, null));
				// Each new matrix multiplies from the left, so m always maps the start of the line
				// to the current point.
				m = DBMath.multiply(DBMath.drift(gap), m);
			}
			p.add(new Piece(entry(t), t.getLength(), t));
			m = DBMath.multiply(t.getMatrix(t.getLength()), m);
			s = entry(t) + t.getLength();
		}
		// A trailing drift reaches the last exit, for example a monitor beyond the last magnet.
		if (end > s) {
			p.add(new Piece(s, end - s, null));
			m = DBMath.multiply(DBMath.drift(end - s), m);
		}
		BetaMatrix b = start;
		if (orbitClosed) {
			double[] x = periodic(m[0][0], m[0][1], m[1][0], m[1][1], "horizontal");
			double[] z = periodic(m[2][2], m[2][3], m[3][2], m[3][3], "vertical");
			double det = 2 - m[0][0] - m[1][1];
			// The dispersion solves (I - M)D = column 4 of M for the 2x2 horizontal block. With
			// det M = 1, the determinant of I - M equals 2 - m00 - m11, which cannot be zero here
			// because periodic has already thrown for a trace of 2.
			b = new BetaMatrix(x[0], z[0], x[1], z[1], start.qX, start.qZ, ((1 - m[1][1]) * m[0][4] + m[0][1] * m[1][4]) / det,
				(m[1][0] * m[0][4] + (1 - m[0][0]) * m[1][4]) / det);
		}
		// Each piece stores the functions at its start, then b is carried through its full length
		// to the next piece.
		for (int i = 0; i < p.size(); i++) {
			Piece q = (Piece) p.get(i);
			q.twiss = b;
			b = TransferMatrix.transport(b, q.matrix(q.length));
		}
		// Matrix, pieces and periodic are only replaced after the whole calculation succeeded; on
		// failure the previous results stay.
		matrix = new DoubleMatrix(m);
		pieces = p;
		if (orbitClosed)
			periodic = p.isEmpty() ? b : ((Piece) p.get(0)).twiss;
		for (int i = 0; i < el.length; i++) {
			el[i].twiss = twissAt(el[i].getPosition());
			if (el[i] instanceof TransferElement) {
				TransferElement t = (TransferElement) el[i];
				// The functions at the entry and exit of each transfer element, half a length
				// before and after its position.
				t.twiss1 = twissAt(t.getPosition() - t.getLength() / 2);
				t.twiss2 = twissAt(t.getPosition() + t.getLength() / 2);
			}
		}
	}

	/**
	 * Returns beta and alpha of the periodic solution of one plane.
	 */
	private static double[] periodic(double c, double s, double cp, double sp, String plane) throws InconsistentDataException {
		// The trace gives cos mu, and |cos mu| >= 1 means no stable periodic solution. For c=0.6,
		// s=4, cp=-0.16, sp=0.6: cos 0.6, sin 0.8, beta = 4/0.8 = 5, alpha = 0.
		double cos = (c + sp) / 2;
		if (Math.abs(cos) >= 1)
			throw new InconsistentDataException("No periodic solution in the " + plane + " plane (|cos mu| = " + Math.abs(cos) + ")!");
		// sin takes the sign of the matrix element s, which keeps beta positive.
		double sin = (s < 0 ? -1 : 1) * Math.sqrt(1 - cos * cos);
		return new double[] {s / sin, (c - sp) / (2 * sin)};
	}

	private static double entry(OpticalElement e) {
		return e instanceof TransferElement ? e.getPosition() - ((TransferElement) e).getLength() / 2 : e.getPosition();
	}

	/**
	 * Returns the machine functions at position s of the line.
	 */
	BetaMatrix twissAt(double s) {
		Piece q = null;
		for (int i = 0; i < pieces.size(); i++) {
			q = (Piece) pieces.get(i);
			// Takes the first piece ending at or after s. With pieces [0,2] and [2,3], s = 2.5
			// picks the second and transports its start functions through 0.5 of its matrix.
			if (s <= q.start + q.length)
				break;
		}
		if (q == null || s <= q.start)
			return q == null ? startTwiss() : q.twiss;
		// A position beyond the end is clamped to the end of the last piece.
		return TransferMatrix.transport(q.twiss, q.matrix(Math.min(s, q.start + q.length) - q.start));
	}

	/**
	 * Returns the position of the start of the line.
	 */
	double getStartPosition() {
		// Defined by the first piece, so it is 0 until an optics calculation has built pieces.
		return pieces.isEmpty() ? 0 : ((Piece) pieces.get(0)).start;
	}

	/**
	 * Returns the length of the line.
	 */
	double getLineLength() {
		if (pieces.isEmpty())
			return 0;
		Piece q = (Piece) pieces.get(pieces.size() - 1);
		return q.start + q.length - getStartPosition();
	}

	/**
	 * Returns the length of the shortest piece of the line (1 if there is none).
	 */
	double getMinPieceLength() {
		double l = Double.MAX_VALUE;
		for (int i = 0; i < pieces.size(); i++)
			l = Math.min(l, ((Piece) pieces.get(i)).length);
		// Returns 1 rather than Double.MAX_VALUE when there are no pieces.
		return pieces.isEmpty() ? 1 : l;
	}

	/**
	 * A drift or element of the line.
	 */
	private static class Piece {
		double start, length;
		TransferElement element;
		BetaMatrix twiss;

		Piece(double start, double length, TransferElement element) {
			this.start = start;
			this.length = length;
			this.element = element;
		}

		double[][] matrix(double s) {
			return element == null ? DBMath.drift(s) : element.getMatrix(s);
		}
	}

	public int connect() throws IllegalStateException, PackedDBException {
		return connectManagers();
	}

	public int disconnect() throws IllegalStateException {
		return disconnectManagers();
	}

	public boolean isConnected() {
		return managersConnected();
	}

	public int update() throws IllegalStateException, PackedDBException {
		return updateManagers();
	}

	public void invalidateData() {
		dataInvalidated = true;
	}

	public boolean isDataInvalidated() {
		return dataInvalidated;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		if (par[2] != null)
			energy = ((Double) par[2]).doubleValue();
		if (par[3] != null)
			proton = ((Boolean) par[3]).booleanValue();
		if (par[4] != null)
			orbitClosed = ((Boolean) par[4]).booleanValue();
		// A null parameter keeps the current value; start is rebuilt from the merged eight values.
		double[] v = {start.betaX, start.betaZ, start.alphaX, start.alphaZ, start.qX, start.qZ, start.d, start.dp};
		for (int i = 0; i < v.length; i++)
			if (par[5 + i] != null)
				v[i] = ((Double) par[5 + i]).doubleValue();
		start = new BetaMatrix(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
	}

	public Object clone() {
		DataBushInfo c = (DataBushInfo) super.clone();
		// The clone gets its own start functions and no calculated results, so it needs a new
		// optics calculation.
		c.start = new BetaMatrix(start.betaX, start.betaZ, start.alphaX, start.alphaZ, start.qX, start.qZ, start.d, start.dp);
		c.pieces = new ArrayList();
		c.periodic = null;
		c.matrix = null;
		return c;
	}

	public String toString() {
		return super.toString() + param(2, new Double(energy)) + param(3, Boolean.valueOf(proton))
			+ param(4, Boolean.valueOf(orbitClosed)) + param(5, new Double(start.betaX)) + param(6, new Double(start.betaZ))
			+ param(7, new Double(start.alphaX)) + param(8, new Double(start.alphaZ)) + param(9, new Double(start.qX))
			+ param(10, new Double(start.qZ)) + param(11, new Double(start.d)) + param(12, new Double(start.dp)) + " >\r\n";
	}

	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// Energy values from the device go straight into the field through set, without marking
		// the data changed.
		managers = new DataFlowManager[] {new DefaultDataFlowManager(container("energy", new DoubleValue() {
			public double get() {
				return energy;
			}

			public void set(double value) {
				energy = value;
			}
		}))};
	}

	void clear() {
		destroyManagers();
		pieces = new ArrayList();
		periodic = null;
		matrix = null;
		consistent = false;
		super.clear();
	}
}
