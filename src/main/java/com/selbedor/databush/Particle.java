/*
 * Enumeration of beam particles. The private constructor allows only the two constants, so
 * particles can be compared by identity, and toString gives the name.
 */
package com.selbedor.databush;

/**
 * The particle of the beam.
 */
public final class Particle {
	/** The electron. */
	public static final Particle ELECTRON = new Particle("electron");
	/** The proton. */
	public static final Particle PROTON = new Particle("proton");

	private String name;

	private Particle(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
