package velrano.models;

import com.selbedor.naming.DirectoryContext;

import velrano.pluggable.RemoteInfo;

/**
 * Directory of the names the plugs serve, one tree for all of them
 * (<code>Root.getModels().getDistributedService(DistributedDirectory.class)</code>).
 */
public abstract class DistributedDirectory {

	/**
	 * Returns the context at the root of the directory; its first names are the plug names.
	 */
	public abstract DirectoryContext getInitialContext();

	/**
	 * Returns the remote name of the directory name <code>name</code>, following aliases.
	 */
	public abstract RemoteInfo createRemoteInfo(String name);
}
