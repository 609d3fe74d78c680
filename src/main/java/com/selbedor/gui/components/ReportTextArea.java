/*
 * Collects report text in a read-only styled pane. append inserts at the document end and moves
 * the caret there. saveTextToFile asks the user for a file and writes the plain text into it.
 */
package com.selbedor.gui.components;

import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;

/**
 * A text pane of report lines: text is appended at the end (optionally in a style)
 * and the whole text can be saved to a file the user chooses.
 */
public class ReportTextArea extends JTextPane {

	/**
	 * Creates an empty, not editable report area.
	 */
	public ReportTextArea() {
		setEditable(false);
	}

	/**
	 * Appends text at the end in the default style.
	 */
	public void append(String text) {
		append(text, null);
	}

	/**
	 * Appends text at the end and scrolls to it.
	 * @param text the text
	 * @param style its style, or null for the default
	 */
	public void append(String text, Style style) {
		Document d = getDocument();
		try {
			// Inserting at the document length keeps text in arrival order.
			d.insertString(d.getLength(), text, style);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e.getMessage());
		}
		// Moving the caret to the end makes the pane scroll to the newest text.
		setCaretPosition(d.getLength());
	}

	/**
	 * Asks for a file and writes the text into it.
	 */
	public void saveTextToFile() {
		JFileChooser fc = new JFileChooser();
		// A cancelled dialog writes nothing.
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			FileWriter w = new FileWriter(fc.getSelectedFile());
			// getText gives the plain text, so styles are not written.
			w.write(getText());
			w.close();
		} catch (IOException e) {
			// Write failures are reported in a dialog instead of being thrown to the caller.
			JOptionPane.showMessageDialog(this, "Cannot save to " + fc.getSelectedFile() + ": " + e.getMessage(),
				"Save failed", JOptionPane.ERROR_MESSAGE);
		}
	}
}
