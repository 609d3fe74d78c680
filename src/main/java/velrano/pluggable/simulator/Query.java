package velrano.pluggable.simulator;

import velrano.pluggable.RemoteException;

/**
 * Implementation of the <code>Query</code> simulated entity type.
 * 
 */
public abstract class Query extends EntityImpl implements Entity {

	/**
	 * Create query object for parent with fully qualified name <code>name</code>.
	 * 
	 * @param name 
	 * @param parent parent <code>Container</code> object
	 * @throws RemoteException
	 */
	public Query(String name, Container parent) 
		throws RemoteException 
	{
		super(name, parent);
	}

	/**
	 * Resolve URI in the context of this QueryEntity.
	 * A QueryEntity cannot resolve any names, just its own. If
	 * <code>uri.getPath()</code> equals with getFullName() value, then the object
	 * is resolved.
	 *  
	 * @param uri the URI that is resolved.
	 * @return this <code>Entity</code> object.
	 * @throws RemoteException if the URI does not name this query.
	 */
	public Entity resolve(SimulatorURI uri) 
		throws RemoteException
	{
		// A query resolves only its own full name; any other path throws, since queries have no
		// children.
		assert uri != null;

		// check it self
		if (uri.comparePath(this.getFullName()))
			return this;
		else
		{
			RemoteException re = new RemoteException(this, 
				"Cannot resolve the name '"+uri.ri.toString()+
				"'. This is a query entity without children.");
			re.putValue("uri", uri);
			re.putValue("getURI()", getURI());
			throw re;
		}
	}
	
	/**
	 * @see velrano.pluggable.simulator.Entity#getUpSeparator()
	 */
	public String getUpSeparator()
	{
		// Queries use "?" as the separator toward their parent.
		return "?";
	}

}
