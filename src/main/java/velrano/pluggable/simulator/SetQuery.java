/*
 * Handles a set request on a property. It announces the request, then rejects repeated requests, a
 * wrong parameter count and read-only properties by ending the request with an error. Otherwise it
 * writes the value and adds one empty response. A failed write is reported as an error inside that
 * response, not by ending the request.
 */
package velrano.pluggable.simulator;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.pluggable.RemoteException;

/**
 * Query <code>set</code> of a writable <code>Property</code>: stores the single parameter of
 * a single request as the property's value and answers with an empty response.
 */
public class SetQuery extends Query {

	/**
	 * Creates the query with the mapped name of "set".
	 * @param parent the property.
	 * @throws RemoteException if the parent already has such a query.
	 */
	public SetQuery(Container parent) throws RemoteException {
		super(parent.getDatabase().mapName("set"), parent);
	}

	/**
	 * Sets the property's value to the request's parameter.
	 * @see velrano.pluggable.simulator.Entity#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		getDatabase().getRequestCallback().requestStarts(r);
		// Repeated requests are ended with an error before the type is defaulted, so a request
		// with no type is treated as single.
		if (r.getRequestType() == RequestType.REPEATED_REQUEST) {
			getDatabase().endRequest(r, new RequestException(this, "'SetQuery' allows only single requests.", r));
			return;
		}
		if (r.getRequestType() == null)
			r.setRequestType(RequestType.SINGLE_REQUEST);

		Property p = getProperty();
		p.checkContextProducer(r);

		Object[] params = r.getParameters();
		if (params == null || params.length != 1) {
			RequestException re = new RequestException(this, "Set query needs exactly one parameter, the value.", r);
			re.putValue("params", params);
			getDatabase().endRequest(r, re);
			return;
		}
		if (!p.isWritable()) {
			RequestException re = new RequestException(this, "The simulated property is not writable.", r);
			re.putValue("getProperty()", p);
			getDatabase().endRequest(r, re);
			return;
		}

		// The response, and its time, are created before the write so that a failing setValue can
		// still be answered through it.
		Response rp = getDatabase().getRequestResponseFactory().createResponse(ResponseType.VOID, r, 0, 0, System.currentTimeMillis());
		try {
			p.setValue(params[0]);
		} catch (RemoteException re) {
			CompletionException ce = new CompletionException(this, "Failed to set the value of the property in 'SetQuery'.", r, re);
			ce.putValue("getProperty()", p);
			rp.setError(ce);
		}
		// Both the request and the response pass through checkContextProducer, and the callback
		// hears of the response only after it has been added to the request.
		p.checkContextProducer(rp);
		r.addResponse(rp);
		getDatabase().getRequestCallback().requestNewResponse(rp);
	}

	/**
	 * Checks that the query is installed in a <code>Property</code>.
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		getDatabase().checkProperty(this);
	}

	/**
	 * @return the property this query writes.
	 */
	protected Property getProperty() {
		return (Property)getParent();
	}
}
