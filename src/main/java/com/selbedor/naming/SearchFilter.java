package com.selbedor.naming;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

/**
 * Decides which entries a directory search returns.
 */
public interface SearchFilter {

	/**
	 * Returns true if the entry <code>name</code>, bound to <code>controlObject</code>, is a result of the search.
	 * @param name full name of the entry
	 * @param controlObject the object bound to the name (may be null)
	 * @param foundAttributes attributes of the entry (may be null)
	 * @param sc controls of the search
	 */
	boolean isAcceptable(Name name, Object controlObject, Attributes foundAttributes, SearchControls sc)
		throws NamingException;
}
