/*
 * DoubleChannel test that names itself "Empty DoubleChannel Test" and always reports SUCCESS with
 * no messages.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.DoubleChannel;

/**
 * Empty test for velrano.models.channel.DoubleChannel test.
 */
public class NullDoubleChannelTest extends AbstractDoubleChannelTest
{
	/**
	 * Creates null DoubleChannel test.
	 */
	public NullDoubleChannelTest()
	{
		super();
		setDescription(new TestDescriptor("Empty DoubleChannel Test"));
	}

	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.DoubleChannel plug to perform the test on.
	 */
	protected TestResult testInternalDouble(DoubleChannel channel)
	{
		// The channel is never used, so this passes even for a channel that cannot be read.
		return new TestResult(TestResult.SUCCESS);
	}
}
