/*
 * Narrows the suite's abean to a DoubleChannel and passes it to testInternalDouble.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.Abean;
import velrano.models.channel.DoubleChannel;

/**
 * Base of the tests of velrano.models.channel.DoubleChannel.
 */
public abstract class AbstractDoubleChannelTest extends AbeanTest
{
/**
 * Performs the test on the abean, which must be a DoubleChannel.
 * @param abean the channel
 * @return the result
 */
public TestResult test(Abean abean)
{
	// The cast throws ClassCastException when the suite's abean is not a DoubleChannel.
	return testInternalDouble((DoubleChannel)abean);
}

/**
 * Performs the test on the specified channel.
 * @param channel the channel
 * @return the result
 */
protected abstract TestResult testInternalDouble(DoubleChannel channel);
}
