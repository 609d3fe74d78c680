package velrano.models.meta;

/**
 * A relationship of a source name to a target name. Both names are kept in the
 * collapsed form of {@link VelranoNameParser#createName(String)}.
 */
public class RelationshipEntry {

	private String source;
	private String target;
	private RelationshipType relationshipType;

	/**
	 * Creates the relationship <code>source</code> <code>type</code> <code>target</code>,
	 * e.g. <code>velrano-Simulator://Way/MyPS</code> IS_ALIAS_OF <code>velrano-Simulator://DEFAULT/PS</code>.
	 */
	public RelationshipEntry(String source, String target, RelationshipType type) {
		// Source and target must not be null, because createName calls indexOf on them first.
		this.source = VelranoNameParser.createName(source);
		this.target = VelranoNameParser.createName(target);
		this.relationshipType = type;
	}

	/**
	 * Returns the source name.
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Returns the target name.
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * Returns the kind of this relationship.
	 */
	public RelationshipType getRelationshipType() {
		return relationshipType;
	}

	/**
	 * Returns "source type target".
	 */
	public String toString() {
		return source + " " + relationshipType + " " + target;
	}
}
