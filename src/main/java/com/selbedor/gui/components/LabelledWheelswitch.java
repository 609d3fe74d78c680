/*
 * Arranges a Wheelswitch with title and units labels in a grid bag and exposes the wheelswitch's
 * value, format, limits and arrows through forwarding methods. The panel's own "value" property
 * change repeats each change of the inner wheelswitch, so listeners need not reach inside.
 * setLayoutOrientation rebuilds the grid from scratch and may be called at any time.
 */
package com.selbedor.gui.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A wheelswitch with a title and units. Horizontally the title is left of the digits and the
 * units right of them; vertically the title is above the digits and units. Fires the property
 * change "value" (with itself as source) when the wheelswitch value changes.
 */
public class LabelledWheelswitch extends JPanel {
	private Wheelswitch wheelswitch = new Wheelswitch();
	private JLabel title = new JLabel();
	private JLabel units = new JLabel();

	/**
	 * Creates a wheelswitch showing 0 without title and units.
	 */
	public LabelledWheelswitch() {
		super(new GridBagLayout());
		wheelswitch.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Re-fired from the panel, so listeners see this panel as the source; the old and
				// new values pass unchanged.
				firePropertyChange("value", e.getOldValue(), e.getNewValue());
			}
		});
		// Starts with the horizontal grid, so all three parts are in place before any setter runs.
		setLayoutOrientation(SwingConstants.HORIZONTAL);
	}

	/**
	 * @param value the value shown
	 * @param format printf format of the digits
	 * @param title the title
	 * @param units the units
	 */
	public LabelledWheelswitch(double value, String format, String title, String units) {
		this();
		setFormat(format);
		setValue(value);
		setTitle(title);
		setUnits(units);
	}

	/**
	 * @return the value
	 */
	public double getValue() {
		return wheelswitch.getValue();
	}

	/**
	 * Sets the value, kept inside minimum and maximum.
	 */
	public void setValue(double value) {
		wheelswitch.setValue(value);
	}

	/**
	 * @return the printf format of the digits
	 */
	public String getFormat() {
		return wheelswitch.getFormat();
	}

	/**
	 * @param format printf format of the digits
	 */
	public void setFormat(String format) {
		wheelswitch.setFormat(format);
	}

	/**
	 * @param text the title
	 */
	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * @param text the units
	 */
	public void setUnits(String text) {
		units.setText(text);
	}

	/**
	 * @param min smallest value
	 */
	public void setMinimum(double min) {
		wheelswitch.setMinimum(min);
	}

	/**
	 * @param max largest value
	 */
	public void setMaximum(double max) {
		wheelswitch.setMaximum(max);
	}

	/**
	 * @param enhanced true shows arrow buttons beside the digits
	 */
	public void setEnhanced(boolean enhanced) {
		wheelswitch.setEnhanced(enhanced);
	}

	/**
	 * @param orientation SwingConstants.HORIZONTAL (0): title, digits and units in a row;
	 * VERTICAL (1): title above digits and units
	 */
	public void setLayoutOrientation(int orientation) {
		// Clears the earlier placement so repeated calls do not add the parts twice.
		removeAll();
		boolean vertical = orientation == SwingConstants.VERTICAL;
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 2, 1, 2);
		// Vertically the title spans both columns of row 0; horizontally it takes one cell of a
		// single row.
		c.gridwidth = vertical ? 2 : 1;
		add(title, c);
		c.gridwidth = 1;
		// Row 1 below the title when vertical, row 0 beside it when horizontal; the column follows
		// the previous part in that row.
		c.gridy = vertical ? 1 : 0;
		c.weightx = 1;
		// Vertically the digits lean right and the units (anchored west) lean left, so they meet
		// in the middle of the width.
		c.anchor = vertical ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
		add(wheelswitch, c);
		// Horizontally only the wheelswitch takes extra width; vertically both columns share it.
		c.weightx = vertical ? 1 : 0;
		c.anchor = GridBagConstraints.WEST;
		add(units, c);
		// Needed because the parts were replaced after the panel may already have been laid out.
		revalidate();
	}

	/**
	 * Enables or disables the wheelswitch with the panel.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Title and units are greyed out together with the switch.
		wheelswitch.setEnabled(enabled);
		title.setEnabled(enabled);
		units.setEnabled(enabled);
	}
}
