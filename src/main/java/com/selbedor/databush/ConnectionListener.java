package com.selbedor.databush;

import java.util.EventListener;

/**
 * The ConnectionListener interface provides the defined semantics for the
 * ConnectionListeners. All of the connection listeners that would like to
 * listen for the DataBushHandler connection reports must implement this
 * interface.
 */

public interface ConnectionListener extends EventListener {
	
	/**
	 * This method is invoked on connection of an element to the engine.
	 * @param cre The ConnectionReportEvent that holds information
	 *			about the object for which connection report is given
	 */
	public void connected(ConnectionReportEvent cre);
	
	/**
	 * This method is invoked on disconnection of an element from the engine.
	 * @param cre The ConnectionReportEvent that holds information
	 *			about the object for which connection report is given
	 */
	public void disconnected(ConnectionReportEvent cre);

}
