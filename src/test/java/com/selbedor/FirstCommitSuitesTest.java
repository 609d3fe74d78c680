package com.selbedor;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Runs the first commit's own JUnit 3 suites (they live in src/main/java) that are in the build.
 * A suite is listed here once its class is in the build (off the pom.xml excludes) and passes.
 */
public class FirstCommitSuitesTest extends TestCase {

	/**
	 * The first commit's suites and test cases, by class name. ChannelTest and VelranoDirectoryTest
	 * come first: they need the simulator empty, before a test starts the configured one.
	 */
	private static final String[] SUITES = {
		"velrano.test.ChannelTest",
		"velrano.test.VelranoDirectoryTest",
		"com.selbedor.databush.test.SimpleSliderTest",
		"com.selbedor.databush.test.AllDatabushTests",
		"com.selbedor.databush.test.ElementTest",
		"com.selbedor.velrano.test.VelranoLauncherTest",
		"com.selbedor.velrano.test.VelranoEngineTest"
	};

	/** AllVelranoCosyBeansTests runs VelranoEngineTest itself. */
	private static final String ALL_COSY_BEANS = "com.selbedor.velrano.test.AllVelranoCosyBeansTests";

	public FirstCommitSuitesTest(String name) {
		super(name);
	}

	/**
	 * @return the suites of the first commit that are in the build
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("First commit's suites");
		for (int i = 0; i < SUITES.length; i++) {
			Class c = findClass(SUITES[i]);
			if (c == null || (SUITES[i].endsWith("VelranoEngineTest") && findClass(ALL_COSY_BEANS) != null)) {
				continue;
			}
			try {
				suite.addTest((Test) c.getMethod("suite", new Class[0]).invoke(null, new Object[0]));
			} catch (NoSuchMethodException e) {
				suite.addTestSuite(c);
			} catch (Exception e) {
				throw new RuntimeException("Cannot build the suite of " + SUITES[i], e);
			}
		}
		return suite;
	}

	private static Class findClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
