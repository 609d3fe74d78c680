/*
 * A CompositeName subtype that only adds an empty-name constructor.
 */
package com.selbedor.naming;

import javax.naming.CompositeName;

/**
 * A directory name made of components separated by '/'.
 */
public class CompName extends CompositeName {

	/**
	 * Creates an empty name.
	 */
	public CompName() {
		super();
	}
}
