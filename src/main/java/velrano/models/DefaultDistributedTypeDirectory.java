/*
 * Finds or makes the velrano-types context under the root of the distributed directory, which is
 * fetched through the models on each call.
 */
package velrano.models;

import com.selbedor.naming.DirectoryContext;

import velrano.core.Root;

import javax.naming.NamingException;

/**
 * Keeps the types in the distributed directory, under <code>velrano-types</code>; a type
 * <code>PowerSupply</code> is <code>velrano-types://PowerSupply</code>.
 */
public class DefaultDistributedTypeDirectory extends DistributedTypeDirectory {

	/**
	 * Creates the type directory.
	 */
	public DefaultDistributedTypeDirectory() {
	}

	/**
	 * Returns the type directory of the models.
	 */
	public static DistributedTypeDirectory getTypeDirectory() {
		return (DistributedTypeDirectory)Root.getModels().getDistributedService(DistributedTypeDirectory.class);
	}

	/**
	 * Returns the context <code>velrano-types</code> of the distributed directory, made on first use.
	 */
	public synchronized DirectoryContext getTypeContext() throws NamingException {
		DirectoryContext root = DefaultDistributedDirectory.getDirectory().getInitialContext();
		Object o = root.lookup("velrano-types");
		// Any other result of the lookup, null included, leads to a new subcontext; synchronized
		// keeps two callers on this directory from both creating it.
		if (o instanceof DirectoryContext)
			return (DirectoryContext)o;
		return (DirectoryContext)root.createSubcontext("velrano-types");
	}
}
