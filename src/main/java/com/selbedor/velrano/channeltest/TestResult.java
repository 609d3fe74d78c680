/*
 * Holds the outcome of one test as one of three string constants, plus the messages added to it in
 * order; TestTableModel reads both for its Result and Messages columns.
 */
package com.selbedor.velrano.channeltest;

import java.util.ArrayList;

/**
 * Outcome of one test: SUCCESS, FAILED or ERROR, with the messages the test gave.
 */
public class TestResult
{
	/**
	 * The test passed.
	 */
	public static final String SUCCESS = "SUCCESS";

	/**
	 * The test ran, but the abean did not behave as expected.
	 */
	public static final String FAILED = "FAILED";

	/**
	 * The test could not run to its end (an exception).
	 */
	public static final String ERROR = "ERROR";

	/**
	 * null until set by the constructor or setResult.
	 */
	private String result;

	/**
	 * Keeps insertion order and accepts duplicates.
	 */
	private ArrayList messages = new ArrayList();

/**
 * Creates a result not set yet.
 */
public TestResult()
{
}

/**
 * Creates a result.
 * @param newResult SUCCESS, FAILED or ERROR
 */
public TestResult(String newResult)
{
	result = newResult;
}

/**
 * Sets the result.
 * @param newResult SUCCESS, FAILED or ERROR
 */
public void setResult(String newResult)
{
	result = newResult;
}

/**
 * Gets the result.
 * @return SUCCESS, FAILED, ERROR or null if not set
 */
public String getResult()
{
	return result;
}

/**
 * Adds a message.
 * @param message the message
 */
public void addMessage(String message)
{
	messages.add(message);
}

/**
 * Gets the messages in the order they were added.
 * @return the messages (Strings)
 */
public Object[] getMessages()
{
	// Returns a new array, so callers cannot change the stored list through it.
	return messages.toArray();
}
}
