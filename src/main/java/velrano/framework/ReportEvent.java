/*
 * Event whose source is the reporting context, timestamped when built; dispatch() calls each
 * listener of that context in turn on the caller's thread.
 */
package velrano.framework;

import java.util.Date;
import java.util.EventObject;

/**
 * Status report of an application, shown to the user by the report listeners of
 * its context.
 */
public class ReportEvent extends EventObject {

	private String message;
	private Date timestamp = new Date();

	/**
	 * @param originator context of the reporting application
	 * @param message the report
	 */
	public ReportEvent(ApplicationContext originator, String message) {
		super(originator);
		this.message = message;
	}

	/** @return the report */
	public String getMessage() {
		return message;
	}

	/** @return context of the reporting application */
	public ApplicationContext getOriginator() {
		return (ApplicationContext) getSource();
	}

	/** @return time of the report */
	public Date getTimestamp() {
		return timestamp;
	}

	/** Sends this report to the report listeners of the originator. */
	public void dispatch() {
		// The listeners are a copy, so one may add or remove listeners without disturbing this
		// loop; an exception from a listener skips the rest.
		ReportListener[] l = getOriginator().getReportListeners();
		for (int i = 0; i < l.length; i++)
			l[i].reportStatus(this);
	}
}
