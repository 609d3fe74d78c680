/*
 * Places a NumberField between a title label and a units label. Every setter forwards to the field
 * or to one label.
 */
package com.selbedor.gui.components;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A number field with a title on its left and units on its right.
 */
public class LabelledNumberField extends JPanel {
	private NumberField field = new NumberField();
	private JLabel title = new JLabel();
	private JLabel units = new JLabel();

	/**
	 * Creates a field holding 0 without title and units.
	 */
	public LabelledNumberField() {
		// Leaves 4-pixel horizontal gaps between title, field and units.
		super(new BorderLayout(4, 0));
		add(title, BorderLayout.WEST);
		// The centre takes the extra width, so the field grows while the labels keep their
		// preferred size.
		add(field, BorderLayout.CENTER);
		add(units, BorderLayout.EAST);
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
	 * @param format printf format of the shown value
	 */
	public void setFormat(String format) {
		field.setFormat(format);
	}

	/**
	 * @param type Double.class or Long.class
	 */
	public void setNumberType(Class type) {
		field.setNumberType(type);
	}

	/**
	 * Sets the shown value.
	 */
	public void setDoubleValue(double value) {
		field.setDoubleValue(value);
	}

	/**
	 * @param editable whether the user may type a value
	 */
	public void setEditable(boolean editable) {
		field.setEditable(editable);
	}
}
