/*
 * Constructing one is the whole act: a CommonException is marked as caught here under the tag
 * "ignore", and any exception is logged at FINE to the "velrano" logger.
 */
package velrano.core.defaults;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.selbedor.util.CommonException;

/**
 * Marks an exception as expected and deliberately ignored: records where it was caught
 * and logs it at FINE.
 */
public class ExceptionIgnorer {

	/** @param e the ignored exception */
	public ExceptionIgnorer(Exception e) {
		if (e instanceof CommonException)
			((CommonException) e).caughtIn(this, "ignore");
		Logger.getLogger("velrano").log(Level.FINE, "Exception ignored.", e);
	}
}
