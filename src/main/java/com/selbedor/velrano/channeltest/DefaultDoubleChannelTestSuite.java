/*
 * Suite for DoubleChannel beans: both constructors set the bean type after the base constructor
 * runs, and addTest admits only AbstractDoubleChannelTest subclasses.
 */
package com.selbedor.velrano.channeltest;

import velrano.framework.ApplicationContext;
import velrano.models.channel.DoubleChannel;

/**
 * Class implements default suite that is used for testing
 * velrano.models.channel.DoubleChannel.
 */
public class DefaultDoubleChannelTestSuite extends AbstractAbeanTestSuite
{
/**
 * Creates a new default double channel test suite.
 */
public DefaultDoubleChannelTestSuite()
{
	super();
	setAbeanType(DoubleChannel.class);
}

/**
 * Creates a new default double channel test suite.
 */
public DefaultDoubleChannelTestSuite(ApplicationContext ctx)
{
	super(ctx);
	setAbeanType(DoubleChannel.class);
}

/**
 * Adds a test to the suite.
 * @param test The test to add.
 */
public void addTest(AbeanTest test)
{
	// Any other test is refused with an IllegalArgumentException carrying no message, so a
	// long-channel test never enters this suite.
	if (test instanceof AbstractDoubleChannelTest)
		super.addTest(test);
	else
		throw new IllegalArgumentException();
}
}
