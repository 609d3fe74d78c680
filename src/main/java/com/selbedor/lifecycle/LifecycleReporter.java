package com.selbedor.lifecycle;

/**
 * Component that reports its life cycle phases to listeners.
 */
public interface LifecycleReporter {
	/**
	 * Adds a listener to the phase changes.
	 */
	void addLifecycleListener(LifecycleListener l);

	/**
	 * Removes a listener.
	 */
	void removeLifecycleListener(LifecycleListener l);

	/**
	 * Returns the current phase.
	 */
	LifecyclePhase getLifecyclePhase();

	/**
	 * Returns true if the component may be initialized again after it was destroyed.
	 */
	boolean isRecyclable();
}
