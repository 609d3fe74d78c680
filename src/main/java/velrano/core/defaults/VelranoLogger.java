/*
 * The static log routes any record to the java.util.logging logger that it names. getLogger
 * prepares a logger so that its records reach a VelranoLogger handler of its own instead of the
 * parents' handlers. publish turns a record's level into frame markers and writes one line, plus
 * any stack trace, to standard output.
 */
package velrano.core.defaults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Console log of the framework. {@link #log(LogRecord)} sends a record to its logger; a
 * VelranoLogger installed on a logger prints each record on one line of the console:
 * <code>!!! (HH:mm:ss.SSS)  message [source | class::method]!!!</code>, framed by <code>!!!</code>
 * for INFO and above, <code>&lt;&lt;&lt; &gt;&gt;&gt;</code> for CONFIG and <code>+++</code> below.
 * The source is "/" and the qualified name of a <code>MessageLogEntry</code>'s source (its
 * logger name), "unknown" for other records.
 */
public class VelranoLogger extends Handler {

	/**
	 * SimpleDateFormat is not thread-safe; it is used only inside the synchronized publish.
	 */
	private SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss.SSS");

	/**
	 * Sends the record to the logger it names.
	 * @param record the record
	 */
	public static void log(LogRecord record) {
		Logger.getLogger(record.getLoggerName()).log(record);
	}

	/**
	 * @param name logger name
	 * @return the logger of that name, printing its records on the console in the form above
	 * instead of through its parents' handlers
	 */
	public static synchronized Logger getLogger(String name) {
		Logger l = Logger.getLogger(name);
		// The parent-handler flag doubles as an installed marker: the first call turns it off and
		// adds a handler, and later calls find it off and add nothing. The method is synchronized
		// so two threads cannot both add one.
		if (l.getUseParentHandlers()) {
			l.setUseParentHandlers(false);
			l.addHandler(new VelranoLogger());
		}
		return l;
	}

	/**
	 * Prints the record, and the stack trace of its exception if any.
	 */
	public synchronized void publish(LogRecord r) {
		if (!isLoggable(r))
			return;
		int l = r.getLevel().intValue();
		String m = "+++", e = "+++";
		// Thresholds compare Level.intValue: INFO (800) and above gets "!!!", CONFIG (700) up to
		// INFO gets "<<<" and ">>>", and lower levels such as FINE (500) keep "+++".
		if (l >= Level.INFO.intValue())
			m = e = "!!!";
		else if (l >= Level.CONFIG.intValue()) {
			m = "<<<";
			e = ">>>";
		}
		// A record whose source class or method is not known prints "null" in those places.
		System.out.println(m + " (" + time.format(new Date(r.getMillis())) + ")  " + r.getMessage()
			+ " [" + (r instanceof MessageLogEntry ? "/" + r.getLoggerName() : "unknown") + " | "
			+ r.getSourceClassName() + "::" + r.getSourceMethodName() + "]" + e);
		if (r.getThrown() != null)
			r.getThrown().printStackTrace(System.out);
	}

	/**
	 * Each line goes out through System.out, so flushing only needs to flush System.out.
	 */
	public void flush() {
		System.out.flush();
	}

	public void close() {
	}
}
