package com.selbedor.gui;

import com.selbedor.gui.components.NumberField;
import com.selbedor.gui.displayers.DoubleConsumer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Shows a double value in a number field in the format of its characteristics; when the data
 * are editable, the value the user types is sent to the displayer's consumers.
 */
public class DoubleNumberDisplayer extends AbstractDisplayer implements DoubleConsumer {

	private NumberField field = new NumberField();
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
				if (!updating)
					fireUserValue(new Double(field.getDoubleValue()));
			}
		});
		JPanel center = new JPanel(new GridBagLayout());
		center.add(field, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		add(center, BorderLayout.CENTER);
	}

	/**
	 * Shows the value.
	 */
	public void updateValue(long timestamp, double value) {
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
		updating = true;
		try {
			field.setFormat(f instanceof String ? (String)f : null);
			field.setEditable(isEditable());
		} finally {
			updating = false;
		}
	}
}
