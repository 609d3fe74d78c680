/*
 * Builds one JUnit suite from a fixed list of test class names, loading each by reflection and
 * leaving out classes that are absent from the class path. Each class adds its static suite()
 * result when it has one, otherwise a suite of its test methods, in list order.
 */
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
	 * The first commit's suites and test cases, by class name. ChannelTest, VelranoDirectoryTest and
	 * AllVelranoCosyBeansTests (its first suite is a ChannelTest) come first: they need the simulator
	 * empty, before an engine of the channel model starts the configured one. AEngineTest comes last:
	 * its launchable stays running, and VelranoLauncherTest expects to launch the only one.
	 */
	private static final String[] SUITES = {
		"velrano.test.ChannelTest",
		"velrano.test.VelranoDirectoryTest",
		"com.selbedor.velrano.test.AllVelranoCosyBeansTests",
		"com.selbedor.velrano.test.VelranoLauncherTest",
		"com.selbedor.velrano.test.VelranoEngineTest",
		"com.selbedor.databush.test.SimpleSliderTest",
		"com.selbedor.databush.test.AllDatabushTests",
		"com.selbedor.databush.test.ElementTest",
		"com.selbedor.databush.test.AEngineTest"
	};

	/**
	 * AllVelranoCosyBeansTests runs VelranoEngineTest itself.
	 */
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
			// VelranoEngineTest is skipped whenever AllVelranoCosyBeansTests is present, so it
			// does not run twice.
			if (c == null || (SUITES[i].endsWith("VelranoEngineTest") && findClass(ALL_COSY_BEANS) != null)) {
				continue;
			}
			Test t;
			try {
				t = (Test) c.getMethod("suite", new Class[0]).invoke(null, new Object[0]);
			} catch (NoSuchMethodException e) {
				// A class without suite() falls back to a TestSuite built from its test methods;
				// any other reflective failure stops the whole suite from being built.
				t = new TestSuite(c);
			} catch (Exception e) {
				throw new RuntimeException("Cannot build the suite of " + SUITES[i], e);
			}
			suite.addTest(t);
		}
		return suite;
	}

	private static Class findClass(String name) {
		try {
			// Class.forName also initializes the class; a missing class yields null rather than an
			// exception.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
