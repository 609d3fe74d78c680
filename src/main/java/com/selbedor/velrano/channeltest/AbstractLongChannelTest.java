/*
 * Narrows the suite's abean to a LongChannel and passes it to testInternalLong.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.Abean;
import velrano.models.channel.LongChannel;

/**
 * Base of the tests of velrano.models.channel.LongChannel.
 */
public abstract class AbstractLongChannelTest extends AbeanTest
{
/**
 * Performs the test on the abean, which must be a LongChannel.
 * @param abean the channel
 * @return the result
 */
public TestResult test(Abean abean)
{
	// The cast throws ClassCastException when the suite's abean is not a LongChannel.
	return testInternalLong((LongChannel)abean);
}

/**
 * Performs the test on the specified channel.
 * @param channel the channel
 * @return the result
 */
protected abstract TestResult testInternalLong(LongChannel channel);
}
