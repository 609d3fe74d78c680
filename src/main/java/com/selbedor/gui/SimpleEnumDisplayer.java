/*
 * Displays the latest value of a data source in a large bold centred label. It registers only as
 * an object consumer, so a value of any type can arrive. Numbers go through the displayer's
 * inherited format; everything else goes through String.valueOf.
 */
package com.selbedor.gui;

import com.selbedor.gui.displayers.ObjectConsumer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows an object value as text: numbers in the format of the characteristics, other values as
 * their string.
 */
public class SimpleEnumDisplayer extends AbstractDisplayer implements ObjectConsumer {

	private JLabel text = new JLabel(" ", SwingConstants.CENTER);

	/**
	 * Creates the displayer without data source.
	 */
	public SimpleEnumDisplayer() {
		super(new Class[] { ObjectConsumer.class });
		text.setFont(text.getFont().deriveFont(Font.BOLD, 18f));
		text.addMouseListener(getPopupManager().getMouseHook());
		add(text, BorderLayout.CENTER);
	}

	/**
	 * Shows the value.
	 */
	public void updateValue(long timestamp, Object value) {
		// Any Number subtype, e.g. an Integer 3, is widened to the double 3.0 before formatting,
		// and a null value shows as "null".
		text.setText(value instanceof Number ? format(((Number)value).doubleValue()) : String.valueOf(value));
	}
}
