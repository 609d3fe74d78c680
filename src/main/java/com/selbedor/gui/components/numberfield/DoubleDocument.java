/*
 * Guards a text field by testing every insertion or replacement against a pattern for a whole or
 * partly typed decimal number. The test is applied to the text as it would be after the change.
 */
package com.selbedor.gui.components.numberfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds only a floating point number or the beginning of one: sign,
 * digits, one decimal point and one exponent, with blanks around it (as a printf width gives).
 * An insertion or replacement that would give other text is refused and the text stays as it was.
 */
public class DoubleDocument extends PlainDocument {
	/**
	 * Every part is optional, so the empty text matches and the field can be cleared. E.g.
	 * "-1.5e", " 12 " and "." match, while "1.2.3" and "1 2" do not.
	 */
	private static final String NUMBER = "\\s*[+-]?\\d*\\.?\\d*([eE][+-]?\\d*)?\\s*";

	/**
	 * Inserts s at offset if the resulting text is still (the beginning of) a number.
	 */
	public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
		if (s != null && accepts(offset, 0, s))
			super.insertString(offset, s, a);
	}

	/**
	 * Replaces length characters at offset by s (as setText and typing do) if the resulting text
	 * is still (the beginning of) a number.
	 */
	public void replace(int offset, int length, String s, AttributeSet a) throws BadLocationException {
		// A null replacement counts as a pure deletion, which is tested like any other edit.
		if (accepts(offset, length, s == null ? "" : s))
			super.replace(offset, length, s, a);
	}

	private boolean accepts(int offset, int length, String s) throws BadLocationException {
		String text = getText(0, getLength());
		// Builds the would-be text from the part before offset, the new text, and the part after
		// the replaced length.
		return (text.substring(0, offset) + s + text.substring(offset + length)).matches(NUMBER);
	}
}
