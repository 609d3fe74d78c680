/*
 * Builds a fixed-size Swing panel of four buttons and two mode combo boxes that drive a DataBush
 * and follow its status. A button press reaches actionPerformed, which picks a connEtoC wrapper by
 * event source. That wrapper calls the matching handler, which invokes connect, disconnect, update
 * or apply on the DataBush and sends the checked failures to the installed ExceptionHandler or,
 * without one, prints them. setDataBush moves this panel's listener registration to the new
 * DataBush, hands it to both combo boxes and sets the buttons' enabled state, which statusChanged
 * keeps current afterwards. The panel can be shown on its own through showDialog or main.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushListener;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.PackedDBException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implements ActionListener for its own four buttons and DataBushListener so that DataBush status
 * events can toggle them; of the DataBushListener callbacks only statusChanged does any work.
 */
public class DBControlsPanel extends JPanel implements ActionListener, DataBushListener {
	/**
	 * Null until setDataBush is called; while it is null the buttons stay disabled, because they
	 * are built disabled and setDataBush(null) disables them again.
	 */
	private DataBush db;
	private AccessModeComboBox accessModeCombo = null;
	private JLabel accessModeLabel = null;
	private JButton applyButton = null;
	private JButton connectButton = null;
	private JButton disconnectButton = null;
	private JButton updateButton = null;
	private UpdateModeComboBox updateModeCombo = null;
	private JLabel updateModeLabel = null;
	
	/**
	 * Created on the first showDialog call and reused afterwards, with this panel as its content
	 * pane.
	 */
	private JDialog dialog;
	/**
	 * Optional receiver for the DataBush exceptions caught by the button handlers; when it is null
	 * those go to the private handleException, which prints to stdout.
	 */
	private ExceptionHandler exceptionHandler;
public DBControlsPanel() {
	super();
	initialize();
}
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// The four tests are separate ifs rather than else-ifs, but an event has a single source, so
	// at most one wrapper runs per event.
	if (e.getSource() == getConnectButton()) 
		connEtoC1(e);
	if (e.getSource() == getDisconnectButton())
		connEtoC2(e);
	if (e.getSource() == getUpdateButton()) 
		connEtoC3(e);
	if (e.getSource() == getApplyButton()) 
		connEtoC4(e);
}
/**
 * Applies the DataBush; failures go to the exception handler.
 */
public void applyButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Catches PackedDBException, InconsistentDataException and IllegalStateException; apply is the
	// only action whose handler also catches InconsistentDataException, and any other exception
	// escapes to connEtoC4, which prints it.
	try {
		db.apply();
	} catch (PackedDBException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	} catch (InconsistentDataException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	} catch (IllegalStateException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	}
}
/**
 * Like fieldChanged, inconsistentData, machineFunctionsChanged and rfChanged, this callback is
 * empty, so the panel does not change on these events.
 */
public void beamChanged(com.selbedor.databush.DataBushEvent e) {}
/**
 * Connects the DataBush; failures go to the exception handler.
 */
public void connectButton_ActionPerformed(ActionEvent actionEvent) {
	// Catches only PackedDBException and IllegalStateException; the choice between the installed
	// handler and the local printout is made at each catch, so a handler set later takes effect on
	// the next press.
	try {
		db.connect();
	} catch (PackedDBException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	} catch (IllegalStateException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	}
}
/**
 * connectButton_ActionPerformed.ActionListener_actionPerformed(java.awt.event.ActionEvent) --> DBControlsPanel.connectButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(ActionEvent arg1) {
	// Outer net for the handler: anything it does not catch itself, including an exception thrown
	// by the ExceptionHandler, is printed to stdout here instead of reaching the Swing event
	// thread.
	try {
		connectButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * disconnectButton_ActionPerformed.ActionListener_actionPerformed(java.awt.event.ActionEvent) --> DBControlsPanel.disconnectButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(ActionEvent arg1) {
	try {
		disconnectButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * updateButton_ActionPerformed.ActionListener_actionPerformed(java.awt.event.ActionEvent) --> DBControlsPanel.updateButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(ActionEvent arg1) {
	try {
		updateButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * applyButton_ActionPerformed.ActionListener_actionPerformed(java.awt.event.ActionEvent) --> DBControlsPanel.applyButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC4(ActionEvent arg1) {
	try {
		applyButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
/**
 * Disconnects the DataBush; failures go to the exception handler.
 */
public void disconnectButton_ActionPerformed(ActionEvent actionEvent) {
	try {
		db.disconnect();
	} catch (PackedDBException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	} catch (IllegalStateException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	}
}
/**
 * Switches all four buttons together; the two combo boxes are not touched here.
 */
public void enableControls(boolean b) {
	getConnectButton().setEnabled(b);
	getDisconnectButton().setEnabled(b);
	getApplyButton().setEnabled(b);
	getUpdateButton().setEnabled(b);
}
public void fieldChanged(com.selbedor.databush.DataBushEvent e) {}
/**
 * Return the AccessModeCombo property value.
 * @return AccessModeComboBox
 */
