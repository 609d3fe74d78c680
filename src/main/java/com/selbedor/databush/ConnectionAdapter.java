package com.selbedor.databush;

/**
 * The ConnectionAdapter is something like the ConnectionListener, but you can
 * use it as an alternative for ConnectionListener if you overwrite any of the
 * methods.
 * <p>
 * The ConnectionAdapter implements the ConnectionListener interface, which
 * means it can be registered by the addConnectionListener method from the
 * DataBushHandler, but all of the methods are empty.
 * <p>
 * The usage of this "empty" class makes the program code easier to read if you
 * need only to override some of the connection listener methods.
 */

public abstract class ConnectionAdapter implements ConnectionListener {
	
	/**
	 * Overrides the abstract ConnectionListener method and
	 * intended to supress its action.
	 * @param cre 
	 */
	public void connected(ConnectionReportEvent cre) { }
	
	/**
	 * Overrides the abstract ConnectionListener method and
	 * intended to supress its action.
	 * @param cre 
	 */
	public void disconnected(ConnectionReportEvent cre) { }

}
