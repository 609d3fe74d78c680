/*
 * Tracks one owner's phase and broadcasts its transitions. The four public fire methods all go
 * through fire, which writes the phase under the object's lock and then notifies a snapshot of the
 * listeners outside that lock. Listeners can therefore call getLifecyclePhase without blocking,
 * and they already see the new phase. The order of transitions is not checked; the only refusal is
 * re-initializing a destroyed owner that is not recyclable.
 */
package com.selbedor.lifecycle;

import com.selbedor.util.CommonException;
import com.selbedor.util.ListenerList;

/**
 * Keeps the life cycle phase of an owner and fires the phase changes to its listeners. Used as a
 * member (given the owner) or as a base class (the owner is the object itself). Each fire method
 * first sets the phase, then calls the listeners in the order they were added, with an event whose
 * source is the owner; a listener's CommonException stops the dispatch and is thrown on.
 */
public class LifecycleReporterSupport implements LifecycleReporter {
	private Object owner;
	private boolean recyclable;
	private LifecyclePhase phase;
	private ListenerList listeners = new ListenerList(LifecycleListener.class);

	/**
	 * Creates the support for owner, with the given recyclability, in the phase initial.
	 */
	public LifecycleReporterSupport(Object owner, boolean recyclable, LifecyclePhase initial) {
		// A null owner makes the support its own event source, which the boolean constructor
		// relies on.
		this.owner = owner == null ? this : owner;
		this.recyclable = recyclable;
		this.phase = initial;
	}

	/**
	 * Creates a non-recyclable support for owner, before initialization.
	 */
	public LifecycleReporterSupport(Object owner) {
		this(owner, false, LifecyclePhase.BEFORE_INITIALIZATION);
	}

	/**
	 * Creates the support for itself (as a base class, or standing alone), before initialization.
	 */
	public LifecycleReporterSupport(boolean recyclable) {
		this(null, recyclable, LifecyclePhase.BEFORE_INITIALIZATION);
	}

	public void addLifecycleListener(LifecycleListener l) {
		listeners.add(l);
	}

	public void removeLifecycleListener(LifecycleListener l) {
		listeners.remove(l);
	}

	public synchronized LifecyclePhase getLifecyclePhase() {
		return phase;
	}

	public boolean isRecyclable() {
		return recyclable;
	}

	/**
	 * Enters INITIALIZING and tells the listeners.
	 * @throws CommonException if a listener fails, or if the owner was destroyed and is not recyclable
	 */
	public void fireInitializing() throws CommonException {
		// The check comes before the phase changes, so a refused call leaves the phase at
		// DESTROYED and notifies no one.
		if (!recyclable && getLifecyclePhase().isDestroyed())
			throw new CommonException(owner, "Destroyed and not recyclable, cannot initialize again.");
		fire(LifecyclePhase.INITIALIZING);
	}

	/**
	 * Enters INITIALIZED and tells the listeners.
	 */
	public void fireInitialized() throws CommonException {
		fire(LifecyclePhase.INITIALIZED);
	}

	/**
	 * Enters DESTROYING and tells the listeners.
	 */
	public void fireDestroying() throws CommonException {
		fire(LifecyclePhase.DESTROYING);
	}

	/**
	 * Enters DESTROYED and tells the listeners.
	 */
	public void fireDestroyed() throws CommonException {
		fire(LifecyclePhase.DESTROYED);
	}

	private void fire(LifecyclePhase newPhase) throws CommonException {
		synchronized (this) {
			// The phase is set before any listener runs, so if a listener throws, the phase has
			// still moved on.
			phase = newPhase;
		}
		// One event object is shared by all listeners of this transition.
		LifecycleEvent event = new LifecycleEvent(owner);
		LifecycleListener[] l = (LifecycleListener[])listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			// DESTROYED is handled by the final else. fire is private and is only called with the
			// four phases, so BEFORE_INITIALIZATION never reaches this point.
			if (newPhase == LifecyclePhase.INITIALIZING)
				l[i].initializing(event);
			else if (newPhase == LifecyclePhase.INITIALIZED)
				l[i].initialized(event);
			else if (newPhase == LifecyclePhase.DESTROYING)
				l[i].destroying(event);
			else
				l[i].destroyed(event);
		}
	}
}
