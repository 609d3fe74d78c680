/*
 * Lays out smart panels by nesting splits. The pane holds at most one child, and each added
 * component replaces that child with a SmartSplitPane of the old child and the new component on
 * the requested side. Removal goes to the split holding the component. allowDrop checks drops
 * against optional constraints, using the pane's own context for panels without one.
 */
package com.selbedor.gui.components.smart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A pane of smart panels in areas: a component added to a non-empty pane is split
 * off the present content on the side its area names.
 */
public class SmartRootPane extends JPanel implements SmartContainer {

	/** Area: the whole pane (split right of the content when not empty). */
	public static final int CENTER = 0;
	/** Area: left of the content. */
	public static final int LEFT = 1;
	/** Area: right of the content. */
	public static final int RIGHT = 2;
	/** Area: above the content. */
	public static final int TOP = 3;
	/** Area: below the content. */
	public static final int BOTTOM = 4;

	private String contextName;
	private SmartRootPaneConstraints constraints;

	/**
	 * @param name name of the pane
	 * @param contextName context of panels dropped here without a context of their own
	 */
	public SmartRootPane(String name, String contextName) {
		super(new BorderLayout());
		setName(name);
		this.contextName = contextName;
	}

	/**
	 * Adds a component in an area.
	 * @param area one of the area constants
	 * @param c the component
	 * @param contextName context the component (if a smart panel) belongs to
	 */
	public void addComponent(int area, Component c, String contextName) {
		if (c instanceof SmartPanel)
			((SmartPanel)c).contextName = contextName;
		if (getComponentCount() == 0)
			add(c, BorderLayout.CENTER);
		else {
			Component old = getComponent(0);
			remove(old);
			// The old content, possibly itself a split, becomes one side. E.g. adding A, then B at
			// LEFT, then C at TOP gives a TOP split of (a LEFT split of A and B) and C.
			add(new SmartSplitPane(area, old, c), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/**
	 * Removes a component; the split it was in gives its place to the other side.
	 */
	public void removeComponent(Component c) {
		Container p = c.getParent();
		if (p == this)
			remove(c);
		else if (p instanceof SmartSplitPane)
			((SmartSplitPane)p).removeComponent(c);
		revalidate();
		repaint();
	}

	/**
	 * @param constraints the rules for drops into this pane, or null for none
	 */
	public void setConstraints(SmartRootPaneConstraints constraints) {
		this.constraints = constraints;
	}

	boolean allowDrop(int area, String context) {
		if (context == null)
			context = contextName;
		// Without constraints, every area is allowed.
		return constraints == null || constraints.allowDrop(area, context);
	}
}
