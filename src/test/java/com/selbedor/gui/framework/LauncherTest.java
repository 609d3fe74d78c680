/*
 * Tests the Launcher's life cycle with a test launcher and a test launchable that log their hooks
 * into the static list log. setUp clears the log and moves any global launcher aside, so
 * Launcher.main creates a TestLauncher. tearDown destroys that launcher and puts the old one back.
 * The tests check the hook order, the argument passing, the launchables list before and after
 * destroy, and the exception for an unknown class.
 */
package com.selbedor.gui.framework;

import com.selbedor.gui.core.CosyPanel;
import com.selbedor.gui.core.CosyPanelEvent;
import com.selbedor.gui.core.CosyPanelListener;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * A launch runs the launchable's hooks in the order of the life cycle, appends it to the
 * launchables and drops it again when it is destroyed.
 */
public class LauncherTest extends TestCase {

	/**
	 * Static, because the hooks run in instances that the launcher creates itself. Cleared in
	 * setUp before every test.
	 */
	static ArrayList log = new ArrayList();

	/** Launcher without modeling layer, which keeps the JVM when the last launchable goes. */
	public static class TestLauncher extends Launcher {
		public TestLauncher() {
			setShutdown(false);
		}
		protected String[] getPropertyPrefixes() {
			return new String[] { "h8test." };
		}
		protected void prepareModelingLayer() {
			log.add("prepareModelingLayer");
		}
		protected Icon getSplashScreenIcon() {
			return null;
		}
		protected Application initializeModelingLayer(Launchable l) {
			log.add("initializeModelingLayer");
			// Checked in the first test as the launchable's application.
			return new DefaultApplication();
		}
	}

	/** Launchable recording its hooks. */
	public static class TestApp extends CosyPanel implements CosyPanelListener {
		/**
		 * One constructor for each kind of host: frame, internal frame on a desktop, or applet.
		 */
		public TestApp(Launcher l, LauncherEnvironment e, JFrame f) {
			super(l, e, f);
		}
		public TestApp(Launcher l, LauncherEnvironment e, Desktop d, JInternalFrame f) {
			super(l, e, d, f);
		}
		public TestApp(Launcher l, LauncherEnvironment e, JApplet a) {
			super(l, e, a);
		}
		protected void preInitializeModels() {
			log.add("preInitializeModels");
		}
		public void initializeSmartFramework() {
			// The framework's own setup runs first, so this log entry follows it.
			super.initializeSmartFramework();
			log.add("initializeSmartFramework");
		}
		public void userInitializeGUI() {
			log.add("userInitializeGUI");
			setSize(200, 100);
		}
		public void userInitializePlugIns() {
			log.add("userInitializePlugIns");
			// The app registers itself as listener here, so only later panel events are logged:
			// owner initialized and destroying.
			addCosyPanelListener(this);
		}
		protected void userAllInitializationsDone() {
			log.add("userAllInitializationsDone");
		}
		public void cosyComponentAdded(CosyPanelEvent e) {
		}
		public void cosyComponentRemoved(CosyPanelEvent e) {
		}
		public void cosyPanelDestroying(CosyPanelEvent e) {
			log.add("cosyPanelDestroying");
		}
		public void cosyPanelOwnerInitialized(CosyPanelEvent e) {
			// Records whether the window is already visible when the owner-initialized event
			// arrives; the first test expects true.
			log.add("cosyPanelOwnerInitialized " + SwingUtilities.getWindowAncestor(this).isVisible());
		}
	}

	/** Lets TestApp run more than once: without a descriptor a running one is brought to front. */
	public static class TestAppDescriptor extends DefaultLaunchableDescriptor {
		public TestAppDescriptor() {
			super(false, true, false, true);
		}
	}

	public LauncherTest(String name) {
		super(name);
	}

	/**
	 * The global launcher that was active before the test, restored in tearDown.
	 */
	private Launcher running;

	/**
	 * Sets a launcher of another test aside, so that the launches here create a TestLauncher.
	 */
	protected void setUp() {
		log.clear();
		// Launcher.launcher is a static, JVM-wide field, so leaving it set would make
		// Launcher.main reuse another test's launcher.
		running = Launcher.launcher;
		Launcher.launcher = null;
	}

	protected void tearDown() {
		// Destroys the launcher that this test created before the earlier one is put back.
		if (Launcher.getLauncher() != null)
			Launcher.getLauncher().destroyLauncher();
		Launcher.launcher = running;
	}

	public void testLaunchRunsHooksInOrder() {
		// The first argument names the launchable class; the rest become the command-line
		// arguments, here only "arg".
		Launcher.main(TestLauncher.class, new String[] { TestApp.class.getName(), "arg" });
		Launcher l = Launcher.getLauncher();
		// The full hook order, from preparing the modeling layer to the final initialization hook.
		assertEquals("[prepareModelingLayer, preInitializeModels, initializeModelingLayer, initializeSmartFramework, "
			+ "userInitializeGUI, userInitializePlugIns, cosyPanelOwnerInitialized true, userAllInitializationsDone]", log.toString());
		assertEquals(1, l.getLaunchables().length);
		TestApp app = (TestApp)l.getLaunchables()[0];
		assertSame(l.getEnvironment(), app.getLauncherEnvironment());
		assertEquals(1, l.getEnvironment().getCommandLineArgs().length);
		assertEquals("arg", l.getEnvironment().getCommandLineArgs()[0]);
		assertTrue(app.getApplication() instanceof DefaultApplication);
	}

	public void testDestroyedLaunchableLeavesTheList() {
		Launcher.main(TestLauncher.class, new String[] { TestApp.class.getName() });
		// A second launch adds a second launchable instead of fronting the first; the list then
		// holds two.
		Launcher.main(TestLauncher.class, new String[] { TestApp.class.getName() });
		Launcher l = Launcher.getLauncher();
		assertEquals(2, l.getLaunchables().length);
		TestApp first = (TestApp)l.getLaunchables()[0];
		JFrame frame = (JFrame)SwingUtilities.getWindowAncestor(first);
		// destroy removes the first from the list, fires cosyPanelDestroying, and disposes its
		// frame, so it is no longer displayable.
		first.destroy();
		assertEquals(1, l.getLaunchables().length);
		assertNotSame(first, l.getLaunchables()[0]);
		assertTrue(log.contains("cosyPanelDestroying"));
		assertFalse(frame.isDisplayable());
	}

	public void testUnknownClassIsALauncherException() {
		try {
			// An unknown class must surface as a LauncherException caused by
			// ClassNotFoundException; fail() catches a launch that does not throw.
			Launcher.main(TestLauncher.class, new String[] { "no.such.Application" });
			fail();
		} catch (LauncherException e) {
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}
}
