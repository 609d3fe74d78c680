/*
 * All constructors funnel into the five-argument one, which fills the LogRecord fields once.
 * Nothing is logged until dispatch is called; it hands the record to VelranoLogger.log, which
 * finds the logger by the name set in that constructor.
 */
package velrano.core.defaults;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import velrano.core.Identifiable;

/**
 * Log record of a framework object; {@link #dispatch()} sends it to the logger named
 * by the qualified name of its source. Without a level a message is logged at CONFIG,
 * an exception at WARNING and a method call with its parameters at FINER. Given a method,
 * the record's source is the source object's class and that method, otherwise the caller
 * of the logger found by the JDK (<code>VelranoLogger::log</code>).
 */
public class MessageLogEntry extends LogRecord {

	/**
	 * @param source the object logging
	 * @param message message
	 */
	public MessageLogEntry(Identifiable source, String message) {
		this(source, null, message, null, Level.CONFIG);
	}

	/**
	 * @param source the object logging
	 * @param message message
	 * @param level level
	 */
	public MessageLogEntry(Identifiable source, String message, Level level) {
		this(source, null, message, null, level);
	}

	/**
	 * @param source the object logging
	 * @param message message
	 * @param thrown the exception reported
	 */
	public MessageLogEntry(Identifiable source, String message, Throwable thrown) {
		this(source, null, message, thrown, Level.WARNING);
	}

	/**
	 * @param source the object logging
	 * @param message message
	 * @param thrown the exception reported
	 * @param level level
	 */
	public MessageLogEntry(Identifiable source, String message, Throwable thrown, Level level) {
		this(source, null, message, thrown, level);
	}

	/**
	 * @param source the object logging
	 * @param method the logging method
	 * @param message message
	 * @param level level
	 */
	public MessageLogEntry(Identifiable source, String method, String message, Level level) {
		this(source, method, message, null, level);
	}

	/**
	 * Logs the call of a method with its parameters.
	 * @param source the object logging
	 * @param method the called method
	 * @param params its parameters
	 */
	public MessageLogEntry(Identifiable source, String method, Object[] params) {
		// Parameters can only be attached after the delegating call; for example, params {3, "x"}
		// end up on an "Entering." record at FINER.
		this(source, method, "Entering.", null, Level.FINER);
		setParameters(params);
	}

	/**
	 * @param source the object logging
	 * @param method the logging method
	 * @param message message
	 * @param thrown the exception reported
	 * @param level level
	 */
	public MessageLogEntry(Identifiable source, String method, String message, Throwable thrown, Level level) {
		super(level, message);
		setThrown(thrown);
		// Setting a source field stops the JDK from inferring the caller itself, so the fields are
		// set only when a method is given.
		if (method != null) {
			// A null source with a method leaves the class name null but still records the method
			// name.
			setSourceClassName(source == null ? null : source.getClass().getName());
			setSourceMethodName(method);
		}
		// A missing source, or one without an identifier, logs under "velrano"; otherwise the
		// logger name is the identifier's qualified long name, which VelranoLogger later prints
		// after a "/".
		setLoggerName(source == null || source.getIdentifier() == null ? "velrano"
			: source.getIdentifier().getQualifiedLongName());
	}

	/** Sends this record to its logger through {@link VelranoLogger#log(LogRecord)}. */
	public void dispatch() {
		VelranoLogger.log(this);
	}
}
