/*
 * Holds one description string for a test or run step, set only through the constructor; the
 * no-argument constructor leaves it null.
 */
package com.selbedor.velrano.channeltest;

/**
 * Test descriptor.
 */
public class TestDescriptor
{
	/**
	 * The description.
	 */
	private String description;

/**
 * Creates an empty test descriptor.
 */
public TestDescriptor()
{
}

/**
 * Creates a new test descriptor.
 * @param newDescription A description for the test.
 */
public TestDescriptor(String newDescription)
{
	// Stored as given, null included; reportResult puts it before each message.
	description = newDescription;
}

/**
 * Gets the description.
 * @return java.lang.String
 */
public String getDescription()
{
	return description;
}
}
