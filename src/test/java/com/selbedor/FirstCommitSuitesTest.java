package com.selbedor;

import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;

import java.util.Enumeration;

import junit.extensions.TestSetup;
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
		"com.selbedor.databush.test.AEngineTest",
		"com.selbedor.velrano.test.VelranoLauncherTest",
		"com.selbedor.velrano.test.VelranoEngineTest",
		"com.selbedor.velrano.test.AllVelranoCosyBeansTests"
	};

	/**
	 * Suites that launch an application in each setUp and expect it to be the only one: their
	 * tests run on the configured simulator, each followed by the destruction of the launchables.
	 */
	private static final String[] LAUNCHING = {"com.selbedor.databush.test.AEngineTest"};

	/**
	 * AllVelranoCosyBeansTests runs VelranoEngineTest itself. Its suites run on the configured
	 * simulator, except VelranoAdapterTest, a ChannelTest that needs it empty.
	 */
	private static final String ALL_COSY_BEANS = "com.selbedor.velrano.test.AllVelranoCosyBeansTests";

	private static final String EMPTY_SIMULATOR = "com.selbedor.velrano.test.VelranoAdapterTest";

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
			Test t;
			try {
				t = (Test) c.getMethod("suite", new Class[0]).invoke(null, new Object[0]);
			} catch (NoSuchMethodException e) {
				t = new TestSuite(c);
			} catch (Exception e) {
				throw new RuntimeException("Cannot build the suite of " + SUITES[i], e);
			}
			for (int j = 0; j < LAUNCHING.length; j++) {
				if (LAUNCHING[j].equals(SUITES[i])) {
					t = launching((TestSuite) t);
				}
			}
			if (ALL_COSY_BEANS.equals(SUITES[i])) {
				TestSuite each = new TestSuite(((TestSuite) t).getName());
				for (Enumeration e = ((TestSuite) t).tests(); e.hasMoreElements();) {
					TestSuite s = (TestSuite) e.nextElement();
					each.addTest(EMPTY_SIMULATOR.equals(s.testAt(0).getClass().getName()) ? s : configured(s));
				}
				t = each;
			}
			suite.addTest(t);
		}
		return suite;
	}

	private static Test launching(TestSuite tests) {
		TestSuite each = new TestSuite(tests.getName());
		for (Enumeration e = tests.tests(); e.hasMoreElements();) {
			each.addTest(new TestSetup((Test) e.nextElement()) {
				protected void tearDown() {
					Launcher l = Launcher.getLauncher();
					Launchable[] running = l == null ? new Launchable[0] : l.getLaunchables();
					for (int i = 0; i < running.length; i++) {
						running[i].destroy();
					}
				}
			});
		}
		return configured(each);
	}

	/**
	 * Runs the tests with velrano.home naming the configuration the simulator serves.
	 */
	private static Test configured(Test tests) {
		return new TestSetup(tests) {
			private String home;

			protected void setUp() {
				home = System.getProperty("velrano.home");
				System.setProperty("velrano.home", "Config/Stealth");
			}

			protected void tearDown() {
				if (home == null) {
					System.getProperties().remove("velrano.home");
				} else {
					System.setProperty("velrano.home", home);
				}
			}
		};
	}

	private static Class findClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
