/*
 * Collects listener failures for one lifecycle change. failed and getFailure share the object
 * lock, so a later failure from another thread cannot replace the first.
 */
package velrano.datatypes;

/**
 * Monitor of one incremental lifecycle change: every listener is told of the change even when
 * one fails, and the first failure is kept here to be reported afterwards.
 */
public class LCMonitor {

	private Exception failure;

	/**
	 * Records the failure of a listener; only the first one is kept.
	 */
	public synchronized void failed(Exception e) {
		// Later failures are dropped: after failed(a) and then failed(b), getFailure returns a.
		if (failure == null)
			failure = e;
	}

	/**
	 * Returns the first failure of a listener, or null.
	 */
	public synchronized Exception getFailure() {
		return failure;
	}
}
