package velrano.core.util;

import velrano.core.Identifiable;
import velrano.core.defaults.MessageLogEntry;

import java.util.logging.Level;

/**
 * Informative warning message log entry.
 *
 */
public class WarningMessage extends MessageLogEntry {

	/**
	 * Creates warning message log entry instance with given source and message description.
	 */
	public WarningMessage(Identifiable source, String msg) {
		// Every constructor except the parameter form fixes the level to WARNING.
		super(source, msg, Level.WARNING);
	}
	
	/**
	 * Creates warning message log entry instance with given source and message description.
	 * Log entry has exception associated with.
	 */
	public WarningMessage(Identifiable source, String msg, Throwable exc) {
		super(source, msg, exc, Level.WARNING);
	}

	/**
	 * Creates warning message log entry instance with given source, method and message description.
	 */
	public WarningMessage(Identifiable source, String method, String msg) {
		super(source, method, msg, Level.WARNING);
	}
	
	/**
	 * Creates warning message log entry instance with given source, method and message description.
	 * Log entry has exception associated with.
	 */
	public WarningMessage(Identifiable source, String method, String msg, Throwable exc) {
		super(source, method, msg, exc, Level.WARNING);
	}

	/**
	 * Creates warning message log entry instance with given source, method and parameters.
	 */
	public WarningMessage(Identifiable source, String method, Object[] params) {
		// No level is passed here, so the level comes from MessageLogEntry's parameter
		// constructor, not from Level.WARNING.
		super(source, method, params);
	}
	
	/**
	 * Factory method to dispatch a warning message log entry with given source and message description.
	 */
	public static void dispatch(Identifiable source, String msg) {
		// Each dispatch builds a new entry and sends it at once. The caller never gets the entry
		// back, so it cannot be changed or sent again.
		new WarningMessage(source, msg).dispatch();
	}
	
	/**
	 * Factory method to dispatch a warning message log entry with given source and message description.
	 * Log entry has exception associated with.
	 */
	public static void dispatch(Identifiable source, String msg, Throwable exc) {
		new WarningMessage(source, msg, exc).dispatch();
	}
	
	/**
	 * Factory method to dispatch a warning message log entry with given source, method and message description.
	 */
	public static void dispatch(Identifiable source, String method, String msg) {
		new WarningMessage(source, method, msg).dispatch();
	}
	
	/**
	 * Factory method to dispatch a warning message log entry with given source, method and message description.
	 * Log entry has exception associated with.
	 */
	public static void dispatch(Identifiable source, String method, String msg, Throwable exc) {
		new WarningMessage(source, method, msg, exc).dispatch();
	}
	
	/**
	 * Factory method to dispatch a warning message log entry with given source, method and parameters.
	 */
	public static void dispatch(Identifiable source, String method, Object[] params) {
		new WarningMessage(source, method, params).dispatch();
	}

}