private AccessModeComboBox getAccessModeCombo() {
	// Lazy getter: the component is built on the first call and the same instance is returned
	// afterwards, so initialize, initConnections and the handlers all refer to one object; if
	// construction throws, the exception is only printed.
	if (accessModeCombo == null) {
		try {
			accessModeCombo = new AccessModeComboBox();
			accessModeCombo.setName("AccessModeCombo");
			// Absolute pixel bounds are required because initialize sets a null layout; the combo
			// sits directly below its label, whose bounds end at 108 + 15 = 123.
			accessModeCombo.setBounds(5, 123, 180, 20);
			accessModeCombo.setEnabled(false);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return accessModeCombo;
}
/**
 * Return the AccessModeLabel property value.
 * @return JLabel
 */
private JLabel getAccessModeLabel() {
	if (accessModeLabel == null) {
		try {
			accessModeLabel = new JLabel();
			accessModeLabel.setName("AccessModeLabel");
			accessModeLabel.setText("Access Mode");
			accessModeLabel.setBounds(5, 108, 119, 15);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return accessModeLabel;
}
/**
 * Return the ApplyButton property value.
 * @return JButton
 */
private JButton getApplyButton() {
	if (applyButton == null) {
		try {
			applyButton = new JButton();
			applyButton.setName("ApplyButton");
			applyButton.setToolTipText("apply DataBush");
			applyButton.setText("Apply DB");
			// The buttons form a 2 x 2 grid of 85 x 25 cells: Connect at (5,5), Update at (100,5),
			// Disconnect at (5,35) and Apply at (100,35).
			applyButton.setBounds(100, 35, 85, 25);
			// Starts disabled; only enableControls turns it on, which happens when the DataBush's
			// getStatus() returns 2.
			applyButton.setEnabled(false);
			applyButton.setMargin(new java.awt.Insets(2, 7, 2, 7));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return applyButton;
}
/**
 * Return the ConnectButton property value.
 * @return JButton
 */
private JButton getConnectButton() {
	if (connectButton == null) {
		try {
			connectButton = new JButton();
			connectButton.setName("ConnectButton");
			connectButton.setText("Connect");
			connectButton.setBounds(5, 5, 85, 25);
			connectButton.setEnabled(false);
			connectButton.setMargin(new java.awt.Insets(2, 7, 2, 7));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return connectButton;
}
/**
 * Get the DataBush property value.
 * @return DataBush
 */
public DataBush getDataBush() {
	return db;
}
/**
 * Return the DisconnectButton property value.
 * @return JButton
 */
private JButton getDisconnectButton() {
	if (disconnectButton == null) {
		try {
			disconnectButton = new JButton();
			disconnectButton.setName("DisconnectButton");
			disconnectButton.setText("Disconnect");
			disconnectButton.setBounds(5, 35, 85, 25);
			disconnectButton.setEnabled(false);
			disconnectButton.setMargin(new java.awt.Insets(2, 7, 2, 7));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return disconnectButton;
}
/**
 * Get the ExceptionHandler property value.
 * @return ExceptionHandler
 */
public ExceptionHandler getExceptionHandler() {
	return exceptionHandler;
}
/**
 * Return the UpdateButton property value.
 * @return JButton
 */
private JButton getUpdateButton() {
	if (updateButton == null) {
		try {
			updateButton = new JButton();
			updateButton.setName("UpdateButton");
			updateButton.setToolTipText("update DataBush");
			updateButton.setText("Update DB");
			updateButton.setBounds(100, 5, 85, 25);
			updateButton.setEnabled(false);
			updateButton.setMargin(new java.awt.Insets(2, 7, 2, 7));
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return updateButton;
}
/**
 * Return the UpdateModeCombo property value.
 * @return UpdateModeComboBox
 */
private UpdateModeComboBox getUpdateModeCombo() {
	if (updateModeCombo == null) {
		try {
			updateModeCombo = new UpdateModeComboBox();
			updateModeCombo.setName("UpdateModeCombo");
			updateModeCombo.setBounds(5, 85, 180, 20);
			updateModeCombo.setEnabled(false);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return updateModeCombo;
}
/**
 * Return the UpdateModeLabel property value.
 * @return JLabel
 */
private JLabel getUpdateModeLabel() {
	if (updateModeLabel == null) {
		try {
			updateModeLabel = new JLabel();
			updateModeLabel.setName("UpdateModeLabel");
			updateModeLabel.setText("Update Mode");
			updateModeLabel.setBounds(5, 70, 121, 15);
		} catch (java.lang.Throwable exception) {
			handleException(exception);
		}
	}
	return updateModeLabel;
}
/**
 * Prints an uncaught exception to stdout.
 */
private void handleException(Throwable exception) {

	// Fallback reporter used when no ExceptionHandler is set, and by every wrapper and lazy
	// getter; it only prints, so the panel keeps running after a failure.
	System.out.println("DBControlsPanel> --- UNCAUGHT EXCEPTION ---");
	exception.printStackTrace(System.out);
}
public void inconsistentData(com.selbedor.databush.DataBushEvent e) {}
/**
 * Registers this panel as listener of the buttons.
 */
private void initConnections() throws java.lang.Exception {
	// Each button gets this panel as its listener; a second call would register it again and run
	// each action twice per press.
	getConnectButton().addActionListener(this);
	getDisconnectButton().addActionListener(this);
	getUpdateButton().addActionListener(this);
	getApplyButton().addActionListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("DBControlsPanel");
		setPreferredSize(new java.awt.Dimension(190, 148));
		// With a null layout the setBounds calls in the getters place every child; preferred,
		// minimum and maximum sizes are all pinned to 190 x 148 so a surrounding layout cannot
		// stretch the panel.
		setLayout(null);
		setSize(190, 148);
		setMinimumSize(new java.awt.Dimension(190, 148));
		setMaximumSize(new java.awt.Dimension(190, 148));
		// The component name is passed as the add constraint, but with no layout manager the
		// constraint is not used, so only the bounds matter.
		add(getConnectButton(), getConnectButton().getName());
		add(getDisconnectButton(), getDisconnectButton().getName());
		add(getUpdateModeLabel(), getUpdateModeLabel().getName());
		add(getAccessModeCombo(), getAccessModeCombo().getName());
		add(getUpdateModeCombo(), getUpdateModeCombo().getName());
		add(getAccessModeLabel(), getAccessModeLabel().getName());
		add(getUpdateButton(), getUpdateButton().getName());
		add(getApplyButton(), getApplyButton().getName());
		initConnections();
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}
public void machineFunctionsChanged(com.selbedor.databush.DataBushEvent e) {}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame */
		java.awt.Frame frame;
		try {
			// Tries a test frame class loaded by name and falls back to a plain AWT Frame when
			// that class cannot be loaded or instantiated.
			Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
			frame = (java.awt.Frame) aFrameClass.newInstance();
		} catch (java.lang.Throwable exception) {
			frame = new java.awt.Frame();
		}
		com.selbedor.databush.gui.DBControlsPanel aDBControlsPanel;
		aDBControlsPanel = new com.selbedor.databush.gui.DBControlsPanel();
		frame.add("Center", aDBControlsPanel);
		// Sizes the frame to the panel's 190 x 148 with nothing added for the frame's insets.
		frame.setSize(aDBControlsPanel.getSize());
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
public void rfChanged(com.selbedor.databush.DataBushEvent e) {}
/**
 * Set the DataBush property value.
 * @param newValue DataBush
 */
public void setDataBush(DataBush newValue) {
	// Unregisters from the previous DataBush first, so only the current one can drive
	// statusChanged.
	if (this.db != null) {
		db.removeDataBushListener(this);
	}
	this.db = newValue;
	if (db != null) {
		db.addDataBushListener(this);
		// Buttons are enabled only when the new DataBush's getStatus() returns 2; statusChanged
		// reapplies the same test on later status events.
		enableControls(db.getStatus() == 2);	
	}
	else enableControls(false);
	
	// Both combo boxes receive the DataBush even when it is null.
	getAccessModeCombo().setDataBush(db);
	getUpdateModeCombo().setDataBush(db);
}
/**
 * Set the ExceptionHandler property value.
 * @param newValue ExceptionHandler
 */
public void setExceptionHandler(com.selbedor.databush.gui.ExceptionHandler newValue) {
	this.exceptionHandler = newValue;
}
public void showDialog(boolean modal) {
	// The dialog is built once; later calls reuse it and only reset modality, size and title.
	if (dialog == null) {
		dialog = new JDialog();
		dialog.setContentPane(this);
	}
	dialog.setModal(modal);
	
	// Pads the panel size by 6 horizontally and 25 vertically, so the 190 x 148 panel gives a 196
	// x 173 dialog.
	dialog.setSize(this.getSize().width+6, this.getSize().height+25);
	dialog.setTitle("DataBush Controls");
	// With modal set to true, show blocks the calling thread until the dialog is closed.
	dialog.show();
}
public void statusChanged(com.selbedor.databush.DataBushEvent e) {
	// Reapplies the status test from setDataBush on every status event, so the buttons follow the
	// DataBush's status.
	enableControls(db.getStatus() == 2);
}
/**
 * Updates the DataBush; failures go to the exception handler.
 */
public void updateButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	try {
		// Same routing as connect and disconnect: PackedDBException and IllegalStateException go
		// to the installed handler or to the local printout.
		db.update();
	} catch (PackedDBException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	} catch (IllegalStateException e) {
		if (exceptionHandler != null) exceptionHandler.handleException(e);
		else handleException(e);
	}
}
}
