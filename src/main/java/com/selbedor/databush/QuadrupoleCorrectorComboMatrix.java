/*
 * Stands in for a quadrupole and two correctors that share one position and length, transporting
 * the beam with the quadrupole's matrix once init has resolved the three magnet names. The names
 * come from the constructor or from setWith parameters 6 to 8. init looks each name up in the
 * owner, checks its kind, position and length, marks it combined and keeps the quadrupole. Until
 * init runs, and again after clear or clone, the quadrupole reference is null and the matrix falls
 * back to the inherited one.
 */
package com.selbedor.databush;

/**
 * A quadrupole combined with a horizontal and a vertical corrector at the same position and
 * of the same length; it transports the beam in their place with the quadrupole's matrix.
 * Parameters 6 quadrupole, 7 horizontal corrector, 8 vertical corrector (names).
 */
public final class QuadrupoleCorrectorComboMatrix extends CombinedElement {
	static public final int PR_QUADRUPOLE = 6;
	static public final int PR_HOR_CORRECTOR = 7;
	static public final int PR_VER_CORRECTOR = 8;

	/**
	 * Names in the order quadrupole, horizontal corrector, vertical corrector, so index i matches
	 * parameter PR_QUADRUPOLE + i.
	 */
	private String[] names = new String[3];
	private Quadrupole quadrupole;

	public QuadrupoleCorrectorComboMatrix(String name) {
		super(name);
	}

	/**
	 * Creates the combination; see {@link TransferElement} for the first six parameters.
	 */
	public QuadrupoleCorrectorComboMatrix(String name, boolean virtual, double position, double relpos, String relFrom,
		double length, String quadrupole, String hCorrector, String vCorrector) {
		super(name, virtual, position, relpos, relFrom, length);
		names = new String[] {quadrupole, hCorrector, vCorrector};
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_QUAD_CORR_COMBO;
	}

	public int elType() {
		return 17;
	}

	double[][] getMatrix(double s) {
		// Before init, or after clear, the quadrupole is null, so the inherited matrix is used
		// instead.
		return quadrupole != null ? quadrupole.getMatrix(s) : super.getMatrix(s);
	}

	public Object clone() {
		QuadrupoleCorrectorComboMatrix c = (QuadrupoleCorrectorComboMatrix) super.clone();
		// The copy gets its own names array, so a setWith on the copy leaves the original's names
		// unchanged.
		c.names = names.clone();
		// The copy drops the resolved quadrupole and must be initialised again before it
		// transports with the quadrupole's matrix.
		c.quadrupole = null;
		return c;
	}

	public void setWith(Object[] par) throws IllegalStateException {
		super.setWith(par);
		// A null parameter keeps the current name; for example, par[7] null leaves the horizontal
		// corrector name as it was.
		for (int i = 0; i < 3; i++)
			if (par[PR_QUADRUPOLE + i] != null)
				names[i] = par[PR_QUADRUPOLE + i].toString();
	}

	/**
	 * Finds the three magnets, which must have this element's position and length, and marks
	 * them combined.
	 * @throws DataBushInitializationException a magnet is missing, of the wrong kind or misplaced
	 */
	void init(DataBushHandler owner) throws DataBushInitializationException {
		TransferElement[] t = new TransferElement[3];
		Class[] c = {Quadrupole.class, HorCorrector.class, VerCorrector.class};
		for (int i = 0; i < 3; i++) {
			DataBushElement e = owner.getElement(names[i]);
			// isInstance is false for null, so an unknown name and a magnet of the wrong kind both
			// end here.
			if (!c[i].isInstance(e))
				throw new DataBushInitializationException(this, "Failed to get " + names[i] + ", probably missing in Databush!");
			t[i] = (TransferElement) e;
			// Position and length are compared with exact double equality, so any rounding
			// difference rejects the combination.
			if (t[i].getLength() != getLength() || t[i].getPosition() != getPosition())
				throw new DataBushInitializationException(this, "Combined elements does not have same position and length!");
		}
		// The superclass is initialised only after all three magnets pass, so a failing check
		// leaves no magnet marked combined.
		super.init(owner);
		quadrupole = (Quadrupole) t[0];
		for (int i = 0; i < 3; i++) {
			t[i].setCombined();
			combinedElements.add(t[i]);
		}
	}

	public String toString() {
		return super.toString() + param(6, names[0]) + param(7, names[1]) + param(8, names[2]) + " >\r\n";
	}

	void clear() {
		quadrupole = null;
		super.clear();
	}
}
