/*
 * Walks the window's component tree depth-first to collect split panes, and stores the divider
 * location of the i-th pane under "divider" + i. restore walks the tree the same way and matches
 * panes by that position, so it only fits a layout with the same split panes in the same order.
 */
package com.selbedor.velrano.plugins;

import com.selbedor.application.state.State;
import com.selbedor.application.state.StateFactory;
import com.selbedor.application.state.StateKeeper;
import com.selbedor.application.state.impl.XMLStateStorage;
import com.selbedor.gui.core.CosyApplicationPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Saves and restores the arrangement of an application panel's window: the divider
 * locations of the split panes between the panel and its plug-ins' panels. The state goes
 * to the XML file path/name.xml as the child "cosy" of the file's state; the other children
 * of that state (e.g. "awt" of <code>AWTStateKeeper</code>) are kept.
 */
public class CosyApplicationStateKeeper implements StateKeeper {

	private static final String CHILD = "cosy";
	private CosyApplicationPanel panel;

	/**
	 * @param panel the application panel
	 */
	public CosyApplicationStateKeeper(CosyApplicationPanel panel) {
		this.panel = panel;
	}

	/**
	 * Writes the divider locations to path/name.xml.
	 */
	public void save(String path, String name) throws Exception {
		ArrayList splits = new ArrayList();
		collect(getRoot(), splits);
		State cosy = StateFactory.createState();
		for (int i = 0; i < splits.size(); i++)
			cosy.putInt("divider" + i, ((JSplitPane)splits.get(i)).getDividerLocation());
		XMLStateStorage.writeChild(new File(path, name + ".xml"), CHILD, cosy);
	}

	/**
	 * Sets the divider locations saved in path/name.xml.
	 * @throws IOException if there is no such file or it holds no panel state
	 */
	public void restore(String path, String name) throws Exception {
		File file = new File(path, name + ".xml");
		// The state is read before collecting, so a missing state throws without touching any
		// pane.
		State cosy = XMLStateStorage.readChild(file, CHILD);
		if (cosy == null)
			throw new IOException("No panel state saved in '" + file + "'.");
		ArrayList splits = new ArrayList();
		collect(getRoot(), splits);
		for (int i = 0; i < splits.size(); i++) {
			// A missing key gives -1 and is skipped: with three panes and a file holding divider0
			// and divider1, the third pane keeps its place.
			int d = cosy.getInt("divider" + i, -1);
			if (d >= 0)
				((JSplitPane)splits.get(i)).setDividerLocation(d);
		}
	}

	private Component getRoot() {
		JRootPane r = SwingUtilities.getRootPane(panel.getContentPane());
		// Outside a root pane, the walk starts at the panel's own content pane.
		return r != null ? r.getContentPane() : panel.getContentPane();
	}

	private static void collect(Component c, ArrayList splits) {
		// A pane is added before the panes inside it, giving a parent-first numbering.
		if (c instanceof JSplitPane)
			splits.add(c);
		if (c instanceof Container) {
			Component[] cs = ((Container)c).getComponents();
			for (int i = 0; i < cs.length; i++)
				collect(cs[i], splits);
		}
	}

}
