/*
 * Launches a small Velrano application through VelranoLauncher with the Velrano plug-ins, then
 * checks the menu bar it builds and the file its state keeper writes. The application creates an
 * engine without a model in preInitializeModels and returns it from getVelranoEngine. The tests
 * use that engine to check suspension and to find the state file's directory. setUp takes the last
 * registered launchable as the new application, and tearDown destroys it.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.application.state.State;
import com.selbedor.application.state.impl.XMLStateStorage;
import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.framework.Desktop;
import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.gui.framework.LauncherEnvironment;
import com.selbedor.gui.plugins.CosyStandardActionsPlugIn;
import com.selbedor.velrano.VelranoEngine;
import com.selbedor.velrano.VelranoLaunchable;
import com.selbedor.velrano.VelranoLauncher;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import junit.framework.TestCase;

import velrano.framework.DataResourceService;

/**
 * A Velrano application with the Velrano plug-ins, launched by VelranoLauncher.
 */
public class VelranoPlugInsTest extends TestCase {

	/**
	 * The application: an engine without model, a label and the plug-ins.
	 */
	public static class App extends VelranoLaunchable {
		/**
		 * Set only in preInitializeModels, so it stays null until the launchable runs that step.
		 */
		private VelranoEngine engine;

		public App(Launcher l, LauncherEnvironment e, JFrame f) {
			super(l, e, f);
		}

		public App(Launcher l, LauncherEnvironment e, Desktop d, JInternalFrame f) {
			super(l, e, d, f);
		}

		public App(Launcher l, LauncherEnvironment e, JApplet a) {
			super(l, e, a);
		}

		protected void preInitializeModels() {
			engine = new VelranoEngine("VelranoPlugInsTest", null);
		}

		public VelranoEngine getVelranoEngine() {
			return engine;
		}

		public void userInitializeGUI() {
			add(new JLabel("Velrano plug-ins", IconHelper.createIcon("Resources/icons/selbedor/Velrano16.gif"), JLabel.CENTER));
		}

		public void userInitializePlugIns() {
			try {
				installPlugIn(VelranoSystemMenuPlugIn.class);
				installPlugIn(CosyStandardActionsPlugIn.class);
				installPlugIn(AboutPlugIn.class);
				installPlugIn(VelranoStandardActionsPlugIn.class);
				installPlugIn(WindowMenuPlugIn.class);
				installPlugIn(LoggingPlugIn.class);
				installPlugIn(ReportAreaPlugIn.class);
				installPlugIn(VelranoExceptionPanelPlugIn.class);
				installPlugIn(StateKeeperPlugIn.class);
			} catch (PlugInException e) {
				// An install failure comes out of this method as a RuntimeException wrapping the
				// PlugInException.
				throw new RuntimeException(e);
			}
		}
	}

	private App app;

	public VelranoPlugInsTest(String name) {
		super(name);
	}

	protected void setUp() {
		// The launcher gets the application's class name; once main returns, the new application
		// is the last registered launchable.
		VelranoLauncher.main(new String[] { App.class.getName() });
		Launchable[] l = Launcher.getLauncher().getLaunchables();
		app = (App)l[l.length - 1];
	}

	protected void tearDown() {
		app.destroy();
	}

	/**
	 * The menus come from Default/DefaultMenu.txt, the actions go to the menus of their type.
	 */
	public void testMenuBar() {
		JMenuBar bar = app.getJMenuBar();
		// The menus must appear in exactly this order, at indices 0 to 3.
		String[] menus = { "File", "Velrano", "Window", "Help" };
		for (int i = 0; i < menus.length; i++)
			assertEquals(menus[i], bar.getMenu(i).getText());
		// Each action comes first in its menu: Exit under File, Suspend under Velrano, About under
		// Help.
		assertEquals("Exit", bar.getMenu(0).getItem(0).getText());
		assertEquals("Suspend", bar.getMenu(1).getItem(0).getText());
		assertEquals("About", bar.getMenu(3).getItem(0).getText());
		JMenu window = bar.getMenu(2);
		// The Window menu ends with the restore item.
		assertEquals("Restore Settings From ...", window.getItem(window.getItemCount() - 1).getText());
		// Clicking Suspend acts on the engine returned by getVelranoEngine, which then reports
		// itself suspended.
		bar.getMenu(1).getItem(0).doClick();
		assertTrue(app.getVelranoEngine().isSuspended());
	}

	/**
	 * Saving the state keeps the panel's and the window's state side by side in one file.
	 */
	public void testStateKeepersShareFile() throws Exception {
		((StateKeeperPlugIn)app.getPlugIn(StateKeeperPlugIn.class)).saveState();
		// The state file is in the engine's data resource directory. Its name,
		// VelranoPlugInsTest.xml, matches the engine name given in preInitializeModels.
		File dir = new DataResourceService().getResourcePath(app.getVelranoEngine());
		XMLStateStorage storage = new XMLStateStorage();
		FileInputStream in = new FileInputStream(new File(dir, "VelranoPlugInsTest.xml"));
		try {
			// The stream is closed in finally whether or not loading succeeds.
			storage.load(in);
		} finally {
			in.close();
		}
		// The first stored state must hold both a cosy child for the panel and an awt child for
		// the window.
		State state = (State)storage.getStates().get(0);
		assertNotNull(state.getChild("cosy"));
		assertNotNull(state.getChild("awt"));
	}
}
