/*
 * Runs its tests against one live abean. initialize builds and connects it from the type and name
 * set beforehand, performTest hands it to each test, and cleanup destroys it. Callers must set the
 * context, name and type before calling initialize.
 */
package com.selbedor.velrano.channeltest;

import java.util.ArrayList;

import velrano.framework.ApplicationContext;
import velrano.models.Abean;

/**
 * Suite that creates an abean of its type for the remote name set, connects it in the
 * application context's default family, runs its tests on it and destroys it.
 */
public abstract class AbstractAbeanTestSuite implements AbeanTestSuite
{
	private ApplicationContext ctx;

	private String abeanName;

	private Class abeanType;

	private ArrayList tests = new ArrayList();

	private Abean abean;

/**
 * Creates a suite without application context.
 */
public AbstractAbeanTestSuite()
{
}

/**
 * Creates a suite.
 * @param newCtx the application context the abean lives in
 */
public AbstractAbeanTestSuite(ApplicationContext newCtx)
{
	ctx = newCtx;
}

/**
 * Sets the application context the abean lives in.
 */
public void setApplicationContext(ApplicationContext newCtx)
{
	ctx = newCtx;
}

/**
 * Sets the remote name of the abean to test.
 */
public void setAbeanName(String newAbeanName)
{
	abeanName = newAbeanName;
}

/**
 * Sets the class of the abean to test.
 */
public void setAbeanType(Class newAbeanType)
{
	abeanType = newAbeanType;
}

/**
 * @see AbeanTestSuite#addTest(AbeanTest)
 */
public void addTest(AbeanTest test)
{
	tests.add(test);
}

/**
 * @see AbeanTestSuite#getNumberOfTests()
 */
public int getNumberOfTests()
{
	return tests.size();
}

/**
 * @see AbeanTestSuite#getDescription(int)
 */
public TestDescriptor getDescription(int index)
{
	return ((AbeanTest)tests.get(index)).getDescription();
}

/**
 * Creates the abean and connects it.
 * @return SUCCESS when connected, FAILED without name, ERROR when creating or connecting fails
 */
public TestResult initialize()
{
	TestResult result = new TestResult();

	// A missing name gives FAILED. A missing type or context raises an exception in the try, which
	// the catch turns into ERROR.
	if (abeanName == null)
	{
		result.addMessage("No abean chosen.");
		result.setResult(TestResult.FAILED);
		return result;
	}

	try
	{
		// Needs an accessible no-argument constructor. The field is assigned before connect, so an
		// abean whose connect fails is still destroyed by cleanup.
		abean = (Abean)abeanType.newInstance();
		abean.setParent(ctx.getDefaultFamily());
		abean.setRemoteInfo(ctx.createRemoteInfo(abeanName));
		abean.connect();
		result.addMessage("connected to " + abeanName);
		result.setResult(TestResult.SUCCESS);
	}
	catch (Exception e)
	{
		// The message may be null for exceptions that carry none.
		result.addMessage(e.getMessage());
		result.setResult(TestResult.ERROR);
	}

	return result;
}

/**
 * @see AbeanTestSuite#performTest(int)
 */
public TestResult performTest(int index)
{
	if (abean == null)
	{
		TestResult result = new TestResult(TestResult.ERROR);
		result.addMessage("No abean to test.");
		return result;
	}

	// An index outside 0 to getNumberOfTests() - 1 makes the list throw.
	return ((AbeanTest)tests.get(index)).test(abean);
}

/**
 * Destroys the abean.
 * @return SUCCESS
 */
public TestResult cleanup()
{
	TestResult result = new TestResult(TestResult.SUCCESS);

	if (abean != null)
	{
		abean.destroy();
		// Cleared so that a second cleanup does nothing and performTest reports ERROR until
		// initialize runs again.
		abean = null;
		result.addMessage("abean destroyed");
	}

	return result;
}
}
