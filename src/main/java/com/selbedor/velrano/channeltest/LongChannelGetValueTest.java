/*
 * Reads a LongChannel's value and passes unless it equals Long.MAX_VALUE, the value treated here
 * as missing; an exception from the channel gives ERROR with its message.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.LongChannel;

/**
 * Test for getting value from a LongChannel.
 */
public class LongChannelGetValueTest extends AbstractLongChannelTest
{
	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.LongChannel plug to perform the test on.
	 */
	protected TestResult testInternalLong(LongChannel channel)
	{
		TestResult result = new TestResult();

		long defaultValue = Long.MAX_VALUE;
		long value = Long.MAX_VALUE;

		boolean success = false;

		try
		{
			value = channel.getValue_4();
			// A channel whose real value is Long.MAX_VALUE therefore gets FAILED.
			success = (value != defaultValue);

			if (success)
			{
				result.addMessage("value=" + value);
				result.setResult(TestResult.SUCCESS);
			}
			else
			{
				result.addMessage("Plug returned NaN.");
				result.setResult(TestResult.FAILED);
			}
		}
		catch (Exception e)
		{
			result.addMessage(e.getMessage());
			result.setResult(TestResult.ERROR);
		}

		return result;
	}
}
