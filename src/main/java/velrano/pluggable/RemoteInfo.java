/*
 * Immutable value for a remote name split into plug name, authority, path and query. It is built
 * either from parts or by parsing the written form. It derives new names with another query or a
 * child path, and writes itself back in one canonical form. Equality and hashing both use that
 * written form.
 */
package velrano.pluggable;

import java.net.URI;

/**
 * Remote name: plug name, authority, name (path) and query, written
 * <code>plug://authority/name?query</code>, e.g.
 * <code>velrano-Simulator://DEFAULT/PSBEND_M.01/current?get</code>.
 * A name without <code>"://"</code> (<code>PSBEND_M.01/current?add</code>, <code>/?list</code>)
 * has no plug and authority; the database then uses its default plug.
 * The name has no leading slash; the root is the empty name.
 */
public class RemoteInfo {

	private String plugName;
	private String authority;
	private String name;
	private String query;

	/**
	 * Creates remote info from its parts.
	 * @param plugName plug name or <code>null</code>
	 * @param authority authority or <code>null</code>
	 * @param name name (path)
	 * @param query query or <code>null</code>
	 */
	public RemoteInfo(String plugName, String authority, String name, String query) {
		this.plugName = plugName;
		this.authority = authority;
		// Leading slashes are stripped and a null name becomes the empty root name, so both
		// constructors keep the same invariant for name.
		while (name != null && name.startsWith("/"))
			name = name.substring(1);
		this.name = name == null ? "" : name;
		this.query = query;
	}

	/**
	 * Parses a remote name <code>[plug://[authority]/]name[?query]</code>.
	 * @param uri the remote name
	 */
	public RemoteInfo(String uri) {
		int i = uri.indexOf("://");
		if (i >= 0) {
			plugName = uri.substring(0, i);
			uri = uri.substring(i + 3);
			int j = uri.indexOf('/');
			int q = uri.indexOf('?');
			// Authority ends at the first slash, or at the query mark when that comes first or
			// there is no slash: for DEFAULT/PS?get j is 7, for auth?get it is 4, and for /PS?get
			// it is 0, which leaves the authority null.
			if (j < 0 || (q >= 0 && q < j))
				j = q < 0 ? uri.length() : q;
			if (j > 0)
				authority = uri.substring(0, j);
			uri = uri.substring(j);
		}
		int q = uri.indexOf('?');
		if (q >= 0) {
			query = uri.substring(q + 1);
			uri = uri.substring(0, q);
		}
		while (uri.startsWith("/"))
			uri = uri.substring(1);
		name = uri;
	}

	/** @return plug name or <code>null</code>. */
	public String getPlugName() {
		return plugName;
	}

	/** @return authority or <code>null</code>. */
	public String getAuthority() {
		return authority;
	}

	/** @return the name (path without leading slash, without query). */
	public String getName() {
		return name;
	}

	/** @return the query or <code>null</code>. */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query query name, e.g. <code>get</code>
	 * @return this name with the query
	 */
	public RemoteInfo createQuery(String query) {
		return new RemoteInfo(plugName, authority, name, query);
	}

	/**
	 * @param hierarchy child name, e.g. a characteristic <code>minimum</code>
	 * @param query query name
	 * @return the child of this name with the query
	 */
	public RemoteInfo createHierarchyAndQuery(String hierarchy, String query) {
		// At the root the child name is used alone, so root plus minimum gives minimum rather than
		// /minimum.
		return new RemoteInfo(plugName, authority, name.length() == 0 ? hierarchy : name + "/" + hierarchy, query);
	}

	/** @return this name as URI. */
	public URI toURI() {
		return URI.create(toString());
	}

	/** @return <code>plug://authority/name?query</code> (parts present only). */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (plugName != null)
			sb.append(plugName).append("://").append(authority == null ? "" : authority).append('/');
		sb.append(name);
		if (query != null)
			sb.append('?').append(query);
		return sb.toString();
	}

	/** Equal when all parts are equal. */
	public boolean equals(Object o) {
		return o instanceof RemoteInfo && toString().equals(o.toString());
	}

	/** @return hash of the written form. */
	public int hashCode() {
		return toString().hashCode();
	}
}
