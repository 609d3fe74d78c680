/*
 * Joins an existing component and a newly added one in a split, putting the new one on the side
 * named by a SmartRootPane area constant, and undoes the split when one side is removed. A
 * proportional divider position can be asked for before the split has a size; it waits in
 * desiredLocation until the first layout with a real size applies it.
 */
package com.selbedor.gui.components.smart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JSplitPane;

/**
 * Split of two smart components made by <code>SmartRootPane</code>.
 */
public class SmartSplitPane extends JSplitPane implements SmartContainer {

	/**
	 * Below zero means no pending request; doLayout sets it back to -1 once it has been applied.
	 */
	private double desiredLocation = -1;

	SmartSplitPane(int area, Component old, Component added) {
		// TOP or BOTTOM stacks the two components vertically; LEFT, RIGHT and any other area put
		// them side by side.
		super(area == SmartRootPane.TOP || area == SmartRootPane.BOTTOM ? VERTICAL_SPLIT : HORIZONTAL_SPLIT, true);
		boolean first = area == SmartRootPane.LEFT || area == SmartRootPane.TOP;
		setLeftComponent(first ? added : old);
		setRightComponent(first ? old : added);
		// the old content takes the extra space
		setResizeWeight(first ? 0 : 1);
		setBorder(null);
	}

	/**
	 * Sets the divider at this proportion of the size, as soon as the split has a size.
	 * @param location from 0 to 1
	 */
	public void setDesiredProportionalLocation(double location) {
		desiredLocation = location;
		// The same proportion also divides later extra space, so 0.3 keeps the first side at about
		// 30 % while resizing.
		setResizeWeight(location);
		revalidate();
	}

	/**
	 * Applies a pending proportional location before laying out.
	 */
	public void doLayout() {
		// Waits for a real size, since a proportion of a zero size would not give the wanted
		// position; clearing the request first means later user drags are not overridden.
		if (desiredLocation >= 0 && getWidth() > 0 && getHeight() > 0) {
			double d = desiredLocation;
			desiredLocation = -1;
			setDividerLocation(d);
		}
		super.doLayout();
	}

	int getArea(Component c) {
		boolean first = getLeftComponent() == c;
		if (getOrientation() == HORIZONTAL_SPLIT)
			return first ? SmartRootPane.LEFT : SmartRootPane.RIGHT;
		return first ? SmartRootPane.TOP : SmartRootPane.BOTTOM;
	}

	/**
	 * Removes a component and puts the other one in the place of this split.
	 */
	public void removeComponent(Component c) {
		Component other = getLeftComponent() == c ? getRightComponent() : getLeftComponent();
		Container parent = getParent();
		// Both children are detached first so the remaining one can be given to the parent.
		removeAll();
		if (parent instanceof SmartSplitPane) {
			SmartSplitPane sp = (SmartSplitPane)parent;
			if (sp.getLeftComponent() == this)
				sp.setLeftComponent(other);
			else
				sp.setRightComponent(other);
		} else if (parent != null) {
			parent.remove(this);
			parent.add(other, BorderLayout.CENTER);
		}
		if (parent != null) {
			parent.validate();
			parent.repaint();
		}
	}
}
