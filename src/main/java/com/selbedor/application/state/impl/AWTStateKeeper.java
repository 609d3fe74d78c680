/*
 * Saves and restores the geometry of the window holding a component through XMLStateStorage's
 * shared-file helpers. save builds a fresh state of the bounds, plus the extended state for a
 * Frame, and hands it to writeChild, which replaces only the "awt" child of the file's first
 * state. restore reads that child back and applies it. Both calls find the window again through
 * getWindow, so the component may be placed in a window after the keeper is made.
 */
package com.selbedor.application.state.impl;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.application.state.StateKeeper;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Saves and restores the geometry of the window that holds a component (its bounds and, for a
 * frame, whether it is maximized or iconified). The state goes to the XML file path/name.xml as the
 * child "awt" of the file's state; other children of that state, written by other keepers sharing
 * the file, are kept.
 */
public class AWTStateKeeper implements StateKeeper {
	/**
	 * Keepers sharing one file need distinct child names, or each overwrites the other's state.
	 */
	private static final String CHILD = "awt";
	private Component component;

	/**
	 * Creates a keeper for the window of component (or for component itself if it is a window).
	 */
	public AWTStateKeeper(Component component) {
		this.component = component;
	}

	/**
	 * Writes the window's geometry to path/name.xml.
	 */
	public void save(String path, String name) throws Exception {
		Component c = getWindow();
		State awt = StateFactory.createState();
		Rectangle r = c.getBounds();
		awt.putInt("x", r.x);
		awt.putInt("y", r.y);
		awt.putInt("width", r.width);
		awt.putInt("height", r.height);
		if (c instanceof Frame)
			awt.putInt("extendedState", ((Frame)c).getExtendedState());
		XMLStateStorage.writeChild(new File(path, name + ".xml"), CHILD, awt);
	}

	/**
	 * Gives the window the geometry saved in path/name.xml.
	 * @throws IOException if there is no such file or it holds no window geometry
	 */
	public void restore(String path, String name) throws Exception {
		File file = new File(path, name + ".xml");
		State awt = XMLStateStorage.readChild(file, CHILD);
		if (awt == null)
			throw new IOException("No window state saved in '" + file + "'.");
		Component c = getWindow();
		// Each missing value falls back to the window's current one, so a file holding only x and
		// y moves the window without resizing it.
		c.setBounds(awt.getInt("x", c.getX()), awt.getInt("y", c.getY()), awt.getInt("width", c.getWidth()), awt.getInt("height", c.getHeight()));
		if (c instanceof Frame)
			((Frame)c).setExtendedState(awt.getInt("extendedState", ((Frame)c).getExtendedState()));
		c.validate();
	}

	private Component getWindow() {
		if (component instanceof Window)
			return component;
		// A component not yet placed in any window has no ancestor, and the component itself is
		// used instead.
		Window w = SwingUtilities.getWindowAncestor(component);
		return w != null ? w : component;
	}

}
