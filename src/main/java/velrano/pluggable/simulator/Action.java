/*
 * Simulated command query of a property: every single request writes the preset value into the
 * parent property and is answered with one empty response. Context producer checks run on the
 * arriving request and on the response before it is added. A failed write is reported as the
 * response's error rather than by ending the request.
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
 * Simulated command of a <code>Property</code> (query <code>action</code>): each single
 * request puts the property to the action's preset value, e.g. a reset to 0.
 */
public class Action extends Query {

	/**
	 * Value the property is put to.
	 */
	private Object value = null;

	/**
	 * Creates the query with the mapped name of "action".
	 * @param parent the property.
	 * @throws RemoteException if the parent already has such a query.
	 */
	public Action(Container parent) throws RemoteException {
		super(parent.getDatabase().mapName("action"), parent);
	}

	/**
	 * @return value the property is put to.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @param value value the property is put to.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Puts the property to the preset value and answers with an empty response.
	 * @see velrano.pluggable.simulator.Entity#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		getDatabase().getRequestCallback().requestStarts(r);
		// Repeated requests are refused by ending them with an error; a request without a type is
		// treated as single.
		if (r.getRequestType() == RequestType.REPEATED_REQUEST) {
			getDatabase().endRequest(r, new RequestException(this, "'Action' allows only single requests.", r));
			return;
		}
		if (r.getRequestType() == null)
			r.setRequestType(RequestType.SINGLE_REQUEST);
		// The cast holds because initialize rejects any parent that is not a Property.
		Property p = (Property)getParent();
		p.checkContextProducer(r);
		Response rp = getDatabase().getRequestResponseFactory().createResponse(ResponseType.VOID, r, 0, 0, System.currentTimeMillis());
		// The response is created before the write so that a failing write can be recorded on it
		// as a CompletionException carrying the value.
		try {
			p.setValue(value);
		} catch (RemoteException re) {
			CompletionException ce = new CompletionException(this, "Failed to put the property to the value of the action.", r, re);
			ce.putValue("value", value);
			rp.setError(ce);
		}
		p.checkContextProducer(rp);
		r.addResponse(rp);
		getDatabase().getRequestCallback().requestNewResponse(rp);
	}

	/**
	 * Checks that the action is installed in a <code>Property</code>.
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		getDatabase().checkProperty(this);
	}
}
