/*
 * Holds the entries in one list and answers lookups by scanning it; every public method is
 * synchronized, so the private resolve always runs under the lock, and adding an entry twice keeps
 * both.
 */
package velrano.models;

import velrano.models.meta.RelationshipEntry;
import velrano.models.meta.RelationshipType;
import velrano.models.meta.VelranoNameParser;

import java.util.ArrayList;

/**
 * Keeps the relationships in memory. A relationship of a name applies to the names below it
 * too: if <code>Way/MyPS</code> is an alias of <code>DEFAULT/PS</code>, <code>Way/MyPS/units</code>
 * stands for <code>DEFAULT/PS/units</code>; the longest matching source wins.
 */
public class DefaultDistributedRelationshipDirectory extends DistributedRelationshipDirectory {

	private ArrayList entries = new ArrayList();

	/**
	 * Creates an empty relationship directory.
	 */
	public DefaultDistributedRelationshipDirectory() {
	}

	public synchronized void addRelationshipEntry(RelationshipEntry entry) {
		entries.add(entry);
	}

	public synchronized void removeRelationshipEntries(String name) {
		String n = VelranoNameParser.createName(name);
		// Walks backward so that a removal does not shift the entries still to be checked; the
		// slash check keeps 'Way/MyPSX' when 'Way/MyPS' is removed.
		for (int i = entries.size() - 1; i >= 0; i--) {
			String s = ((RelationshipEntry)entries.get(i)).getSource();
			if (s.equals(n) || s.startsWith(n + "/"))
				entries.remove(i);
		}
	}

	public synchronized String resolveAliases(String name) {
		String n = resolve(VelranoNameParser.createName(name), RelationshipType.IS_ALIAS_OF);
		// an alias may point to another alias
		for (int i = 0; n != null && i < entries.size(); i++) {
			String next = resolve(n, RelationshipType.IS_ALIAS_OF);
			if (next == null)
				break;
			n = next;
		}
		return n;
	}

	public synchronized String resolveType(String name) {
		return resolve(VelranoNameParser.createName(name), RelationshipType.IS_INSTANCE_OF);
	}

	/**
	 * Among entries of the type whose source equals the name or ends at a slash before its rest,
	 * the longest source wins, and on equal length the earlier entry; with Way/MyPS aliased to
	 * DEFAULT/PS, Way/MyPS/units keeps its rest '/units' and becomes DEFAULT/PS/units.
	 */
	private String resolve(String name, RelationshipType type) {
		RelationshipEntry best = null;
		for (int i = 0; i < entries.size(); i++) {
			RelationshipEntry e = (RelationshipEntry)entries.get(i);
			String s = e.getSource();
			if (e.getRelationshipType() == type && (name.equals(s) || name.startsWith(s + "/"))
				&& (best == null || s.length() > best.getSource().length()))
				best = e;
		}
		return best == null ? null : best.getTarget() + name.substring(best.getSource().length());
	}
}
