/*
 * Conjunction of SearchFilters, evaluated in the order they were added. Evaluation stops at the
 * first rejection, so later filters are not consulted, and an exception from any filter
 * propagates. Groups can be nested because the group is itself a SearchFilter.
 */
package com.selbedor.naming;

import java.util.ArrayList;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

/**
 * Filter that accepts an entry only if every filter of the group accepts it.
 */
public class ANDFilterGroup implements SearchFilter {

	private ArrayList filters = new ArrayList();

	/**
	 * Creates an empty group (it accepts everything).
	 */
	public ANDFilterGroup() {
	}

	/**
	 * Adds <code>filter</code> to the group.
	 */
	public void add(SearchFilter filter) {
		filters.add(filter);
	}

	public boolean isAcceptable(Name name, Object controlObject, Attributes foundAttributes, SearchControls sc)
		throws NamingException {
		for (int i = 0; i < filters.size(); i++)
			if (!((SearchFilter)filters.get(i)).isAcceptable(name, controlObject, foundAttributes, sc))
				return false;
		return true;
	}
}
