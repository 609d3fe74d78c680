package velrano.models;

import velrano.models.meta.RelationshipEntry;

/**
 * Directory of the relationships between names: aliases and instances of types.
 */
public abstract class DistributedRelationshipDirectory {

	/**
	 * Records the relationship <code>entry</code>.
	 */
	public abstract void addRelationshipEntry(RelationshipEntry entry);

	/**
	 * Forgets the relationships whose source is <code>name</code> or a name below it
	 * (called when the name is removed from the directory).
	 */
	public abstract void removeRelationshipEntries(String name);

	/**
	 * Returns the collapsed name <code>name</code> stands for after following every alias on
	 * its path, or null if no alias applies to it.
	 */
	public abstract String resolveAliases(String name);

	/**
	 * Returns the collapsed name of the type member <code>name</code> is an instance of, or
	 * null if no name on its path is an instance of a type.
	 */
	public abstract String resolveType(String name);
}
