/*
 * Checks that a text field backed by DoubleDocument accepts only text that is a number or the
 * start of one, rejecting a whole insertion that would break that.
 */
package com.selbedor.gui.components.numberfield;

import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * A field with a DoubleDocument holds only (the beginning of) a number.
 */
public class DoubleDocumentTest extends TestCase {

	public DoubleDocumentTest(String name) {
		super(name);
	}

	public void testAcceptsOnlyNumbers() throws Exception {
		JTextField field = new JTextField();
		field.setDocument(new DoubleDocument());
		// A leading space, a sign, a decimal point and an exponent are all accepted.
		field.setText(" -1.250e+3");
		assertEquals(" -1.250e+3", field.getText());
		// Whole replacements that are not numbers, or have two points, leave the previous text
		// unchanged.
		field.setText("abc");
		assertEquals(" -1.250e+3", field.getText());
		field.setText("1.2.3");
		assertEquals(" -1.250e+3", field.getText());
		// "-." is accepted as the beginning of a number.
		field.setText("-.");
		assertEquals("-.", field.getText());
		// Inserting "5x" is refused as a whole, while "5" alone gives "-.5".
		field.getDocument().insertString(2, "5x", null);
		assertEquals("-.", field.getText());
		field.getDocument().insertString(2, "5", null);
		assertEquals("-.5", field.getText());
	}
}
