/*
 * Closed set of relationship kinds: the private constructor allows only the two constants below,
 * so kinds can be compared with == and toString gives the constant's name.
 */
package velrano.models.meta;

/**
 * Kind of a relationship between two directory names.
 */
public class RelationshipType {

	/**
	 * The source name is another name for the target: everything below the target is
	 * also found below the source.
	 */
	public static final RelationshipType IS_ALIAS_OF = new RelationshipType("IS_ALIAS_OF");

	/**
	 * The source name is an instance of the type named by the target: the members of
	 * the type are also found below the source.
	 */
	public static final RelationshipType IS_INSTANCE_OF = new RelationshipType("IS_INSTANCE_OF");

	private String name;

	private RelationshipType(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of this relationship type.
	 */
	public String toString() {
		return name;
	}
}
