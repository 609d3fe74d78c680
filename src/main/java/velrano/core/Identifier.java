package velrano.core;

/**
 * Names of an object: name, short name, and the qualified forms built from the
 * names of its parents in the tree, plus a type.
 */
public interface Identifier {

	/** @return the name. */
	String getName();

	/** @return the short name. */
	String getShortName();

	/** @return the names of the path from the root, separated by dots. */
	String getQualifiedLongName();

	/** @return the short names of the path from the root, separated by dots. */
	String getQualifiedShortName();

	/** @return the type of the identified object. */
	short getType();
}
