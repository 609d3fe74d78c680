/*
 * Attaches one window listener, created with the plug-in, to the window that holds the panel's
 * content pane. destroy detaches that same instance, which is why it is kept in a field.
 * installPlugIn fails when the content pane has no window ancestor yet.
 */
package com.selbedor.gui.plugins;

import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;
import com.selbedor.gui.framework.Launcher;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;

/**
 * Ends the program when the panel's window is closed and no other launchable of
 * the launcher runs.
 */
public class WindowCloserPlugIn implements PlugIn {

	private CosyApplicationPanel parent;
	private Window window;
	private WindowListener closer = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			Launcher l = Launcher.getLauncher();
			// Exits with status 0 when there is no launcher or the launcher reports no
			// launchables; otherwise the JVM is left running.
			if (l == null || l.getLaunchables().length == 0)
				System.exit(0);
		}
	};

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Listens to the closing of the panel's window.
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		window = SwingUtilities.getWindowAncestor(parent.getContentPane());
		if (window == null)
			throw new PlugInException(this, "The panel is not in a window.", getClass(), null);
		window.addWindowListener(closer);
	}

	/**
	 * Stops listening to the window.
	 */
	public void destroy() {
		if (window != null)
			window.removeWindowListener(closer);
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}
}
