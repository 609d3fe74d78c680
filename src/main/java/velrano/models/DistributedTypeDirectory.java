package velrano.models;

import com.selbedor.naming.DirectoryContext;

import javax.naming.NamingException;

/**
 * Directory of types: named descriptors whose members the instances of a type share.
 */
public abstract class DistributedTypeDirectory {

	/**
	 * Returns the context in which types are bound.
	 */
	public abstract DirectoryContext getTypeContext() throws NamingException;
}
