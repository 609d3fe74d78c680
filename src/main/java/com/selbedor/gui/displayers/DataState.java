/*
 * Holds a data state's name, time and user text, set once in the constructor and never changed,
 * since there are no setters.
 */
package com.selbedor.gui.displayers;

/**
 * A state of the data a source reports to its consumers, e.g. "Warning" with "Value too high."
 */
public class DataState {

	/** The state of data within its limits. */
	public static final String NORMAL = "Normal";

	private String name;
	/**
	 * Milliseconds as given by the source; the class neither checks nor converts the value.
	 */
	private long timestamp;
	private String description;

	/**
	 * @param name the state, e.g. "Warning"
	 * @param timestamp when the state was reached (ms)
	 * @param description text for the user
	 */
	public DataState(String name, long timestamp, String description) {
		this.name = name;
		this.timestamp = timestamp;
		// No argument is checked, so null is accepted and the matching getter then returns null.
		this.description = description;
	}

	/**
	 * Returns the state name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns when the state was reached (ms).
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns the text for the user.
	 */
	public String getDescription() {
		return description;
	}
}
