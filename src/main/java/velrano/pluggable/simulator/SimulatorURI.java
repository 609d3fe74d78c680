/*
 * Turns a request target into one path string and matches it against entity full names, either
 * exactly or one level at a time while walking down the tree.
 */
package velrano.pluggable.simulator;

import velrano.pluggable.RemoteInfo;

/**
 * Target of a request as the simulator resolves it: the path <code>name[?query]</code>
 * compared with the full names of the entities.
 */
public class SimulatorURI {

	/**
	 * The target of the request.
	 */
	final RemoteInfo ri;

	/**
	 * Path <code>name[?query]</code>, comparable with <code>EntityImpl.getFullName()</code>.
	 */
	private final String path;

	/**
	 * @param ri target of a request.
	 */
	public SimulatorURI(RemoteInfo ri) {
		this.ri = ri;
		path = ri.getQuery() == null ? ri.getName() : ri.getName() + "?" + ri.getQuery();
	}

	/**
	 * @param fullName full name of an entity.
	 * @return <code>true</code> if this URI names that entity.
	 */
	public boolean comparePath(String fullName) {
		return path.equals(fullName);
	}

	/**
	 * @param fullName full name of an entity.
	 * @return name of its child on the way to this URI, or <code>null</code> if
	 *         this URI is not below that entity.
	 */
	public String getChildName(String fullName) {
		String rest;
		// Below the root the full name must be a strict prefix followed by '/' or '?', and the
		// child is the rest up to the next separator. Example: path a/b?c gives a at the root, b
		// below a, c below a/b, and null for a/b?c itself.
		if (fullName.length() == 0)
			rest = path.startsWith("?") ? path.substring(1) : path;
		else if (path.length() > fullName.length() && path.startsWith(fullName)
			&& "/?".indexOf(path.charAt(fullName.length())) >= 0)
			rest = path.substring(fullName.length() + 1);
		else
			return null;
		int i = 0;
		while (i < rest.length() && rest.charAt(i) != '/' && rest.charAt(i) != '?')
			i++;
		return rest.substring(0, i);
	}
}
