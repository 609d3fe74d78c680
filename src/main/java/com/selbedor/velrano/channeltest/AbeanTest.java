/*
 * Base of a single abean test, which a suite runs through test(abean); its description can be
 * replaced.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.Abean;

/**
 * One test performed on an abean by a test suite. Its description defaults to the words of
 * its class name.
 */
public abstract class AbeanTest
{
	/**
	 * Built from getClass(), so it uses the concrete subclass's name. It is created while each
	 * test is being constructed.
	 */
	private TestDescriptor description = new TestDescriptor(ClassRenderer.parseString(getClass()));

/**
 * Gets the description.
 * @return the description of the test
 */
public TestDescriptor getDescription()
{
	return description;
}

/**
 * Sets the description.
 * @param newDescription the description of the test
 */
public void setDescription(TestDescriptor newDescription)
{
	description = newDescription;
}

/**
 * Performs the test on the abean.
 * @param abean the connected abean to test
 * @return the result
 */
public abstract TestResult test(Abean abean);
}
