/*
 * Starts TrendDemo through its main with velrano.home pointed at Config/Stealth, then drives it
 * through its Swing components. The test takes the demo to be the last launchable registered with
 * the launcher. It selects and applies a channel in the selector, checks that the trend plots that
 * channel and that values arrive, then toggles the connection with a button. Clicks run on the
 * event thread and wait for the handler, so each assertion sees the click's result. tearDown
 * destroys the demo before restoring the previous velrano.home.
 */
package com.selbedor.velrano.test;

import java.awt.Component;
import java.awt.Container;

import javax.naming.Binding;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import velrano.models.Connectable;

import com.selbedor.gui.framework.Launchable;
import com.selbedor.gui.framework.Launcher;

/**
 * TrendDemo started by its main: a channel applied in the navigator is connected and plotted
 * by the trend; the button toggles its connection.
 */
public class TrendDemoTest extends TestCase {
	private String home;
	private TrendDemo demo;

	protected void setUp() {
		// The previous value is kept (null if unset) so tearDown can restore it or remove the
		// property.
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		TrendDemo.main(new String[0]);
		Launchable[] l = Launcher.getLauncher().getLaunchables();
		// The cast relies on main having registered the demo last; any launchable registered after
		// it would make the cast fail.
		demo = (TrendDemo)l[l.length - 1];
	}

	protected void tearDown() {
		demo.destroy();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * invokeAndWait returns only after the click handler has run. A missing button gives null here
	 * and a NullPointerException inside run.
	 */
	private static void click(final Container c, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button(c, text).doClick();
			}
		});
	}

	/**
	 * Depth-first search through nested containers, returning the first button whose text matches
	 * exactly, or null if none matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText()))
				return (AbstractButton)k;
			// k is reused to hold the result of the nested search, so a non-null result is already
			// the button.
			if (k instanceof Container && (k = button((Container)k, text)) != null)
				return (AbstractButton)k;
		}
		return null;
	}

	public void testPlotsAppliedChannelAndToggles() throws Exception {
		demo.selector.addToSelected(new Binding[] { new Binding("velrano-Simulator/CAR/speed", null) });
		click(demo.selector, "Apply");
		assertSame(demo.channel, demo.trend.getDoubleProperty());
		assertEquals(Connectable.CONNECTED, demo.channel.getConnectionStatus());
		// Polls at most 50 times at 100 ms, about 5 seconds, until the latest received value
		// reaches 50.
		for (int i = 0; i < 50 && demo.channel.getLatestReceivedValue() < 50; i++)
			Thread.sleep(100);
		assertTrue(demo.channel.getLatestReceivedValue() >= 50);

		// The same button is clicked twice: the first click disconnects the channel and the second
		// connects it again.
		click(demo, "CONNECT/DISCONNECT");
		assertEquals(Connectable.DISCONNECTED, demo.channel.getConnectionStatus());
		click(demo, "CONNECT/DISCONNECT");
		assertEquals(Connectable.CONNECTED, demo.channel.getConnectionStatus());
	}
}
