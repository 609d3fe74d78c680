/*
 * Gives a plug access to the shared distributed directory in which it binds the descriptors of its
 * names.
 */
package velrano.pluggable;

import javax.naming.Context;

import velrano.core.Root;
import velrano.models.DistributedDirectory;

/**
 * Directory service of a plug: the context in which the plug binds the descriptors of the
 * names it serves: its own name <code>plugName</code> and <code>plugName:///name</code>.
 */
public class RemoteDirectory {

	/**
	 * @return the initial context of the distributed directory
	 * @throws javax.naming.NamingException if there is no directory
	 */
	public Context getContext() throws javax.naming.NamingException {
		// The directory is looked up through Root on every call, so the context comes from
		// whatever distributed service is registered at that moment.
		return ((DistributedDirectory) Root.getModels().getDistributedService(DistributedDirectory.class))
			.getInitialContext();
	}
}
