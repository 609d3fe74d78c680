/*
 * Suite for LongChannel beans: both constructors set the bean type after the base constructor
 * runs, and addTest admits only AbstractLongChannelTest subclasses.
 */
package com.selbedor.velrano.channeltest;

import velrano.framework.ApplicationContext;
import velrano.models.channel.LongChannel;

/**
 * Class implements default suite that is used for testing
 * velrano.models.channel.LongChannel.
 */
public class DefaultLongChannelTestSuite extends AbstractAbeanTestSuite
{
/**
 * Creates a new default long channel test suite.
 */
public DefaultLongChannelTestSuite()
{
	super();
	setAbeanType(LongChannel.class);
}

/**
 * Creates a new default long channel test suite.
 */
public DefaultLongChannelTestSuite(ApplicationContext ctx)
{
	super(ctx);
	setAbeanType(LongChannel.class);
}

/**
 * Adds a test to the suite.
 * @param test The test to add.
 */
public void addTest(AbeanTest test)
{
	// Any other test is refused with an IllegalArgumentException carrying no message, so a
	// double-channel test never enters this suite.
	if (test instanceof AbstractLongChannelTest)
		super.addTest(test);
	else
		throw new IllegalArgumentException();
}
}
