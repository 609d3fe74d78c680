/*
 * Writes a random value within the channel's bounds, reads it back and passes only when the value
 * read equals the one written.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.DoubleChannel;

/**
 * Test for setting value on a DoubleChannel.
 */
public class DoubleChannelSetValueTest extends AbstractDoubleChannelTest
{
	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.DoubleChannel plug to perform the test on.
	 */
	protected TestResult testInternalDouble(DoubleChannel channel)
	{
		TestResult result = new TestResult();

		boolean success = false;

		try
		{

			double max = channel.getMaximum_2();
			double min = channel.getMinimum_2();
			// Uniform in [min, max): min 0, max 10 and random 0.25 give 2.5; a NaN bound makes the
			// value NaN, which never compares equal, so the test fails.
			double value = min + Math.random() * (max - min);
			channel.setValue(value);

			double retVal = channel.getValue_2();

			// The comparison is exact, so any rounding by the channel gives FAILED, and the
			// returned value is then recorded as well.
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
