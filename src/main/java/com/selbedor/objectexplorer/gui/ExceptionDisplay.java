/*
 * Shows a Throwable as a dark red label with the look-and-feel error icon, and puts the full stack
 * trace in an HTML tool tip.
 */
package com.selbedor.objectexplorer.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Shows an exception in place of a view that could not be made: its message with an
 * error icon, the stack trace as tool tip.
 */
public class ExceptionDisplay extends JPanel {

	private JLabel label = new JLabel();

	/**
	 * Creates an empty display.
	 */
	public ExceptionDisplay() {
		super(new BorderLayout());
		label.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		label.setForeground(Color.red.darker());
		add(label, BorderLayout.CENTER);
	}

	/**
	 * @param t the exception to show
	 */
	public void setData(Throwable t) {
		String msg = t.getLocalizedMessage();
		// Exceptions without a message show their class name instead.
		label.setText(msg == null ? t.getClass().getName() : msg);
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		// & is escaped before < so the &lt; entities are not escaped a second time. The pre
		// element keeps the trace's line breaks and indentation.
		label.setToolTipText("<html><pre>" + w.toString().replaceAll("&", "&amp;").replaceAll("<", "&lt;") + "</pre></html>");
	}
}
