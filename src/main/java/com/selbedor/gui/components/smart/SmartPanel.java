/*
 * Wraps a content component under a title bar whose buttons move the panel between its place in a
 * SmartRootPane and a dialog of its own, and close it. Floating records the root pane and area,
 * detaches the panel and puts it into a new dialog; docking disposes the dialog and adds the panel
 * back to the recorded root in the recorded area. Dragging the title to a spot in a root pane of
 * the same window detaches the panel and adds it there. Each move and close is reported to
 * SmartPanelListeners and to the context's SmartContextManager.
 */
package com.selbedor.gui.components.smart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * A panel with a title bar (icon, title, buttons). From the title bar it can be moved
 * into a dialog of its own and back, dragged to another area of a
 * <code>SmartRootPane</code> (when DnD is enabled) and closed (when enabled; the
 * vetoable property change "closed" may keep it open).
 */
public class SmartPanel extends JPanel {

	/** Context of the panel, set by <code>SmartRootPane.addComponent</code>. */
	String contextName;

	private JPanel titleBar = new JPanel(new BorderLayout());
	private JLabel titleLabel = new JLabel();
	private JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
	private JButton floatButton = createButton("\u25a1", "Move to a window / back");
	private JButton closeButton = createButton("\u00d7", "Close");
	private JComponent contentPane;
	private HashMap actionButtons = new HashMap();
	private ArrayList listeners = new ArrayList();
	private boolean dndEnabled = false;
	/**
	 * Non-null exactly while the panel floats; the float button and setTitle test it.
	 */
	private JDialog dialog;
	/**
	 * Root pane and area recorded by toDialog so that dock can put the panel back; dockRoot is
	 * null when the panel was not inside a SmartRootPane.
	 */
	private SmartRootPane dockRoot;
	private int dockArea;

	/**
	 * Creates a panel without name, title and icon.
	 */
	public SmartPanel() {
		this(null, null, null);
	}

