/*
 * Answers every search with the one fixed verdict given at construction, whatever name, bound
 * object, attributes or controls are passed.
 */
package com.selbedor.naming;

import javax.naming.Name;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

/**
 * Filter that accepts every entry (true) or none (false).
 */
public class TrueFalseFilter implements SearchFilter {

	private boolean accept;

	/**
	 * Creates a filter answering <code>accept</code> for every entry.
	 */
	public TrueFalseFilter(boolean accept) {
		this.accept = accept;
	}

	public boolean isAcceptable(Name name, Object controlObject, Attributes foundAttributes, SearchControls sc) {
		// No argument is read, so null names, objects or attributes can never change the answer.
		return accept;
	}
}
