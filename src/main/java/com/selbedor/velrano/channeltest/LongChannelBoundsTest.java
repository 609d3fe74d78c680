/*
 * Reads a LongChannel's maximum and minimum and passes unless either equals Long.MIN_VALUE, the
 * value used here as the no-value marker; an exception from the channel gives ERROR with its
 * message.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.LongChannel;

/**
 * Test for getting maximum and minimum for LongChannel.
 */
public class LongChannelBoundsTest extends AbstractLongChannelTest
{
	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.LongChannel plug to perform the test on.
	 */
	protected TestResult testInternalLong(LongChannel channel)
	{
		TestResult result = new TestResult();

		long defaultValue = Long.MIN_VALUE;
		long min = Long.MAX_VALUE;
		double max = Double.NaN;

		boolean success = false;

		try
		{
			// max is held as a double, so the long maximum is widened before comparison and
			// printing: a maximum of 100 prints as 100.0.
			max = channel.getMaximum();
			min = channel.getMinimum();

			// A bound that really equals Long.MIN_VALUE is therefore reported as FAILED.
			success = ((max != defaultValue) && (min != defaultValue));

			if (success)
			{
				result.addMessage("max=" + max + ", min=" + min);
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
