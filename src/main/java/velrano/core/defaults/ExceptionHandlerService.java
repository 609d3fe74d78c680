/*
 * Turns each new data exchange exception into a WARNING log entry and dispatches it right away.
 */
package velrano.core.defaults;

import velrano.core.Identifiable;
import velrano.core.Root;
import velrano.datatypes.VelranoDataExchangeException;

/**
 * Told of every data exchange exception created; reports it in the message log of
 * its source (of the root when the source has no identifier).
 */
public class ExceptionHandlerService {

	/** @param e the new exception */
	public void exceptionInstantiated(VelranoDataExchangeException e) {
		Object s = e.getInstance();
		// A source that is not Identifiable, null included, falls back to the root, so the entry
		// still gets a logger name.
		new MessageLogEntry(s instanceof Identifiable ? (Identifiable) s : Root.getRoot(),
			"Data exchange exception.", e).dispatch();
	}
}
