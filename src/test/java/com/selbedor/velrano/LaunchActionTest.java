/*
 * Starts SimulatorSettings to get a running launcher, then fires a LaunchAction for the channel
 * test application. It checks that the action's icon is fully loaded and that exactly one new
 * launchable of that class was added.
 */
package com.selbedor.velrano;

import java.awt.MediaTracker;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import junit.framework.TestCase;

import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;
import com.selbedor.velrano.channeltest.ChannelTestApplication;

/**
 * LaunchAction carries its default icon and launches the named class with the running launcher.
 */
public class LaunchActionTest extends TestCase {

	public void testLaunchesNamedApplication() {
		String home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		// Starting SimulatorSettings through main sets up the shared Launcher used below. Its
		// window is the last entry of before and is destroyed at the end.
		SimulatorSettings.main(new String[0]);
		Launcher launcher = Launcher.getLauncher();
		Launchable[] before = launcher.getLaunchables();
		LaunchAction a = new LaunchAction("Channel test", ChannelTestApplication.class.getName(), launcher, "Velrano");
		// COMPLETE means the icon's image was found and fully loaded.
		assertEquals(MediaTracker.COMPLETE, ((ImageIcon)a.getValue(Action.SMALL_ICON)).getImageLoadStatus());
		a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Channel test"));
		Launchable[] after = launcher.getLaunchables();
		try {
			assertEquals(before.length + 1, after.length);
			assertTrue(after[after.length - 1] instanceof ChannelTestApplication);
		} finally {
			// The launched application and the settings window are destroyed, and velrano.home
			// restored, even when an assertion fails.
			after[after.length - 1].destroy();
			before[before.length - 1].destroy();
			if (home == null)
				System.getProperties().remove("velrano.home");
			else
				System.setProperty("velrano.home", home);
		}
	}
}
