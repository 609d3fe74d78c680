/*
 * Type-safe enumeration of five phases. The private constructor means no other instances exist, so
 * identity is the equality test. There is no query for BEFORE_INITIALIZATION or INITIALIZING;
 * compare those against the constants directly.
 */
package com.selbedor.lifecycle;

/**
 * Phase of the life cycle of a component: before initialization, initializing, initialized,
 * destroying, destroyed. There is one instance per phase, so phases compare with ==.
 */
public class LifecyclePhase {
	/** Created, not yet initializing. */
	public static final LifecyclePhase BEFORE_INITIALIZATION = new LifecyclePhase("BEFORE_INITIALIZATION");
	/** Initialization is under way. */
	public static final LifecyclePhase INITIALIZING = new LifecyclePhase("INITIALIZING");
	/** Initialized and in use. */
	public static final LifecyclePhase INITIALIZED = new LifecyclePhase("INITIALIZED");
	/** Destruction is under way. */
	public static final LifecyclePhase DESTROYING = new LifecyclePhase("DESTROYING");
	/** Destroyed. */
	public static final LifecyclePhase DESTROYED = new LifecyclePhase("DESTROYED");

	/**
	 * Used only by toString and plays no part in comparison.
	 */
	private String name;

	private LifecyclePhase(String name) {
		this.name = name;
	}

	/**
	 * Returns true for INITIALIZED.
	 */
	public boolean isInitialized() {
		return this == INITIALIZED;
	}

	/**
	 * Returns true for DESTROYING.
	 */
	public boolean isDestroying() {
		return this == DESTROYING;
	}

	/**
	 * Returns true for DESTROYED.
	 */
	public boolean isDestroyed() {
		return this == DESTROYED;
	}

	/**
	 * Returns the name of the phase.
	 */
	public String toString() {
		return name;
	}
}
