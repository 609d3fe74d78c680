package velrano.pluggable.simulator;

import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.pluggable.RemoteException;

/**
 * Implementation of the <code>Container</code> simulated entity type.
 * 
 * @see velrano.pluggable.simulator.Container
 * 
 */
public class Namespace extends Container {
	
	/**
	 * Creates namespace.
	 * @param name
	 * @param parent
	 * @throws RemoteException
	 */
	public Namespace(String name, Container parent) throws RemoteException {
		super(name, parent);
	}

	/** 
	 * @see velrano.pluggable.engine.GenericRequestProcessor#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		assert r != null;
		
		// This always throws and never calls requestStarts; requests must target a query or a
		// child instead.
		throw new RequestException(this, 
			"Namespace cannot process any request directly, they must be " +
			"addressed to queries or children.", r);
	}

}
