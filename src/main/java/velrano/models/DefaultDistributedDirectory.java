/*
 * Serves one directory tree and maps directory names to remote names. The root context is made
 * lazily over the relationship directory service of the models, and createRemoteInfo asks the same
 * service to collapse aliases before splitting the name into plug and rest.
 */
package velrano.models;

import com.selbedor.naming.DirectoryContext;

import velrano.core.Root;
import velrano.models.meta.VelranoNameParser;
import velrano.pluggable.RemoteInfo;

/**
 * The directory of the framework: one in-memory tree whose aliases and types come from the
 * relationship directory of the same models.
 */
public class DefaultDistributedDirectory extends DistributedDirectory {

	private DirectoryContext context;

	/**
	 * Creates an empty directory.
	 */
	public DefaultDistributedDirectory() {
	}

	/**
	 * Returns the distributed directory of the models.
	 */
	public static DistributedDirectory getDirectory() {
		return (DistributedDirectory)Root.getModels().getDistributedService(DistributedDirectory.class);
	}

	public synchronized DirectoryContext getInitialContext() {
		if (context == null)
			context = new DirectoryContext(relationships());
		return context;
	}

	/**
	 * Returns <code>plug:///name</code> for the directory name <code>plug/name</code> (or the
	 * name its alias stands for).
	 */
	public RemoteInfo createRemoteInfo(String name) {
		String n = VelranoNameParser.createName(name);
		DistributedRelationshipDirectory rd = relationships();
		// With no relationship service, or when no alias applies, the name is used as parsed.
		String a = rd == null ? null : rd.resolveAliases(n);
		if (a != null)
			n = a;
		int i = n.indexOf('/');
		// Splits at the first slash: plug/a/b gives plug 'plug' and name 'a/b'; a name with no
		// slash becomes the plug, with an empty name.
		return i < 0 ? new RemoteInfo(n, null, "", null) : new RemoteInfo(n.substring(0, i), null, n.substring(i + 1), null);
	}

	private static DistributedRelationshipDirectory relationships() {
		return (DistributedRelationshipDirectory)Root.getModels().getDistributedService(DistributedRelationshipDirectory.class);
	}
}
