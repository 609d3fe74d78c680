package velrano.framework;

/**
 * Receives the status reports of an application context.
 */
public interface ReportListener {

	/** @param e the report */
	void reportStatus(ReportEvent e);
}
