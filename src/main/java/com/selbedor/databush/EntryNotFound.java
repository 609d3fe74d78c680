/*
 * Reports a missing entry with the message "No entry for " followed by the magnet name.
 */
package com.selbedor.databush;

/**
 * Thrown when no entry exists for the given magnet name.
 */
public class EntryNotFound extends DataBushException {
	/**
	 * Creates the exception for the given magnet name.
	 */
	public EntryNotFound(String magnetName) {
		super("No entry for " + magnetName);
	}
}
