/*
 * Describes each element type by its tag and the ordered tags of its parameters. A parameter's
 * position in the tag array is its index in the constructor and setWith array, and
 * DataBushElement.toString and param turn indices into tags this way. Most descriptors share a
 * common prefix that tags() builds. Optical types take five transfer tags. Transfer types take all
 * six. Calibrated magnets add the two calibration tags, and the type's own tags follow the prefix.
 */
package com.selbedor.databush;

/**
 * Description of an element type: its tag and the tags of its parameters, indexed as in
 * the element's constructor and setWith array.
 */
public class DBElementDescriptor {
	/**
	 * Parameter types of the constructor every element has: (String name).
	 */
	public static final Class[] SINGLE_PARAMETER_CLASS = {String.class};

	/**
	 * The order here fixes the parameter indices 0 to 5 of every optical and transfer element, so
	 * reordering it renumbers every subclass's setWith entries.
	 */
	private static final String[] TRANSFER_TAGS = {"name", "virtual", "position", "relpos", "relFrom", "length"};
	/**
	 * These tags are copied to indices 6 and 7 only for calibrated magnets (n == 8).
	 */
	private static final String[] CALIBRATED_TAGS = {"powerSupply", "calibrationEntry"};

	/**
	 * The descriptors that are not built with tags() spell out their tags in full. They still
	 * start with name and virtual at indices 0 and 1, as DataBushElement.toString requires.
	 */
	public static final DBElementDescriptor ELDES_DBINFO = new DBElementDescriptor("DataBushInfo", new String[] {"name",
		"virtual", "energy", "proton", "orbitClosed", "betaX", "betaZ", "alphaX", "alphaZ", "qX", "qZ", "dispersion",
		"dispersionPrime"});
	public static final DBElementDescriptor ELDES_POWER_SUPPLY = new DBElementDescriptor("PowerSupply", new String[] {"name",
		"virtual", "current"});
	public static final DBElementDescriptor ELDES_RF_GENERATOR = new DBElementDescriptor("RFGenerator", new String[] {"name",
		"virtual", "frequency"});
	public static final DBElementDescriptor ELDES_MARKER = new DBElementDescriptor("Marker", tags(0, null));
	public static final DBElementDescriptor ELDES_BPMONITOR = new DBElementDescriptor("BPMonitor", tags(0, null));
	public static final DBElementDescriptor ELDES_CAVITY = new DBElementDescriptor("Cavity", tags(6, new String[] {"egain"}));
	public static final DBElementDescriptor ELDES_SEPTUM = new DBElementDescriptor("Septum", tags(6, null));
	public static final DBElementDescriptor ELDES_CORR_COMBO = new DBElementDescriptor("CorrectorComboMatrix", tags(6,
		new String[] {"hCorrector", "vCorrector"}));
	public static final DBElementDescriptor ELDES_QUAD_CORR_COMBO = new DBElementDescriptor("QuadrupoleCorrectorComboMatrix",
		tags(6, new String[] {"quadrupole", "hCorrector", "vCorrector"}));
	public static final DBElementDescriptor ELDES_QUADRUPOLE = new DBElementDescriptor("Quadrupole", tags(8, new String[] {"k"}));
	public static final DBElementDescriptor ELDES_SEXTUPOLE = new DBElementDescriptor("Sextupole", tags(8, new String[] {"m"}));
	public static final DBElementDescriptor ELDES_RBENDING = new DBElementDescriptor("RBending", tags(8, new String[] {"k",
		"radius", "dipole", "edge"}));
	public static final DBElementDescriptor ELDES_HOR_CORRECTOR = new DBElementDescriptor("HorCorrector", tags(8,
		new String[] {"angle"}));
	public static final DBElementDescriptor ELDES_VER_CORRECTOR = new DBElementDescriptor("VerCorrector", tags(8,
		new String[] {"angle"}));

	private String name;
	private String[] tags;

	/**
	 * The constructor is package-private, so new element types can only be described from inside
	 * this package.
	 */
	DBElementDescriptor(String name, String[] tags) {
		this.name = name;
		this.tags = tags;
	}

	/**
	 * Optical (n=0), transfer (6) or calibrated magnet (8) tags followed by the given ones.
	 */
	private static String[] tags(int n, String[] own) {
		// Optical types (n == 0) copy only the first five transfer tags and drop "length". Every
		// other n copies all six.
		int base = n == 0 ? 5 : 6;
		int k = own == null ? 0 : own.length;
		// The size is the larger of n and base, plus the type's own tags. For example, tags(8,
		// {"k", "radius", "dipole", "edge"}) gives 8 + 4 = 12 slots, and tags(0, null) gives 5.
		String[] r = new String[Math.max(n, base) + k];
		System.arraycopy(TRANSFER_TAGS, 0, r, 0, base);
		if (n == 8)
			System.arraycopy(CALIBRATED_TAGS, 0, r, 6, 2);
		// Own tags are placed at the end, right after the prefix. For Cavity, tags(6, {"egain"})
		// gives 7 slots, with egain at index 6. For Quadrupole, tags(8, {"k"}) puts k at index 8.
		if (k > 0)
			System.arraycopy(own, 0, r, r.length - k, k);
		return r;
	}

	/**
	 * Returns the tag of the element type.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the tag of the parameter with the given index.
	 */
	public String getParameterTag(int index) {
		// An index outside the type's tag array throws ArrayIndexOutOfBoundsException.
		return tags[index];
	}
}