	/**
	 * @param name name of the panel
	 * @param title title shown in the title bar
	 * @param icon icon shown in the title bar, or null
	 */
	public SmartPanel(String name, String title, Icon icon) {
		super(new BorderLayout());
		setName(name);
		titleLabel.setText(title);
		titleLabel.setIcon(icon);
		titleBar.add(titleLabel, BorderLayout.CENTER);
		titleBar.add(buttons, BorderLayout.EAST);
		buttons.setOpaque(false);
		buttons.add(floatButton);
		buttons.add(closeButton);
		// Closing is off until setCloseEnabled(true) is called.
		closeButton.setVisible(false);
		add(titleBar, BorderLayout.NORTH);
		floatButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (dialog == null)
					toDialog();
				else
					dock();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// One listener serves press, drag and release. A drag starts only when DnD is enabled and
		// the panel is not in a dialog, and only the release of such a drag tries a drop.
		MouseInputAdapter drag = new MouseInputAdapter() {
			private boolean dragging;

			public void mousePressed(MouseEvent e) {
				// Reset on every press, so a click without dragging never drops.
				dragging = false;
			}

			public void mouseDragged(MouseEvent e) {
				if (dndEnabled && dialog == null && !dragging) {
					dragging = true;
					titleBar.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (dragging) {
					dragging = false;
					titleBar.setCursor(Cursor.getDefaultCursor());
					drop(e);
				}
			}
		};
		// Attached to the title label only, so drags start on the label, not on the buttons or the
		// empty part of the bar.
		titleLabel.addMouseListener(drag);
		titleLabel.addMouseMotionListener(drag);
	}

	private static JButton createButton(String text, String tip) {
		JButton b = new JButton(text);
		b.setMargin(new Insets(0, 2, 0, 2));
		b.setToolTipText(tip);
		return b;
	}

	/**
	 * @param c the component shown below the title bar
	 */
	public void setContentPane(JComponent c) {
		// The old content is removed first, so the centre of the layout holds only one component.
		if (contentPane != null)
			remove(contentPane);
		contentPane = c;
		add(c, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * @param title title shown in the title bar (and the dialog)
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
		if (dialog != null)
			dialog.setTitle(title);
	}

	/**
	 * @param enabled true if the panel can be dragged by its title to another area
	 */
	public void setDndEnabled(boolean enabled) {
		dndEnabled = enabled;
	}

	/**
	 * @param enabled true if the title bar has a close button
	 */
	public void setCloseEnabled(boolean enabled) {
		closeButton.setVisible(enabled);
	}

	/**
	 * Adds a button to the title bar, before the panel's own buttons.
	 */
	public void addTitleBarButton(JButton b) {
		b.setMargin(new Insets(0, 0, 0, 0));
		// The float and close buttons are always the last two, so inserting at count - 2 puts the
		// new button just before them. E.g. with [A, float, close], a new B goes to index 1,
		// giving [A, B, float, close].
		buttons.add(b, buttons.getComponentCount() - 2);
		buttons.revalidate();
	}

	/**
	 * Adds a button of the action to the title bar (only its icon, if it has one).
	 */
	public void addTitleBarAction(Action a) {
		JButton b = new JButton(a);
		// A button made from an action shows both its name and its icon; clearing the text leaves
		// only the icon.
		if (a.getValue(Action.SMALL_ICON) != null)
			b.setText(null);
		// Keyed by action, so adding the same action twice replaces the remembered button, and
		// removeTitleBarAction then removes only the later one.
		actionButtons.put(a, b);
		addTitleBarButton(b);
	}

	/**
	 * Removes the button of the action from the title bar.
	 */
	public void removeTitleBarAction(Action a) {
		JButton b = (JButton)actionButtons.remove(a);
		if (b != null) {
			buttons.remove(b);
			buttons.revalidate();
			buttons.repaint();
		}
	}

	/**
	 * @param l listener to add
	 */
	public void addSmartPanelListener(SmartPanelListener l) {
		listeners.add(l);
	}

	/**
	 * @param l listener to remove
	 */
	public void removeSmartPanelListener(SmartPanelListener l) {
		listeners.remove(l);
	}

	/**
	 * Called by SmartContextManager to mark the active panel; null restores the parent's
	 * background.
	 */
	void setTitleBarBackground(Color c) {
		titleBar.setBackground(c);
	}

	/**
	 * Kind 0 is closed, 1 moved, 2 dialog created and 3 dialog closed; the other listener methods
	 * are not fired here. Listeners are copied first, so they may unregister while being notified.
	 */
	private void fire(int kind) {
		SmartPanelEvent e = new SmartPanelEvent(this);
		SmartPanelListener[] l = (SmartPanelListener[])listeners.toArray(new SmartPanelListener[listeners.size()]);
		for (int i = 0; i < l.length; i++) {
			if (kind == 0)
				l[i].panelClosed(e);
			else if (kind == 1)
				l[i].panelMoved(e);
			else if (kind == 2)
				l[i].windowCreated(e);
			else
				l[i].windowClosed(e);
		}
	}

	private void detach() {
		Container p = getParent();
		// A smart container closes the gap the panel leaves; any other parent just loses the panel
		// and is laid out again.
		if (p instanceof SmartContainer)
			((SmartContainer)p).removeComponent(this);
		else if (p != null) {
			p.remove(this);
			p.validate();
			p.repaint();
		}
	}

	/**
	 * Closes the panel unless a vetoable change listener vetoes "closed".
	 */
	public void close() {
		try {
			// Any vetoable change listener can throw PropertyVetoException to keep the panel open,
			// and nothing else then happens.
			fireVetoableChange("closed", Boolean.FALSE, Boolean.TRUE);
		} catch (PropertyVetoException e) {
			return;
		}
		// A floating panel is docked first, which fires the dialog-closed events, so the detach
		// below takes it out of its root pane rather than out of the dialog.
		if (dialog != null)
			dock();
		detach();
		SmartContextManager m = SmartContextManager.getContextManager(contextName);
		if (m != null)
			m.panelClosed(this);
		fire(0);
	}

	private void toDialog() {
		// Both values must be read before detach, while the panel still has its parent and window.
		dockRoot = (SmartRootPane)SwingUtilities.getAncestorOfClass(SmartRootPane.class, this);
		// Outside a split, the area recorded is CENTER.
		dockArea = getParent() instanceof SmartSplitPane ? ((SmartSplitPane)getParent()).getArea(this) : SmartRootPane.CENTER;
		Window w = SwingUtilities.getWindowAncestor(this);
		detach();
		dialog = new JDialog(w, titleLabel.getText());
		// The window's close box must not just hide the dialog. Instead, windowClosing docks the
		// panel, the same as the float button does.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dock();
			}
		});
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(w);
		dialog.setVisible(true);
		fire(2);
		SmartContextManager m = SmartContextManager.getContextManager(contextName);
		if (m != null)
			m.fireDialog(true, this, dialog);
	}

	private void dock() {
		JDialog d = dialog;
		// Cleared before the panel leaves the dialog, so code that tests dialog, such as setTitle
		// or a second click, already sees the docked state.
		dialog = null;
		d.getContentPane().remove(this);
		d.dispose();
		if (dockRoot != null)
			dockRoot.addComponent(dockArea, this, contextName);
		fire(3);
		SmartContextManager m = SmartContextManager.getContextManager(contextName);
		if (m != null)
			m.fireDialog(false, this, d);
	}

	private void drop(MouseEvent e) {
		// Drops only land in the content pane of this panel's own root pane, so a drag cannot
		// reach another window.
		JRootPane rp = getRootPane();
		if (rp == null)
			return;
		Container content = rp.getContentPane();
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), content);
		Component t = SwingUtilities.getDeepestComponentAt(content, p.x, p.y);
		// Dropping onto the panel itself does nothing.
		if (t == null || SwingUtilities.isDescendingFrom(t, this))
			return;
		// Climbs to the enclosing SmartRootPane; a release outside any root pane ends here.
		while (t != null && !(t instanceof SmartRootPane))
			t = t.getParent();
		if (t == null)
			return;
		SmartRootPane root = (SmartRootPane)t;
		Point q = SwingUtilities.convertPoint(content, p, root);
		double x = q.getX() / root.getWidth();
		double y = q.getY() / root.getHeight();
		// The outer quarters pick the side, with left and right checked first. E.g. x 0.1 and y
		// 0.1 give LEFT, x 0.5 and y 0.9 give BOTTOM, and x 0.5 and y 0.5 give CENTER.
		int area = x < 0.25 ? SmartRootPane.LEFT : x > 0.75 ? SmartRootPane.RIGHT
			: y < 0.25 ? SmartRootPane.TOP : y > 0.75 ? SmartRootPane.BOTTOM : SmartRootPane.CENTER;
		// The root's constraints decide; a refused drop leaves the panel where it was.
		if (!root.allowDrop(area, contextName))
			return;
		// The panel is detached only after the target is accepted, so a refused or missed drop
		// never takes it out.
		detach();
		root.addComponent(area, this, contextName);
		fire(1);
	}
}
