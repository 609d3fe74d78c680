package velrano.datatypes;

import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;

/**
 * Plug-side handle of a monitor request: the client suspends, resumes, re-times and destroys
 * the remote monitor through it.
 */
public interface MonitorProxy extends Proxy {

	/**
	 * Stops the remote monitor; its request ends.
	 */
	void destroy() throws RemoteException;

	/**
	 * Returns the period used when none is asked for, in milliseconds.
	 */
	long getDefaultTimerTrigger() throws RemoteException;

	/**
	 * Returns the period of the monitor in milliseconds.
	 */
	long getTimerTrigger() throws RemoteException;

	/**
	 * Changes the period of the monitor; 0 suspends it.
	 */
	void setTimerTrigger(long time) throws RemoteException;

	/**
	 * Stops sending values until resume.
	 */
	void suspend() throws RemoteException;

	/**
	 * Sends values again.
	 */
	void resume() throws RemoteException;
}
