package com.selbedor.databush;

/**
 * Checked exception used by all communication related exceptions.
 * Exception can be without a message describing the error but this
 * is incorrect practice.
 * The <code>getIntercepted</code> method can be used to check
 * what was the source of the exception.
 */

public class ControlSystemException extends Exception {
	
	/**
	 * Kept apart from Throwable's cause; none of these constructors sets getCause.
	 */
	private Throwable intercepted;
	private Object source = null;
	/**
	 * Forward link of a chain. Only the chaining constructor sets it, on the previous exception.
	 */
	private ControlSystemException next;

	/**
	 * Constructs an exception without detail message.
	 */
	public ControlSystemException() {
		super();
	}

	/**
	 * Constructs an exception with the specified source and intercepted cause
	 * and no detail message.
	 */
	public ControlSystemException(Object source, Throwable intercepted) {
		// Delegates with a null message, so getMessage returns null.
		this(null, source);
		this.intercepted = intercepted;
	}

	/**
	 * Constructs an exception with the specified detail message.
	 */
	public ControlSystemException(String message) {
		super(message);
	}

	/**
	 * Constructs an exception with the specified detail message and source.
	 */
	public ControlSystemException(String message, Object source) {
		super(message);
		this.source = source;
	}

	/**
	 * Constructs an exception with the specified detail message,
	 * source and intercepted exception.
	 */
	public ControlSystemException(String message, Object source, Throwable intercepted) {
		this(message, source);
		this.intercepted = intercepted;
	}

	/**
	 * Constructs an exception with the specified detail message,
	 * source, intercepted exception and indicates that there are
	 * potentially many CSEs. 
	 */
	public ControlSystemException(String message, Object source, Throwable intercepted, ControlSystemException previous) {
		this(message, source);
		this.intercepted = intercepted;
		// previous must not be null. Any next it already had is overwritten, so only the latest
		// follower stays linked.
		previous.next = this;
	}

	/**
	 * Constructs an exception with the specified detail message
	 * and the intercepted exception that has caused this exception to occur.
	 * The OPI detail message is important if the intercepted exception
	 * detail message references value that is no longer valid and needs
	 * to be exchanged with some new value. The user than still knows
	 * what happend where, otherwise he would have to exam the stack.
	 */
	public ControlSystemException(String message, Throwable intercepted) {
		super(message);
		this.intercepted = intercepted;
	}

	/**
	 * Constructs an exception with the intercepted instance and
	 * no detail message. Used when reporting about problem
	 * that occured while executing some operation.
	 */
	public ControlSystemException(Throwable intercepted) {
		// No message is given, so getMessage returns null.
		this.intercepted = intercepted;
	}

	/**
	 * Returns the exception that was possible cause of this exception.
	 */
	public Throwable getIntercepted() {
		return intercepted;
	}

	/**
	 * Returns the exception that occured subsequently to this exception.
	 */
	public ControlSystemException getNext() {
		return next;
	}

	/**
	 * Returns the source of this exception - the object that caused this exception to occur.
	 * @return Object the source of this exception
	 */
	public Object getSource() {
		return source;
	}
	
	/**
	 * Returns <code>true</code> if there are potentially many CSEs 
	 * (a chain) - this might occur if there is a sequence of commands, such
	 * as in <code>set*</code> method on a group and some command
	 * fails at some specified point.
	 * Not all procedures of this class support multiple exceptions,
	 * most all of them will report just the first CSE.
	 */
	public boolean hasNext() {
		// True only for an exception that was passed as previous to a later one; the last in a
		// chain returns false.
		return next != null;
	}

	/**
	 * Returns a short description of this exception. 
	 */
	public String toString() {
		// With a cause this reads, for example, "...ControlSystemException: msg ->
		// java.io.IOException: x".
		return super.toString() + (intercepted!=null ? (" -> "+intercepted.toString()) : "");	
	}

}
