/*
 * Writes diagnostics to System.out, each line tagged with the calling thread's name, e.g. "[main]
 * started".
 */
package com.selbedor.util;

/**
 * Debug output to standard out.
 */
public class Debug {
	private Debug() {
	}

	/**
	 * Prints message, prefixed with the current thread's name.
	 */
	public static void out(String message) {
		System.out.println("[" + Thread.currentThread().getName() + "] " + message);
	}

	/**
	 * Prints t and its stack trace.
	 */
	public static void out(Throwable t) {
		out(String.valueOf(t));
		// The trace goes to the same stream as the message, so the two stay together.
		t.printStackTrace(System.out);
	}
}
