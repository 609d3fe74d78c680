/*
 * Launchable panel that hosts other launchables as internal frames: Launcher finds the first
 * running Desktop and adds each new internal frame to this desktop pane.
 */
package com.selbedor.gui.framework;

import com.selbedor.gui.core.CosyPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

/**
 * A launchable holding the internal frames of the launchables whose descriptor asks
 * to run as internal frame.
 */
public class Desktop extends CosyPanel {

	/**
	 * Created with the object, so getDesktopPane works even before userInitializeGUI has placed
	 * the pane.
	 */
	private JDesktopPane desktopPane = new JDesktopPane();

	/**
	 * Creates a desktop in a frame.
	 */
	public Desktop(Launcher launcher, LauncherEnvironment env, JFrame owner) {
		super(launcher, env, owner);
	}

	/**
	 * Creates a desktop in an applet.
	 */
	public Desktop(Launcher launcher, LauncherEnvironment env, JApplet owner) {
		super(launcher, env, owner);
	}

	/**
	 * Puts the desktop pane on the panel.
	 */
	public void userInitializeGUI() {
		setLayout(new BorderLayout());
		// Placed in the center of a BorderLayout, the pane takes all of the panel's space.
		add(desktopPane, BorderLayout.CENTER);
		setPreferredSize(new Dimension(800, 600));
		setTitle("Desktop");
	}

	/**
	 * @return the pane the internal frames are added to
	 */
	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}
}
