/*
 * Immutable request settings for reading a property's history: the element limit and source come
 * from the constructor, while the time range and spacing keep the value 0, meaning "not given".
 */
package com.selbedor.datatypes;

/**
 * Constraints of a history request: which history source, how many elements,
 * and optionally a time range and a spacing. A zero time means "not given".
 */
public class HistoryConstraints {

	private int maximumHistoryElements;
	private String historySource;
	/**
	 * The three times start at 0 and no member of this class changes them, so the getters report
	 * no start, "now" as the stop and every element.
	 */
	private long startTime = 0;
	private long stopTime = 0;
	private long deltaTime = 0;

	/**
	 * Asks for at most <code>maximumHistoryElements</code> elements of <code>historySource</code>.
	 */
	public HistoryConstraints(int maximumHistoryElements, String historySource) {
		this.maximumHistoryElements = maximumHistoryElements;
		this.historySource = historySource;
	}

	/**
	 * Returns the maximum number of history elements.
	 */
	public int getMaximumHistoryElements() {
		return maximumHistoryElements;
	}

	/**
	 * Returns the name of the history source (e.g. "LOCAL").
	 */
	public String getHistorySource() {
		return historySource;
	}

	/**
	 * Returns the start of the time range, 0 if none.
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Returns the end of the time range, 0 for now.
	 */
	public long getStopTime() {
		return stopTime;
	}

	/**
	 * Returns the spacing between elements, 0 for all.
	 */
	public long getDeltaTime() {
		return deltaTime;
	}
}
