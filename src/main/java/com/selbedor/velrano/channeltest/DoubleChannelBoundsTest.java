/*
 * Reads a DoubleChannel's maximum and minimum and passes when neither is NaN, recording both
 * values; an exception from the channel gives ERROR with its message.
 */
package com.selbedor.velrano.channeltest;

import velrano.models.channel.DoubleChannel;

/**
 * Test for getting maximum and minimum for DoubleChannel.
 */
public class DoubleChannelBoundsTest extends AbstractDoubleChannelTest
{
	/**
	 * Performs test on the specified channel.
	 * @param channel velrano.models.channel.DoubleChannel plug to perform the test on.
	 */
	protected TestResult testInternalDouble(DoubleChannel channel)
	{
		TestResult result = new TestResult();

		double min				= Double.NaN;
		double max				= Double.NaN;

		boolean success = false;

		try
		{
			max = channel.getMaximum_2();
			min = channel.getMinimum_2();
			// NaN stands for a missing bound, so either bound being NaN gives FAILED.
			success = (!Double.isNaN(max) && !Double.isNaN(min));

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
