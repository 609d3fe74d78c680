/*
 * Blocks and dims the panel's window while it is being built. installPlugIn requires the content
 * pane to be inside a root pane, installs the glass pane and registers for panel events. The
 * cosyPanelOwnerInitialized callback then calls destroy, which only hides the glass.
 */
package com.selbedor.gui.plugins;

import com.selbedor.gui.core.CosyApplicationPanel;
import com.selbedor.gui.core.CosyPanelEvent;
import com.selbedor.gui.core.CosyPanelListener;
import com.selbedor.gui.core.PlugIn;
import com.selbedor.gui.core.PlugInException;
import com.selbedor.gui.core.PlugInManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Lays a glass pane over the panel's window from installation until the window
 * is built and shown: it dims the window, shows the wait cursor and swallows mouse
 * and key input meanwhile.
 */
public class VitragePlugIn implements PlugIn, CosyPanelListener {

	private CosyApplicationPanel parent;
	private JRootPane rootPane;
	private JComponent glass;

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Shows the glass pane on the window of the panel.
	 */
	public void installPlugIn(PlugInManager manager) throws PlugInException {
		rootPane = parent.getContentPane().getRootPane();
		// getRootPane is null while the content pane is not yet in a window, so installation is
		// refused.
		if (rootPane == null)
			throw new PlugInException(this, "The panel is not in a window.", getClass(), null);
		glass = new JPanel() {
			// The fill is painted here because the panel is non-opaque and Swing would not fill
			// it. The colour's alpha produces the dimming.
			protected void paintComponent(Graphics g) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		glass.setOpaque(false);
		// White at alpha 96 of 255, about 38 percent, washes the window out but leaves it visible.
		glass.setBackground(new Color(255, 255, 255, 96));
		glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Even an empty mouse listener makes the glass receive mouse events, so clicks stop at the
		// glass.
		glass.addMouseListener(new MouseAdapter() {
		});
		glass.addKeyListener(new KeyAdapter() {
		});
		rootPane.setGlassPane(glass);
		glass.setVisible(true);
		parent.addCosyPanelListener(this);
	}

	/**
	 * Takes the glass away.
	 */
	public void destroy() {
		if (glass != null)
			glass.setVisible(false);
	}

	public CosyApplicationPanel getCosyPanelParent() {
		return parent;
	}

	public void setCosyPanelParent(CosyApplicationPanel panel) {
		parent = panel;
	}

	public void cosyComponentAdded(CosyPanelEvent event) {
	}

	public void cosyComponentRemoved(CosyPanelEvent event) {
	}

	public void cosyPanelDestroying(CosyPanelEvent event) {
	}

	/**
	 * The window is shown: takes the glass away.
	 */
	public void cosyPanelOwnerInitialized(CosyPanelEvent event) {
		destroy();
	}
}
