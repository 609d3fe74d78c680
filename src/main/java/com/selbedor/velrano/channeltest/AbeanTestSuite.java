package com.selbedor.velrano.channeltest;

/**
 * A suite of tests run one after the other on one abean: initialize, performTest for each
 * test, cleanup.
 */
public interface AbeanTestSuite
{
/**
 * Adds a test to the suite.
 * @param test the test
 */
void addTest(AbeanTest test);

/**
 * @return the number of tests in the suite
 */
int getNumberOfTests();

/**
 * @param index index of a test
 * @return the description of the test
 */
TestDescriptor getDescription(int index);

/**
 * Prepares the abean the tests run on.
 * @return the result of the preparation
 */
TestResult initialize();

/**
 * Performs one test.
 * @param index index of the test
 * @return its result
 */
TestResult performTest(int index);

/**
 * Releases the abean.
 * @return the result of the cleanup
 */
TestResult cleanup();
}
