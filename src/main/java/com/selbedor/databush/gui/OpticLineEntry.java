package com.selbedor.databush.gui;

/**
 * Entries compare and hash by name only. A null name equals nothing and hashes to 0.
 */
public class OpticLineEntry {
	/**
	 * These defaults let the no-argument entry act as the chooser's placeholder.
	 */
	public String name = "Select Lattice";
	public String inputFile = null;
	public String quadrantBeginning = "";
	public String quadrantEnd = "";
public OpticLineEntry() {
	super();
}
/**
 * @param n java.lang.String
 * @param i_f java.lang.String
 * @param q_s java.lang.String
 * @param q_e java.lang.String
 */
public OpticLineEntry(String n, String i_f, String q_s, String q_e) {
	name = n;
	inputFile = i_f;
	quadrantBeginning = q_s;
	quadrantEnd = q_e;
}
/**
 * @return boolean
 * @param object java.lang.Object
 */
public boolean equals(Object object) {
	if (object instanceof OpticLineEntry) {
		return name != null && name.equals(((OpticLineEntry)object).name);
	} else {
		return false;
	}
}
/**
 * @return int
 */
public int hashCode() {
	if (name!=null) {
		return name.hashCode();
	} else {
		return 0;
	}
}
/**
 * @return java.lang.String
 */
public String toString() {
	return name;
}
}
