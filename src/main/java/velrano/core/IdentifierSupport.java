/*
 * Holds the names of one object and builds its qualified names by prefixing those of its parent
 * identifier. The qualified names are computed anew on every call by walking up the parents, so
 * they follow the parent chain as it is at that moment. The type is only stored and returned; it
 * never takes part in the names.
 */
package velrano.core;

/**
 * Plain {@link Identifier}. Without a parent the qualified names are the names.
 */
public class IdentifierSupport implements Identifier {

	private String name;
	private String shortName;
	private short type;
	/**
	 * May be null, which makes this a top identifier whose qualified names equal its own names.
	 */
	private Identifier parent;

	/**
	 * @param name name
	 * @param shortName short name
	 * @param type type
	 */
	public IdentifierSupport(String name, String shortName, short type) {
		this(null, name, shortName, type);
	}

	/**
	 * @param parent identifier of the parent, prefix of the qualified names, or <code>null</code>
	 * @param name name
	 * @param shortName short name
	 * @param type type
	 */
	public IdentifierSupport(Identifier parent, String name, String shortName, short type) {
		this.parent = parent;
		this.name = name;
		this.shortName = shortName;
		this.type = type;
	}

	/** @see Identifier#getName() */
	public String getName() {
		return name;
	}

	/** @see Identifier#getShortName() */
	public String getShortName() {
		return shortName;
	}

	/** @see Identifier#getQualifiedLongName() */
	public String getQualifiedLongName() {
		// Recurses through every ancestor, e.g. a parent named "Root" and the name "Loader" give
		// "Root.Loader", and a grandchild "X" would give "Root.Loader.X".
		return parent == null ? name : parent.getQualifiedLongName() + "." + name;
	}

	/** @see Identifier#getQualifiedShortName() */
	public String getQualifiedShortName() {
		// Same walk over the short names, e.g. parent short name "Root" and short name "Ldr" give
		// "Root.Ldr".
		return parent == null ? shortName : parent.getQualifiedShortName() + "." + shortName;
	}

	/** @see Identifier#getType() */
	public short getType() {
		return type;
	}

	/** @return the qualified long name. */
	public String toString() {
		return getQualifiedLongName();
	}
}
