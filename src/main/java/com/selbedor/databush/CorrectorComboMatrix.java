package com.selbedor.databush;

/**
 * Represents material implementation of the corrector combination matrix.
 */
public final class CorrectorComboMatrix extends CombinedElement {

    private HorCorrector hCorrector;
    private VerCorrector vCorrector;

    //temporary fields, used in unmarshalling - to fill references along the chain!!!

    private String hCorrectorName; //references to horizontal corrector
    private String vCorrectorName; //references to vertical corrector

	/**
	 * Indexes into setWith's array and the descriptor's tags. Each entry holds a corrector name.
	 */
	static public final int PR_HOR_CORRECTOR = 6; // 1 String
	static public final int PR_VER_CORRECTOR = 7; // 1 String

    public CorrectorComboMatrix(String name) {
        super(name);
    }

    /**
     * Instance constructor and initialization of properties
     *
     *
     * @param name Corrector element's name
     * @param virtual True for virtual, false for physical magnet
     * @param position Position of corrector element in ring
     * @param relpos Position of corrector element from relative element
     * @param relFrom Element from which we measure relative position
     * @param length Element length
     * @param hCorrector Name of horizontal corrector
     * @param vCorrector Name of vertical corrector
     */
    public CorrectorComboMatrix(
    String name,
    boolean virtual,
    double position,
    double relpos,
    String relFrom,
    double length,
    String hCorrector,
    String vCorrector) {
        super(name, virtual, position, relpos, relFrom, length);
        hCorrectorName = hCorrector;
        vCorrectorName = vCorrector;
    }

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_CORR_COMBO;
	}
	
	public int elType() {
		return 16;
	}
	
    public Object clone() {
        CorrectorComboMatrix ccm = (CorrectorComboMatrix) super.clone();

        //again, strings - cloned automatically

        ccm.hCorrectorName = hCorrectorName;
        ccm.vCorrectorName = vCorrectorName;

        return ccm;
    }

public void setWith(Object[] par) throws IllegalStateException {
	super.setWith(par);
	// Any non-null entry is taken as a name through toString.
	if (par[PR_HOR_CORRECTOR] != null)
		hCorrectorName = par[PR_HOR_CORRECTOR].toString();
	if (par[PR_VER_CORRECTOR] != null)
		vCorrectorName = par[PR_VER_CORRECTOR].toString();
}

    /**
     * Checks the validity of this element
     *
     */
    void init(DataBushHandler owner) throws DataBushInitializationException {

        // A missing name or an element of the wrong type (ClassCastException) is reported as a
        // DataBushInitializationException.
        try {
            hCorrector = (HorCorrector) owner.getElement(hCorrectorName );
            vCorrector = (VerCorrector) owner.getElement(vCorrectorName);
        } catch (Exception e) {
            throw new DataBushInitializationException(this, "Failed to get relevant magneets, probably missing in Databush: " + e);
        }

        // Both correctors must match this element's position and length exactly. These are exact
        // double comparisons, so values differing by rounding are rejected.
        if ((hCorrector.getLength() != getLength())
            || (hCorrector.getLength() != vCorrector.getLength())
            || (hCorrector.getPosition() != getPosition())
            || (hCorrector.getPosition() != vCorrector.getPosition())) {
            throw new DataBushInitializationException(this, "Combined elements does not have same position and length!");
        }

        // Runs only after the checks pass. A rejected element gets no list, and its correctors are
        // not marked combined.
        super.init(owner);

        // Now set initializing info to correctors, too:

        hCorrector.setCombined();
        vCorrector.setCombined();

        // add refs to combined elements
        combinedElements.add(hCorrector);
        combinedElements.add(vCorrector);
    }

	public String toString() {
		return super.toString()
				+ " "
				+ "\" "
				+ descriptor().getParameterTag(PR_HOR_CORRECTOR)
				+ "=\""
				+ hCorrectorName
				+ "\" "
				+ descriptor().getParameterTag(PR_VER_CORRECTOR)
				+ "=\""
				+ vCorrectorName
				+ "\" >"
				+ "\r\n";
	}

	void clear() {
	    hCorrector = null;
	    vCorrector = null;
	    super.clear();
	}

}
