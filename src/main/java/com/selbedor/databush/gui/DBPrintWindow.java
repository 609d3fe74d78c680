/*
 * Shows a text report of a DataBush, printed by Utilities.printFormated, inside a ReportWindow.
 * The inner EventHandler is registered as a ReportWindowListener; when this window fires its
 * update action, update empties a reused StringWriter, prints the DataBush into it and passes the
 * text to append. init must supply the DataBush first; until then update returns without output.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.accessories.Utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.EventObject;

public class DBPrintWindow extends ReportWindow {
	private DataBush dataBush;

	/**
	 * Acts only on update events whose source is this window.
	 */
	class EventHandler implements ReportWindowListener {
		public void updateButtonAction_actionPerformed(EventObject newEvent) {
			if (newEvent.getSource() == DBPrintWindow.this)
				updateAction(newEvent);
		}
	};

	EventHandler eventHandler = new EventHandler();
	private String parentApplicationTitle;
	
	/**
	 * Reused buffer for every report; update empties it before each print.
	 */
	private StringWriter writer = new StringWriter(1000);

public DBPrintWindow() {
	super();
	initialize();
}
/**
 * Any failure during update is printed to stdout instead of reaching the caller.
 */
private void updateAction(java.util.EventObject newEvent) {
	try {
		update();
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * Get the DataBush property value.
 * @return DataBush
 */
public DataBush getDataBush() {
	return dataBush;
}
/**
 * Get the ParentApplicationTitle property value.
 * @return String
 */
public String getParentApplicationTitle() {
	return parentApplicationTitle;
}
/**
 * Prints an uncaught exception to stdout.
 */
private void handleException(Throwable exception) {

	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Sets the DataBush and, through setParentApplicationTitle, the window title; nothing is printed
 * until the next update.
 */
public void init(DataBush newDataBush, String title) {
	dataBush = newDataBush;
	
	setParentApplicationTitle(title);
}
/**
 * Registers the update listener.
 */
private void initConnections() throws java.lang.Exception {
	addReportWindowListener(eventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("DBPrintWindow");
		initConnections();
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		com.selbedor.databush.gui.DBPrintWindow aDBPrintWindow;
		aDBPrintWindow = new com.selbedor.databush.gui.DBPrintWindow();
		aDBPrintWindow.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		aDBPrintWindow.show();
		java.awt.Insets insets = aDBPrintWindow.getInsets();
		// Grows the window by its insets, which are known only once the window has been shown.
		aDBPrintWindow.setSize(aDBPrintWindow.getWidth() + insets.left + insets.right, aDBPrintWindow.getHeight() + insets.top + insets.bottom);
		aDBPrintWindow.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of com.selbedor.databush.gui.DBPrintWindow");
		exception.printStackTrace(System.out);
	}
}
/**
 * Set the ParentApplicationTitle property value.
 * @param newParentApplicationTitle String
 */
public void setParentApplicationTitle(String newParentApplicationTitle) {
	this.parentApplicationTitle = newParentApplicationTitle;
	// For a parent title X the window title reads DB Input Format Print - [X].
	setTitle("DB Input Format Print - [" + parentApplicationTitle + "]");
}
public void update() {
	if (dataBush == null)
		return;

	// Deletes all earlier content of the shared buffer; without this each update would pass every
	// previous report to append again.
	writer.getBuffer().delete(0, writer.getBuffer().length());
	Utilities.printFormated(dataBush, new PrintWriter(writer));
	append(writer.toString());
}
}
