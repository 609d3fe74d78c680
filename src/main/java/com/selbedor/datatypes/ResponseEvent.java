/*
 * Carries one response to an asynchronous request, with its source, the request it answers and
 * whether more responses follow.
 */
package com.selbedor.datatypes;

import java.util.EventObject;

/**
 * Event of a response to an asynchronous request.
 */
public class ResponseEvent extends EventObject {

	private Object request;
	/**
	 * False while more responses to the same request may arrive; true marks the final one.
	 */
	private boolean last;

	/**
	 * Creates an event of a response to <code>request</code>, fired by <code>source</code>.
	 * @param last true if this is the last response to the request
	 */
	public ResponseEvent(Object source, Object request, boolean last) {
		super(source);
		this.request = request;
		this.last = last;
	}

	/**
	 * Returns the request this response answers.
	 */
	public Object getRequest() {
		return request;
	}

	/**
	 * Returns true if no more responses to the request follow.
	 */
	public boolean isLast() {
		return last;
	}
}
