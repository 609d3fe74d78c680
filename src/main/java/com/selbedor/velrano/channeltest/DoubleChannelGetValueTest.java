/*
 * Reads a DoubleChannel's value once and passes unless it is NaN; an exception from the channel
 * gives ERROR with its message.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.DoubleChannel;

/**
 * Test for getting value from a DoubleChannel.
 */
public class DoubleChannelGetValueTest extends AbstractDoubleChannelTest
{
	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.DoubleChannel plug to perform the test on.
	 */
	protected TestResult testInternalDouble(DoubleChannel channel)
	{
		TestResult result = new TestResult();

		double value = Double.NaN;

		boolean success = false;

		try
		{
			value = channel.getValue_2();
			// Only NaN counts as no value; any other number, infinity included, gives SUCCESS.
			success = !Double.isNaN(value);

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
