/*
 * Answers a single request synchronously, reading the value of its parent Property. Every request
 * is announced to the request callback first. Each rejection (repeated request, supplied
 * parameters) is ended through the database and returns. Otherwise one response is built, filled,
 * checked again against the context producer, added to the request, and announced.
 */
package velrano.pluggable.simulator;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.pluggable.RemoteException;

/**
 * Query <code>get</code> of a <code>Property</code>: answers a single request at once with
 * the property's current value.
 */
public class GetQuery extends Query {

	/**
	 * Creates the query with the mapped name of "get".
	 * @param parent the property.
	 * @throws RemoteException if the parent already has such a query.
	 */
	public GetQuery(Container parent) throws RemoteException {
		// The name is passed through the database's mapName, so the registered name may differ
		// from "get".
		super(parent.getDatabase().mapName("get"), parent);
	}

	/**
	 * Answers with a response holding the property's value.
	 * @see velrano.pluggable.simulator.Entity#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		// This runs before any check, so rejected requests are also reported as started.
		getDatabase().getRequestCallback().requestStarts(r);
		if (r.getRequestType() == RequestType.REPEATED_REQUEST) {
			getDatabase().endRequest(r, new RequestException(this, "'GetQuery' allows only single requests.", r));
			return;
		}
		// A request with no type is treated as, and marked as, a single request.
		if (r.getRequestType() == null)
			r.setRequestType(RequestType.SINGLE_REQUEST);

		Property p = getProperty();
		p.checkContextProducer(r);

		Object[] params = r.getParameters();
		if (params != null && params.length > 0) {
			RequestException re = new RequestException(this, "Get query allows no parameters, but they were supplied.", r);
			re.putValue("params", params);
			getDatabase().endRequest(r, re);
			return;
		}

		Response rp = p.createResponseForType(r, p.getType(), 0, 0, System.currentTimeMillis());
		try {
			rp.setValueAsObject(p.getValue());
		} catch (RemoteException re) {
			CompletionException ce = new CompletionException(this, "Failed to get the value of the property in 'GetQuery'.", r, re);
			ce.putValue("getProperty()", p);
			rp.setError(ce);
		}
		p.checkContextProducer(rp);
		// The response is attached to the request before the callback is told about it.
		r.addResponse(rp);
		getDatabase().getRequestCallback().requestNewResponse(rp);
	}

	/**
	 * Checks that the query is installed in a <code>Property</code>.
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		// getProperty casts the parent to Property, so this check guards that cast.
		getDatabase().checkProperty(this);
	}

	/**
	 * @return the property this query reads.
	 */
	protected Property getProperty() {
		return (Property)getParent();
	}
}
