/*
 * Bridges the request engine's callbacks to the response listeners of an asynchronous access. Each
 * callback first runs the interceptor check on the stored request, then builds one ResponseEvent
 * for the source and request and hands it to every listener from getListeners, as an error or as a
 * received response.
 */
package velrano.models;

import velrano.engine.Request;
import velrano.engine.RequestCallback;
import velrano.engine.RequestException;
import velrano.engine.RequestInterceptor;
import velrano.engine.Response;
import velrano.engine.SimpleRequest;

import com.selbedor.datatypes.AsynchronousAccess;
import com.selbedor.datatypes.ResponseEvent;
import com.selbedor.datatypes.ResponseListener;

import java.util.EventObject;

/**
 * Callback of an asynchronous request: each response, timeout or error of the request is handed
 * to the request interceptor of the source and then sent as ResponseEvent to the response
 * listeners that getListeners() returns.
 */
public abstract class ResponseMulticastingEvent extends EventObject implements RequestCallback {

	private Request request;

	private RequestInterceptor interceptor;

	/**
	 * @param source the access whose listeners receive the responses
	 * @param request the asynchronous request
	 * @param interceptor checks each response of the request, may be null
	 */
	public ResponseMulticastingEvent(AsynchronousAccess source, Request request, RequestInterceptor interceptor) {
		super(source);
		this.request = request;
		this.interceptor = interceptor;
	}

	/**
	 * Returns the listeners the responses go to.
	 */
	protected abstract ResponseListener[] getListeners();

	/**
	 * Nothing to tell the listeners when the request starts.
	 */
	public void requestStarts(Request r) {
	}

	/**
	 * Sends the response to the listeners: as error if it carries an error or an error completion.
	 */
	public void requestNewResponse(Response rp) {
		check();
		// A response counts as an error if it carries an error or its type is not 0; it is marked
		// last unless the request is repeated.
		multicast(rp.getError() != null || rp.getType() != 0, isLast());
	}

	/**
	 * Sends an error to the listeners if the request ended with an error or timed out.
	 */
	public void requestEnds(Request r) {
		// A normal end sends nothing; a timeout with no error is sent as an error event not marked
		// last, an error as one marked last.
		if (r.getError() != null || r.getTimeout() != 0) {
			check();
			multicast(true, r.getError() != null);
		}
	}

	private boolean isLast() {
		return request.getRequestType() != velrano.engine.RequestType.REPEATED_REQUEST;
	}

	private void check() {
		// Only a SimpleRequest can be checked; with no interceptor or another request type the
		// check is skipped, and a check failure never stops the multicast.
		if (interceptor != null && request instanceof SimpleRequest) {
			try {
				interceptor.checkRequestAfterSubmittal((SimpleRequest) request);
			} catch (RequestException re) {
				// the listeners learn of the failure from the event itself
			}
		}
	}

	private void multicast(boolean error, boolean last) {
		ResponseEvent e = new ResponseEvent(getSource(), request, last);
		ResponseListener[] l = getListeners();
		// A null listener array sends to no one.
		for (int i = 0; l != null && i < l.length; i++) {
			if (error)
				l[i].responseError(e);
			else
				l[i].responseReceived(e);
		}
	}
}
