/*
 * Shows a double in a bold number field under the title, taking its format and editability from
 * the characteristics. The updating flag separates programmatic changes from typing, so only
 * values the user enters reach fireUserValue and the consumers.
 */
package com.selbedor.gui;

import com.selbedor.gui.components.NumberField;
import com.selbedor.gui.displayers.DoubleConsumer;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows a double value in a number field in the format of its characteristics; when the data
 * are editable, the value the user types is sent to the displayer's consumers.
 */
public class DoubleNumberDisplayer extends AbstractDisplayer implements DoubleConsumer {

	private NumberField field = new NumberField();
	/**
	 * True while this class sets the field itself, so the value listener doesn't echo incoming
	 * data back to consumers.
	 */
	private boolean updating;

	/**
	 * Creates the displayer without data source.
	 */
	public DoubleNumberDisplayer() {
		super(new Class[] { DoubleConsumer.class });
		field.setEditable(false);
		field.setFont(field.getFont().deriveFont(Font.BOLD, 18f));
		field.addMouseListener(getPopupManager().getMouseHook());
		field.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// A value change made while updating is true comes from the data source, not from
				// the user.
				if (!updating)
					fireUserValue(new Double(field.getDoubleValue()));
			}
		});
		addCentered(field, true);
	}

	/**
	 * Shows the value.
	 */
	public void updateValue(long timestamp, double value) {
		// Set before and cleared in finally so an exception can't leave user input muted.
		updating = true;
		try {
			field.setDoubleValue(value);
		} finally {
			updating = false;
		}
	}

	/**
	 * Takes the format and editability of the data.
	 */
	protected void characteristicsChanged() {
		Object f = characteristics.get("format");
		// Changing the format may reformat the value and fire a change, which must not count as
		// user input.
		updating = true;
		try {
			field.setFormat(f instanceof String ? (String)f : null);
			field.setEditable(isEditable());
		} finally {
			updating = false;
		}
	}
}
