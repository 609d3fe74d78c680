package com.selbedor.databush.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window for displaying a string. It is extending ToggledWindow class.
 * 
 */
public class ReportWindow extends ToggledWindow {

	private JPanel ivjButtonsPane = null;

	private FlowLayout ivjButtonsPaneFlowLayout = null;

	private JButton ivjClearButton = null;

	private JCheckBox ivjClearOnUpdateBhBox = null;

	protected transient com.selbedor.databush.gui.ReportWindowListener fieldReportWindowListenerEventMulticaster = null;

	private JScrollPane ivjReportTextScroll = null;

	private JTextArea ivjReportText = null;

	private JPanel ivjToggledWindowContentPane = null;

	private BorderLayout ivjToggledWindowContentPaneBorderLayout = null;

	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The buttons can be matched by identity because each getter builds its component once
			// and then returns the same instance.
			if (e.getSource() == ReportWindow.this.getClearButton())
				connEtoM1(e);
			if (e.getSource() == ReportWindow.this.getRefreshButton())
				connEtoC2(e);
			if (e.getSource() == ReportWindow.this.getSaveToFileButton())
				connEtoC1(e);
		}
	};

	IvjEventHandler ivjEventHandler = new IvjEventHandler();

	private JButton ivjRefreshButton = null;

	private ExtendedFileChooser ivjFileChooser = null;

	private JButton ivjSaveToFileButton = null;

	private JTextArea fieldTextArea = new JTextArea();

	private SimpleDateFormat dateFormat;

	public ReportWindow() {
		super();
		initialize();
		// The format is set after initialize(). Building the components does not use it, only
		// firing an event does.
		dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	}

	/**
	 * Adds a listener that listens to events from this window, such as pressing
	 * the update/refresh button.
	 * 
	 * @param newListener
	 *            com.selbedor.databush.gui.ReportWindowListener
	 */
	public void addReportWindowListener(ReportWindowListener newListener) {
		// The combined listener returned by the multicaster replaces the field.
		// fireReportWindowEvent tests this field for null.
		fieldReportWindowListenerEventMulticaster = ReportWindowListenerEventMulticaster
				.add(fieldReportWindowListenerEventMulticaster, newListener);
	}

	/**
	 * Appends a string on the end of the text in this window.
	 * 
	 * @param text
	 *            a string to be appended to the text in this window
	 */
	public void append(String text) {
		getReportText().append(text);
	}

	/**
	 * connEtoC1: (SaveToFileButton.action.actionPerformed(java.util.EventObject) -->
	 * ReportWindow.saveToFileButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC1(java.awt.event.ActionEvent arg1) {
		try {
			this.saveToFileButton_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	/**
	 * connEtoC2: (RefreshButton.action.actionPerformed(java.util.EventObject) -->
	 * ReportWindow.fireReportWindowEvent(Ljava.util.EventObject;)V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			// The event passed on is a new one whose source is this window, not the button's
			// action event.
			this.fireReportWindowEvent(new java.util.EventObject(this));
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	/**
	 * connEtoM1: (ClearButton.action.actionPerformed(java.util.EventObject) --> ReportText.setText()V)
	 * 
	 * @param arg1
	 *            java.awt.event.ActionEvent
	 */
	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			// Clear always empties the area, whatever the Clear On Print setting.
			this.getReportText().setText(new String());
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}

	/**
	 * Appends a header with the current date to the text and notifies the
	 * listeners. Does nothing if there are no listeners.
	 */
	public void fireReportWindowEvent(java.util.EventObject newEvent) {
		// The early return comes before clearing and before the header, so with no listener
		// registered, pressing Print to Screen leaves the text untouched.
		if (fieldReportWindowListenerEventMulticaster == null) {
			return;
		}

		// The clear happens first, so the header and whatever the listeners append land in an
		// emptied area.
		if (getClearOnUpdate()) {
			setText("");
		}

		// The header is built in memory and appended in one call. It is a blank line, "PRINTED
		// ON", a tab, the formatted time and another blank line, each ending with the platform
		// line separator.
		StringWriter sw = new StringWriter();
		PrintWriter p = new PrintWriter(sw);
		p.println();
		p.print("PRINTED ON\t");
		// dateFormat must be non-null here. A null format throws after the optional clear, and the
		// listeners are then not notified.
		p.println(dateFormat.format(new Date()));
		p.println();
		p.close();
		append(sw.toString());

		// Listeners are notified only after the header is in place, so text they append follows
		// it.
		fieldReportWindowListenerEventMulticaster.updateButtonAction_actionPerformed(newEvent);
	}

	/**
	 * Return the ButtonsPane property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getButtonsPane() {
		if (ivjButtonsPane == null) {
			try {
				ivjButtonsPane = new JPanel();
				ivjButtonsPane.setName("ButtonsPane");
				ivjButtonsPane.setLayout(getButtonsPaneFlowLayout());
				ivjButtonsPane.setMinimumSize(new java.awt.Dimension(283, 39));
				// The field was assigned above, so this nested getButtonsPane() returns it instead
				// of recursing again.
				getButtonsPane().add(getClearOnUpdateBhBox(), getClearOnUpdateBhBox().getName());
				getButtonsPane().add(getClearButton(), getClearButton().getName());
				getButtonsPane().add(getRefreshButton(), getRefreshButton().getName());
				getButtonsPane().add(getSaveToFileButton(), getSaveToFileButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonsPane;
	}

	/**
	 * Return the ButtonsPaneFlowLayout property value.
	 * 
	 * @return FlowLayout
	 */
	private FlowLayout getButtonsPaneFlowLayout() {
		// The local variable shadows the field, which is never assigned. A new layout is built on
		// every call.
		java.awt.FlowLayout ivjButtonsPaneFlowLayout = null;
		try {
			ivjButtonsPaneFlowLayout = new java.awt.FlowLayout();
			ivjButtonsPaneFlowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			ivjButtonsPaneFlowLayout.setVgap(5);
			ivjButtonsPaneFlowLayout.setHgap(5);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		;
		return ivjButtonsPaneFlowLayout;
	}

	/**
	 * Return the ClearButton property value.
	 * 
	 * @return JButton
	 */
	private JButton getClearButton() {
		if (ivjClearButton == null) {
			try {
				ivjClearButton = new JButton();
				ivjClearButton.setName("ClearButton");
				ivjClearButton.setText("Clear");
				ivjClearButton.setMaximumSize(new java.awt.Dimension(65, 25));
				ivjClearButton.setActionCommand("Clear");
				ivjClearButton.setMinimumSize(new java.awt.Dimension(65, 25));
				ivjClearButton.setMargin(new java.awt.Insets(2, 7, 2, 7));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjClearButton;
	}

	/**
	 * Returns true if text area is set to be cleaned on the next update event.
	 * 
	 */
	public boolean getClearOnUpdate() {
		// The checkbox itself holds this setting, so a user click and setClearOnUpdate change the
		// same state.
		return getClearOnUpdateBhBox().isSelected();
	}

	/**
	 * Return the ClearOnUpdateBhBox property value.
	 * 
	 * @return JCheckBox
	 */
	private JCheckBox getClearOnUpdateBhBox() {
		if (ivjClearOnUpdateBhBox == null) {
			try {
				ivjClearOnUpdateBhBox = new JCheckBox();
				ivjClearOnUpdateBhBox.setName("ClearOnUpdateBhBox");
				ivjClearOnUpdateBhBox.setText("Clear On Print");
				ivjClearOnUpdateBhBox.setMaximumSize(new java.awt.Dimension(119, 25));
				ivjClearOnUpdateBhBox.setMinimumSize(new java.awt.Dimension(119, 25));
				ivjClearOnUpdateBhBox.setActionCommand("Clear On Update");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjClearOnUpdateBhBox;
	}

	/**
	 * Returns the date format used for printing the date in the header of the report.
	 * 
	 */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Return the FileChooser property value.
	 * 
	 * @return ExtendedFileChooser
	 */
	private ExtendedFileChooser getFileChooser() {
		if (ivjFileChooser == null) {
			try {
				ivjFileChooser = new com.selbedor.databush.gui.ExtendedFileChooser();
				ivjFileChooser.setName("FileChooser");
				ivjFileChooser.setBounds(322, 416, 500, 300);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFileChooser;
	}

	/**
	 * Return the RefreshButton property value.
	 * 
	 * @return JButton
	 */
	private JButton getRefreshButton() {
		if (ivjRefreshButton == null) {
			try {
				ivjRefreshButton = new JButton();
				ivjRefreshButton.setName("RefreshButton");
				ivjRefreshButton.setText("Print to Screen");
				ivjRefreshButton.setMaximumSize(new java.awt.Dimension(115, 27));
				ivjRefreshButton.setActionCommand("Update");
				ivjRefreshButton.setPreferredSize(new java.awt.Dimension(115, 27));
				ivjRefreshButton.setMinimumSize(new java.awt.Dimension(115, 27));
				ivjRefreshButton.setMargin(new java.awt.Insets(2, 7, 2, 7));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRefreshButton;
	}

	/**
	 * Return the ReportText property value.
	 * 
	 * @return JTextArea
	 */
	private JTextArea getReportText() {
		if (ivjReportText == null) {
			try {
				ivjReportText = new JTextArea();
				ivjReportText.setName("ReportText");
				// With a tab size of 24, the date in the header starts at column 24. "PRINTED ON"
				// is 10 characters, so the tab fills the other 14. The monospaced font keeps such
				// columns aligned.
				ivjReportText.setTabSize(24);
				ivjReportText.setText("");
				ivjReportText.setColumns(50);
				ivjReportText.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
				ivjReportText.setBounds(0, 0, 160, 120);
				ivjReportText.setMargin(new java.awt.Insets(0, 7, 0, 7));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjReportText;
	}

	/**
	 * Return the ReportTextScroll property value.
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getReportTextScroll() {
		if (ivjReportTextScroll == null) {
			try {
				ivjReportTextScroll = new JScrollPane();
				ivjReportTextScroll.setName("ReportTextScroll");
				// The field is already set, so getReportTextScroll() returns it rather than
				// recursing.
				getReportTextScroll().setViewportView(getReportText());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjReportTextScroll;
	}

	/**
	 * Return the SaveToFileButton property value.
	 * 
	 * @return JButton
	 */
	private JButton getSaveToFileButton() {
		if (ivjSaveToFileButton == null) {
			try {
				ivjSaveToFileButton = new JButton();
				ivjSaveToFileButton.setName("SaveToFileButton");
				ivjSaveToFileButton.setText("Save To File...");
				ivjSaveToFileButton.setMaximumSize(new java.awt.Dimension(95, 27));
				ivjSaveToFileButton.setPreferredSize(new java.awt.Dimension(95, 27));
				ivjSaveToFileButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
				ivjSaveToFileButton.setMinimumSize(new java.awt.Dimension(95, 27));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSaveToFileButton;
	}

	/**
	 * This method returns the window's text as String.
	 * 
	 * @return A String value of the window's text.
	 */
	public String getText() {
		return getReportText().getText();
	}

	/**
	 * Returns the window's text area. <b>It is not recommended to use this
	 * function.</b>
	 * 
	 * @return A reference to the window's text area.
	 */
	public JTextArea getTextArea() {
		return getReportText();
	}

	/**
	 * Return the ToggledWindowContentPane property value.
	 * 
	 * @return JPanel
	 */
	private JPanel getToggledWindowContentPane() {
		if (ivjToggledWindowContentPane == null) {
			try {
				ivjToggledWindowContentPane = new JPanel();
				ivjToggledWindowContentPane.setName("ToggledWindowContentPane");
				ivjToggledWindowContentPane.setLayout(getToggledWindowContentPaneBorderLayout());
				// Integer.MAX_VALUE in both directions, so the layout never caps the pane's size.
				ivjToggledWindowContentPane.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
				ivjToggledWindowContentPane.setMinimumSize(new java.awt.Dimension(283, 61));
				ivjToggledWindowContentPane.setBounds(0, 0, 0, 0);
				// Buttons go along the bottom edge, and the scrolled text takes all remaining
				// space.
				getToggledWindowContentPane().add(getButtonsPane(), "South");
				getToggledWindowContentPane().add(getReportTextScroll(), "Center");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjToggledWindowContentPane;
	}

	/**
	 * Return the ToggledWindowContentPaneBorderLayout property value.
	 * 
	 * @return BorderLayout
	 */
	private BorderLayout getToggledWindowContentPaneBorderLayout() {
		java.awt.BorderLayout ivjToggledWindowContentPaneBorderLayout = null;
		try {
			ivjToggledWindowContentPaneBorderLayout = new java.awt.BorderLayout();
			ivjToggledWindowContentPaneBorderLayout.setVgap(0);
			ivjToggledWindowContentPaneBorderLayout.setHgap(0);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		;
		return ivjToggledWindowContentPaneBorderLayout;
	}

	/**
	 * Method to handle exceptions generated by various modules of the window.
	 */
	private void handleException(java.lang.Throwable exception) {

		// Exceptions are only printed to standard output and never rethrown. A getter that fails
		// part-way still returns its field, which may be null or only partly configured.
		System.out.println("ReportWindow> --- UNCAUGHT EXCEPTION ---");
		exception.printStackTrace(System.out);
	}

	/**
	 * Initialization for connections.
	 */
	private void initConnections() throws java.lang.Exception {
		this.getClearButton().addActionListener(ivjEventHandler);
		this.getRefreshButton().addActionListener(ivjEventHandler);
		this.getSaveToFileButton().addActionListener(ivjEventHandler);
	}

	/**
	 * Initializes the connections and components. Called in constructor.
	 */
	private void initialize() {
		try {
			setName("ReportWindow");
			setBounds(new java.awt.Rectangle(0, 0, 426, 240));
			setSize(426, 240);
			// The content pane getter builds the whole component tree, so the buttons exist before
			// initConnections registers the handler on them.
			setContentPane(getToggledWindowContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Shows the window on its own.
	 */
	public static void main(String[] args) {
		try {
			ReportWindow aReportWindow;
			aReportWindow = new ReportWindow();
			try {
				// The closer is looked up by name at run time. If it can't be loaded or built, the
				// failure is ignored and the window is still shown.
				java.lang.Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
				Class[] parmTypes = { java.awt.Window.class };
				Object[] parms = { aReportWindow };
				java.lang.reflect.Constructor aCtor = aCloserClass.getConstructor(parmTypes);
				aCtor.newInstance(parms);
			} catch (java.lang.Throwable exc) {
			}
			;
			aReportWindow.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JFrame");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Fires a report window event from this window.
	 */
	public void refreshButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		fireReportWindowEvent(new java.util.EventObject(this));

	}

	/**
	 * Removes a listener listening to events from this window.
	 * 
	 * @param newListener
	 *            com.selbedor.databush.gui.ReportWindowListener
	 */
	public void removeReportWindowListener(ReportWindowListener newListener) {
		fieldReportWindowListenerEventMulticaster = ReportWindowListenerEventMulticaster
				.remove(fieldReportWindowListenerEventMulticaster, newListener);
	}

	/**
	 * Writes the window's text to a file chosen by the user. When the chooser
	 * returns 3 the text is appended to the file after a line separator.
	 */
	public void saveToFileButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		String s = "";
		boolean overwriteApproved = false;
		// A result of 1 returns without writing. A result of 3 appends to the chosen file, and any
		// other result replaces its contents.
		int result = getFileChooser().showSaveDialogConfirm(this, 4);
		if (result == 1) {
			return;
		}

		if (result == 3) {
			// When appending, a line separator is written first so the saved text starts on a new
			// line after the existing content.
			s = System.getProperty("line.separator");
		}

		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(getFileChooser().getSelectedFile().toString(),
					(result == 3)));
			writer.write(s);
			writer.write(getText());
			writer.flush();
		} catch (IOException e) {
			// The failure is shown to the user and also passed to handleException. The window
			// stays open and its text is unchanged.
			JOptionPane.showMessageDialog(this, "Writing to the file \""
					+ getFileChooser().getSelectedFile().toString() + "\" failed: " + e.toString(), "ERROr Saving",
					JOptionPane.ERROR_MESSAGE);
			handleException(e);
		} finally {
			// The writer is closed whether or not writing succeeded, which also flushes the
			// buffered text. A failure while closing is ignored.
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * This method sets whether the text area should be cleaned or not on the next
	 * update event. If it is set to true, then it will be cleaned when refreshed,
	 * otherwise it won't.
	 */
	public void setClearOnUpdate(boolean clearOnUpdate) {
		getClearOnUpdateBhBox().setSelected(clearOnUpdate);
	}

	/**
	 * Sets the date format for printing the date in the header of the report.
	 * 
	 */
	public void setDateFormat(SimpleDateFormat newDateFormat) {
		dateFormat = newDateFormat;
	}

	/**
	 * Sets the window's text.
	 * 
	 * @param text
	 *            string containing the new text.
	 */
	public void setText(String text) {
		getReportText().setText(text);
	}
}
