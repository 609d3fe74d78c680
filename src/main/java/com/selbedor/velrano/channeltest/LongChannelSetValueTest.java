/*
 * Writes a random long within the channel's bounds, reads it back and passes only on exact
 * equality, recording the returned value when the two differ.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.LongChannel;

/**
 * Test for setting value on a LongChannel.
 */
public class LongChannelSetValueTest extends AbstractLongChannelTest
{
	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.LongChannel plug to perform the test on.
	 */
	protected TestResult testInternalLong(LongChannel channel)
	{
		TestResult result = new TestResult();

		boolean success = false;

		try
		{

			long max = channel.getMaximum();
			long min = channel.getMinimum();
			// The cast truncates toward zero, so for max above min the value lies in [min, max):
			// min 0, max 100 and random 0.374 give 37; equal bounds always give min.
			long value = min + (long)(Math.random() * (max - min));
			channel.setValue(value);

			long retVal = channel.getValue_4();

			success = (value == retVal);
			result.addMessage("set value=" + value);

			if (success)
				result.setResult(TestResult.SUCCESS);
			else
			{
				result.addMessage("returned value=" + retVal);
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
