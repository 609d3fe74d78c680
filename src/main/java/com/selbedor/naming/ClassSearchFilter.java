/*
 * Decides by the resolved object alone and ignores name, attributes and controls. Example: with
 * classes {String} and accept false, a String is rejected and an Integer passes. A null object is
 * an instance of no class, so it passes only when accept is false.
 */
package com.selbedor.naming;

import javax.naming.Name;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

/**
 * Filter by the class of the bound object. With <code>accept</code> true only instances of the
 * given classes pass; with false they are the ones left out.
 */
public class ClassSearchFilter implements SearchFilter {

	private Class[] classes;
	private boolean accept;

	/**
	 * Creates a filter on instances of <code>classes</code>.
	 * @param accept true to pass only instances of the classes, false to leave them out
	 */
	public ClassSearchFilter(Class[] classes, boolean accept) {
		this.classes = classes;
		this.accept = accept;
	}

	public boolean isAcceptable(Name name, Object controlObject, Attributes foundAttributes, SearchControls sc) {
		for (int i = 0; i < classes.length; i++)
			if (classes[i].isInstance(controlObject))
				return accept;
		return !accept;
	}
}
