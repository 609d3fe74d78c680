/*
 * Shows a scrolling, colour-coded log of events raised by a DataBush: action reports in blue,
 * DataBush data events in green, connection reports in magenta and exceptions in red. setDataBush
 * registers the window as a listener, and each callback checks a menu check box before passing the
 * event's text to append, which adds a line, trims the log and may bring the window forward. Three
 * buttons in a bottom controls panel open pop-up menus of per-event check boxes, each menu ending
 * in a Subscribe item that adds or removes that whole listener group. Widgets are built lazily by
 * their getters, and every UI event goes through actionPerformed or mouseClicked to a wrapper that
 * logs any throwable instead of letting it escape.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.ActionReportEvent;
import com.selbedor.databush.ActionReportListener;
import com.selbedor.databush.ConnectionListener;
import com.selbedor.databush.ConnectionReportEvent;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * @see com.selbedor.databush.DataBush
 * @see com.selbedor.databush.gui.ToggledWindow
 */


public class EventWindow extends ToggledWindow implements ActionListener, MouseListener, ActionReportListener, ConnectionListener, DataBushListener, ExceptionHandler {
   /**
    * DataBush currently listened to. It stays null until setDataBush gets one, and while it is
    * null the Subscribe handlers only print a message.
    */
   private DataBush db;
   /**
    * Text colour for action-report lines. The DB Reports button takes the same colour, so a line's
    * colour matches the button whose menu filters it.
    */
   private Color actionColor = Color.blue;
   /**
    * Green used for DataBush data events and for the DB Events button.
    */
   private Color dbColor = new Color(0, 128, 0);
   /**
    * Colour used for connection-report lines and for the Connection Events button.
    */
   private Color connectionColor = Color.magenta;
   /**
    * Each widget field stays null until its getter first runs and is reused after that, so other
    * code should go through the getter rather than read the field.
    */
   private JPanel ivjEventWindowContentPane = null;
   private JTextPane ivjEventText = null;
   private JPopupMenu ivjEventsPopup = null;
   private JButton ivjHideButton = null;
   private JPopupMenu ivjReportsPopup = null;
   private JCheckBoxMenuItem ivjApplyFCheck = null;
   private JCheckBoxMenuItem ivjApplyPCheck = null;
   private JCheckBoxMenuItem ivjBetaChCheck = null;
   private JPanel ivjControlsPanel = null;
   private FlowLayout ivjControlsPanelFlowLayout = null;
   private JCheckBoxMenuItem ivjFieldChCheck = null;
   private JCheckBoxMenuItem ivjInconsistentDataCheck = null;
   private JCheckBoxMenuItem ivjStatusChCheck = null;
   private JCheckBoxMenuItem ivjUpdateFCheck = null;
   private JCheckBoxMenuItem ivjUpdatePCheck = null;
   private JCheckBoxMenuItem ivjSubscribeDBEventsCheck = null;
   private JCheckBoxMenuItem ivjSubscribeReportEventsCheck = null;
   private JCheckBox ivjPopupCheck = null;
   private JSeparator ivjAREventSeparator = null;
   private JSeparator ivjDBEventSeparator = null;
   private JButton ivjDBEventsButton = null;
   private JButton ivjActionReportsButton = null;
   private JScrollPane ivjTextScrollPane = null;
   private JCheckBoxMenuItem ivjDeviceCFailCheck = null;
   private JCheckBoxMenuItem ivjDeviceConCheck = null;
   private JCheckBoxMenuItem ivjDeviceDisCheck = null;
   private JCheckBoxMenuItem ivjBeamChCheck = null;
   private JButton ivjConnectionReportsButton = null;
   private JPopupMenu ivjConnectionsPopup = null;
   private JSeparator ivjConnSeparator = null;
   private JCheckBoxMenuItem ivjSubscribeConnectionEventsCheck = null;


/**
 * Both constructors end with initialize, which builds the widget tree through the lazy getters and
 * then wires the listeners.
 */
public EventWindow() {
	super();
	initialize();
	}

public EventWindow(String title) {
	super(title);
	initialize();
	}

/**
 * Tells the controls apart by event source. Every getter returns its own instance, so at most one
 * branch matches an event. Each branch goes through a connEto wrapper that catches any throwable.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getHideButton())
		connEtoC4(e);
	if (e.getSource() == getActionReportsButton())
		connEtoC1(e);
	if (e.getSource() == getDBEventsButton())
		connEtoC2(e);
	if (e.getSource() == getSubscribeReportEventsCheck())
		connEtoM1(e);
	if (e.getSource() == getSubscribeDBEventsCheck())
		connEtoM2(e);
	if (e.getSource() == getConnectionReportsButton())
		connEtoC5(e);
	if (e.getSource() == getSubscribeConnectionEventsCheck())
		connEtoM3(e);
	}

/**
 * Opens the action-report menu directly under the button: x is 0 and y is the button's height,
 * both in the button's own coordinates.
 */
public void actionReportsButton_ActionPerformed(ActionEvent actionEvent) {
	getReportsPopup().show(getActionReportsButton(), 0, getActionReportsButton().getSize().height);
	}

/**
 * Inserts st followed by a CR LF line end at the end of the document in colour c. It then trims
 * from the front so that at most 100000 characters remain and, if Do popup is ticked, calls the
 * inherited safeShow.
 */
public void append(String st, Color c) {
	MutableAttributeSet attr = new SimpleAttributeSet();
	StyleConstants.setForeground(attr, c);
	try {
		getEventText().getDocument().insertString(
			getEventText().getDocument().getLength(), st + "\r\n", attr);
		}
	catch (Throwable e) {
		// A report through handleException would call append again by way of throwMessage and
		// could hit the same failure, so this failure is only printed.
		e.printStackTrace(System.out);
		}
	try {
		// Keeps only the newest 100000 characters. For example, a length of 100250 removes the
		// first 250, which can cut the oldest line partway through.
		if (getEventText().getDocument().getLength() > 100000)
			getEventText().getDocument().remove(0,
				getEventText().getDocument().getLength()-100000);
		}
	catch (BadLocationException e) { handleException(e); }
	// Do popup starts ticked, so by default every logged event or error brings the window up.
	if (getPopupCheck().isSelected())
		safeShow();
	}

/**
 * Action-report callbacks log only while their menu item is ticked. Unticking an item hides those
 * events, but the listener stays registered with the DataBush.
 */
public void applyFailed(ActionReportEvent e) {
	if (getApplyFCheck().isSelected())
		append(e.toString(), actionColor);
	}

public void applyPerformed(ActionReportEvent e) {
	if (getApplyPCheck().isSelected())
		append(e.toString(), actionColor);
	}

/**
 * DataBush event callbacks log in dbColor, each gated by its item in the DB Events menu.
 */
public void beamChanged(DataBushEvent e) {
	if (getBeamChCheck().isSelected())
		append(e.toString(), dbColor);
	}

/**
 * Opens the connection menu directly below its button, positioned the same way as the other two
 * menus.
 */
public void connectionReportsButton_ActionPerformed(ActionEvent actionEvent) {
	getConnectionsPopup().show(getConnectionReportsButton(), 0,
		getConnectionReportsButton().getSize().height);
	}

/**
 * Each connEto wrapper turns a throwable from its handler into a red log line and a console trace,
 * so a failing handler does not propagate into Swing's event dispatch.
 */
private void connEtoC1(ActionEvent e) {
	try {
		actionReportsButton_ActionPerformed(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

private void connEtoC2(ActionEvent e) {
	try {
		dBEventsButton_ActionPerformed1(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

/**
 * Wrapper for the only mouse action: clicks on the text pane.
 */
private void connEtoC3(MouseEvent e) {
	try {
		eventWindow_MouseClicked(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

private void connEtoC4(ActionEvent e) {
	try {
		hideButton_ActionPerformed(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

private void connEtoC5(ActionEvent e) {
	try {
		connectionReportsButton_ActionPerformed(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

private void connEtoM1(ActionEvent e) {
	try {
		subscribeAREventsCheck_ActionPerformed(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

private void connEtoM2(ActionEvent e) {
	try {
		subscribeDBEventsCheck_ActionPerformed(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

private void connEtoM3(ActionEvent e) {
	try {
		subscribeConnectionEventsCheck_ActionPerformed(e);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

/**
 * Opens the DB Events menu just below its button.
 */
public void dBEventsButton_ActionPerformed1(ActionEvent actionEvent) {
	getEventsPopup().show(getDBEventsButton(), 0, getDBEventsButton().getSize().height);
	}

/**
 * Connection callbacks log in connectionColor while their item in the Connection Events menu is
 * ticked.
 */
public void connected(ConnectionReportEvent e) {
	if (getDeviceConCheck().isSelected())
		append(e.toString(), connectionColor);
	}

public void deviceConnectionFail(ConnectionReportEvent e) {
	if (getDeviceCFailCheck().isSelected())
		append(e.toString(), connectionColor);
	}

public void disconnected(ConnectionReportEvent e) {
	if (getDeviceDisCheck().isSelected())
		append(e.toString(), connectionColor);
	}

/**
 * A click count of 2 or more toggles the controls panel. The layout and repaint run on every
 * click, single clicks included. Re-laying out the BorderLayout content pane lets the text area
 * take the space the hidden South panel frees, or give it back.
 */
public void eventWindow_MouseClicked(MouseEvent mouseEvent) {
	if (mouseEvent.getClickCount() >= 2)
		getControlsPanel().setVisible(!getControlsPanel().isVisible());
	getEventWindowContentPane().doLayout();
	repaint();
	getEventText().repaint();
	}

public void fieldChanged(DataBushEvent e) {
	if (getFieldChCheck().isSelected())
		append(e.toString(), dbColor);
	}

/**
 * Every getter follows the same pattern: create on the first call, configure, then cache in the
 * field. If configuration throws, handleException logs it and the getter returns whatever the
 * field holds at that point.
 */
private JButton getActionReportsButton() {
	if (ivjActionReportsButton == null) {
		try {
			ivjActionReportsButton = new JButton();
			ivjActionReportsButton.setName("ActionReportsButton");
			ivjActionReportsButton.setText("DB Reports");
			ivjActionReportsButton.setForeground(Color.blue);
			// The colour set last is actionColor, which keeps the button the same colour as the
			// lines it filters.
			ivjActionReportsButton.setForeground(actionColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjActionReportsButton;
}

/**
 * Every filter item starts ticked, so each event of a subscribed group is shown until the user
 * unticks its item.
 */
private JCheckBoxMenuItem getApplyFCheck() {
	if (ivjApplyFCheck == null) {
		try {
			ivjApplyFCheck = new JCheckBoxMenuItem();
			ivjApplyFCheck.setName("ApplyFCheck");
			ivjApplyFCheck.setSelected(true);
			ivjApplyFCheck.setText("applyFailed");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjApplyFCheck;
}

private JCheckBoxMenuItem getApplyPCheck() {
	if (ivjApplyPCheck == null) {
		try {
			ivjApplyPCheck = new JCheckBoxMenuItem();
			ivjApplyPCheck.setName("ApplyPCheck");
			ivjApplyPCheck.setSelected(true);
			ivjApplyPCheck.setText("applyPerformed");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjApplyPCheck;
}

private JSeparator getAREventSeparator() {
	if (ivjAREventSeparator == null) {
		try {
			ivjAREventSeparator = new JSeparator();
			ivjAREventSeparator.setName("AREventSeparator");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjAREventSeparator;
}

private JCheckBoxMenuItem getBeamChCheck() {
	if (ivjBeamChCheck == null) {
		try {
			ivjBeamChCheck = new JCheckBoxMenuItem();
			ivjBeamChCheck.setName("BeamChCheck");
			ivjBeamChCheck.setSelected(true);
			ivjBeamChCheck.setText("beamChanged");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjBeamChCheck;
}

/**
 * Item labelled machineFunctionsChanged; it gates the machineFunctionsChanged callback.
 */
private JCheckBoxMenuItem getBetaChCheck() {
	if (ivjBetaChCheck == null) {
		try {
			ivjBetaChCheck = new JCheckBoxMenuItem();
			ivjBetaChCheck.setName("BetaChCheck");
			ivjBetaChCheck.setSelected(true);
			ivjBetaChCheck.setText("machineFunctionsChanged");
			ivjBetaChCheck.setForeground(Color.black);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjBetaChCheck;
}

private JButton getConnectionReportsButton() {
	if (ivjConnectionReportsButton == null) {
		try {
			ivjConnectionReportsButton = new JButton();
			ivjConnectionReportsButton.setName("ConnectionReportsButton");
			ivjConnectionReportsButton.setText("Connection Events");
			ivjConnectionReportsButton.setForeground(new Color(255, 0, 255));
			// The colour set last is connectionColor, matching the connection lines in the log.
			ivjConnectionReportsButton.setForeground(connectionColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjConnectionReportsButton;
}

/**
 * Menu order: the three connection filters, a separator, then the Subscribe item that registers or
 * unregisters the whole group.
 */
private JPopupMenu getConnectionsPopup() {
	if (ivjConnectionsPopup == null) {
		try {
			ivjConnectionsPopup = new JPopupMenu();
			ivjConnectionsPopup.setName("ConnectionsPopup");
			ivjConnectionsPopup.add(getDeviceConCheck());
			ivjConnectionsPopup.add(getDeviceCFailCheck());
			ivjConnectionsPopup.add(getDeviceDisCheck());
			ivjConnectionsPopup.add(getConnSeparator());
			ivjConnectionsPopup.add(getSubscribeConnectionEventsCheck());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjConnectionsPopup;
}

private JSeparator getConnSeparator() {
	if (ivjConnSeparator == null) {
		try {
			ivjConnSeparator = new JSeparator();
			ivjConnSeparator.setName("ConnSeparator");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjConnSeparator;
}

/**
 * The nested getControlsPanel calls return the field assigned just above, so no second panel is
 * built. The name passed as a constraint has no effect under FlowLayout, and the buttons sit left
 * to right in the order they are added.
 */
private JPanel getControlsPanel() {
	if (ivjControlsPanel == null) {
		try {
			ivjControlsPanel = new JPanel();
			ivjControlsPanel.setName("ControlsPanel");
			ivjControlsPanel.setLayout(getControlsPanelFlowLayout());
			getControlsPanel().add(getDBEventsButton(), getDBEventsButton().getName());
			getControlsPanel().add(getActionReportsButton(), getActionReportsButton().getName());
			getControlsPanel().add(getConnectionReportsButton(), getConnectionReportsButton().getName());
			getControlsPanel().add(getPopupCheck(), getPopupCheck().getName());
			getControlsPanel().add(getHideButton(), getHideButton().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjControlsPanel;
}

/**
 * Builds a new FlowLayout on every call. Alignment 0 is FlowLayout.LEFT, which packs the buttons
 * against the left edge.
 */
private FlowLayout getControlsPanelFlowLayout() {
	FlowLayout ivjControlsPanelFlowLayout = null;
	try {
		/* Create part */
		ivjControlsPanelFlowLayout = new FlowLayout();
		ivjControlsPanelFlowLayout.setAlignment(0);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
		}
	return ivjControlsPanelFlowLayout;
}

private JButton getDBEventsButton() {
	if (ivjDBEventsButton == null) {
		try {
			ivjDBEventsButton = new JButton();
			ivjDBEventsButton.setName("DBEventsButton");
			ivjDBEventsButton.setText("DB Events");
			ivjDBEventsButton.setForeground(new Color(0, 128, 0));
			// The colour set last is dbColor, matching the data-event lines in the log.
			ivjDBEventsButton.setForeground(dbColor);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjDBEventsButton;
}

private JSeparator getDBEventSeparator() {
	if (ivjDBEventSeparator == null) {
		try {
			ivjDBEventSeparator = new JSeparator();
			ivjDBEventSeparator.setName("DBEventSeparator");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjDBEventSeparator;
}

private JCheckBoxMenuItem getDeviceCFailCheck() {
	if (ivjDeviceCFailCheck == null) {
		try {
			ivjDeviceCFailCheck = new JCheckBoxMenuItem();
			ivjDeviceCFailCheck.setName("DeviceCFailCheck");
			ivjDeviceCFailCheck.setSelected(true);
			ivjDeviceCFailCheck.setText("deviceConnectionFail");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjDeviceCFailCheck;
}

private JCheckBoxMenuItem getDeviceConCheck() {
	if (ivjDeviceConCheck == null) {
		try {
			ivjDeviceConCheck = new JCheckBoxMenuItem();
			ivjDeviceConCheck.setName("DeviceConCheck");
			ivjDeviceConCheck.setSelected(true);
			ivjDeviceConCheck.setText("deviceConnected");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjDeviceConCheck;
}

private JCheckBoxMenuItem getDeviceDisCheck() {
	if (ivjDeviceDisCheck == null) {
		try {
			ivjDeviceDisCheck = new JCheckBoxMenuItem();
			ivjDeviceDisCheck.setName("DeviceDisCheck");
			ivjDeviceDisCheck.setSelected(true);
			ivjDeviceDisCheck.setText("deviceDisconnected");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjDeviceDisCheck;
}

/**
 * Five data-event filters, a separator, then the Subscribe item for the DataBush listener group.
 */
private JPopupMenu getEventsPopup() {
	if (ivjEventsPopup == null) {
		try {
			ivjEventsPopup = new JPopupMenu();
			ivjEventsPopup.setName("EventsPopup");
			ivjEventsPopup.add(getBeamChCheck());
			ivjEventsPopup.add(getBetaChCheck());
			ivjEventsPopup.add(getFieldChCheck());
			ivjEventsPopup.add(getInconsistentDataCheck());
			ivjEventsPopup.add(getStatusChCheck());
			ivjEventsPopup.add(getDBEventSeparator());
			ivjEventsPopup.add(getSubscribeDBEventsCheck());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjEventsPopup;
}

/**
 * Monospaced 12-point text (style 0 is Font.PLAIN) keeps the columns of event strings lined up.
 */
private JTextPane getEventText() {
	if (ivjEventText == null) {
		try {
			ivjEventText = new JTextPane();
			ivjEventText.setName("EventText");
			ivjEventText.setFont(new Font("monospaced", 0, 12));
			ivjEventText.setBounds(0, 0, 690, 202);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjEventText;
}

/**
 * The log in Center takes all the remaining space, and the controls in South get their preferred
 * height.
 */
private JPanel getEventWindowContentPane() {
	if (ivjEventWindowContentPane == null) {
		try {
			ivjEventWindowContentPane = new JPanel();
			ivjEventWindowContentPane.setName("EventWindowContentPane");
			ivjEventWindowContentPane.setLayout(new BorderLayout());
			getEventWindowContentPane().add(getTextScrollPane(), "Center");
			getEventWindowContentPane().add(getControlsPanel(), "South");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjEventWindowContentPane;
}

private JCheckBoxMenuItem getFieldChCheck() {
	if (ivjFieldChCheck == null) {
		try {
			ivjFieldChCheck = new JCheckBoxMenuItem();
			ivjFieldChCheck.setName("FieldChCheck");
			ivjFieldChCheck.setSelected(true);
			ivjFieldChCheck.setText("fieldChanged");
			ivjFieldChCheck.setForeground(Color.black);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjFieldChCheck;
}

/**
 * The fixed preferred size of 60 by 25 keeps the Hide button small next to the others under
 * FlowLayout.
 */
private JButton getHideButton() {
	if (ivjHideButton == null) {
		try {
			ivjHideButton = new JButton();
			ivjHideButton.setName("HideButton");
			ivjHideButton.setPreferredSize(new Dimension(60, 25));
			ivjHideButton.setText("Hide");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjHideButton;
}

private JCheckBoxMenuItem getInconsistentDataCheck() {
	if (ivjInconsistentDataCheck == null) {
		try {
			ivjInconsistentDataCheck = new JCheckBoxMenuItem();
			ivjInconsistentDataCheck.setName("InconsistentDataCheck");
			ivjInconsistentDataCheck.setSelected(true);
			ivjInconsistentDataCheck.setText("inconsistentData");
			ivjInconsistentDataCheck.setForeground(Color.black);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjInconsistentDataCheck;
}

/**
 * Decides whether append calls safeShow. It starts ticked.
 */
private JCheckBox getPopupCheck() {
	if (ivjPopupCheck == null) {
		try {
			ivjPopupCheck = new JCheckBox();
			ivjPopupCheck.setName("PopupCheck");
			ivjPopupCheck.setSelected(true);
			ivjPopupCheck.setText("Do popup");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjPopupCheck;
}

/**
 * Four action-report filters, a separator, then the Subscribe item for that listener group.
 */
private JPopupMenu getReportsPopup() {
	if (ivjReportsPopup == null) {
		try {
			ivjReportsPopup = new JPopupMenu();
			ivjReportsPopup.setName("ReportsPopup");
			ivjReportsPopup.add(getApplyFCheck());
			ivjReportsPopup.add(getApplyPCheck());
			ivjReportsPopup.add(getUpdateFCheck());
			ivjReportsPopup.add(getUpdatePCheck());
			ivjReportsPopup.add(getAREventSeparator());
			ivjReportsPopup.add(getSubscribeReportEventsCheck());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjReportsPopup;
}

private JCheckBoxMenuItem getStatusChCheck() {
	if (ivjStatusChCheck == null) {
		try {
			ivjStatusChCheck = new JCheckBoxMenuItem();
			ivjStatusChCheck.setName("StatusChCheck");
			ivjStatusChCheck.setSelected(true);
			ivjStatusChCheck.setText("statusChanged");
			ivjStatusChCheck.setForeground(Color.black);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjStatusChCheck;
}

/**
 * The three Subscribe items all start ticked, so setDataBush registers every group unless the user
 * unticks one first.
 */
private JCheckBoxMenuItem getSubscribeConnectionEventsCheck() {
	if (ivjSubscribeConnectionEventsCheck == null) {
		try {
			ivjSubscribeConnectionEventsCheck = new JCheckBoxMenuItem();
			ivjSubscribeConnectionEventsCheck.setName("SubscribeConnectionEventsCheck");
			ivjSubscribeConnectionEventsCheck.setSelected(true);
			ivjSubscribeConnectionEventsCheck.setText("Subscribe");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjSubscribeConnectionEventsCheck;
}

private JCheckBoxMenuItem getSubscribeDBEventsCheck() {
	if (ivjSubscribeDBEventsCheck == null) {
		try {
			ivjSubscribeDBEventsCheck = new JCheckBoxMenuItem();
			ivjSubscribeDBEventsCheck.setName("SubscribeDBEventsCheck");
			ivjSubscribeDBEventsCheck.setSelected(true);
			ivjSubscribeDBEventsCheck.setText("Subscribe");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjSubscribeDBEventsCheck;
}

private JCheckBoxMenuItem getSubscribeReportEventsCheck() {
	if (ivjSubscribeReportEventsCheck == null) {
		try {
			ivjSubscribeReportEventsCheck = new JCheckBoxMenuItem();
			ivjSubscribeReportEventsCheck.setName("SubscribeReportEventsCheck");
			ivjSubscribeReportEventsCheck.setSelected(true);
			ivjSubscribeReportEventsCheck.setText("Subscribe");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjSubscribeReportEventsCheck;
}

/**
 * Puts the text pane in the viewport so the log scrolls once it grows past the window.
 */
private JScrollPane getTextScrollPane() {
	if (ivjTextScrollPane == null) {
		try {
			ivjTextScrollPane = new JScrollPane();
			ivjTextScrollPane.setName("TextScrollPane");
			getTextScrollPane().setViewportView(getEventText());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjTextScrollPane;
}

private JCheckBoxMenuItem getUpdateFCheck() {
	if (ivjUpdateFCheck == null) {
		try {
			ivjUpdateFCheck = new JCheckBoxMenuItem();
			ivjUpdateFCheck.setName("UpdateFCheck");
			ivjUpdateFCheck.setSelected(true);
			ivjUpdateFCheck.setText("updateFailed");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjUpdateFCheck;
}

private JCheckBoxMenuItem getUpdatePCheck() {
	if (ivjUpdatePCheck == null) {
		try {
			ivjUpdatePCheck = new JCheckBoxMenuItem();
			ivjUpdatePCheck.setName("UpdatePCheck");
			ivjUpdatePCheck.setSelected(true);
			ivjUpdatePCheck.setText("updatePerformed");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
			}
		}
	return ivjUpdatePCheck;
}

/**
 * Logs the throwable into the window in red through throwMessage, then prints a marker and the
 * stack trace to standard output.
 */
public void handleException(Throwable exception) {
	throwMessage(exception);
	System.out.println("EventWindow> - UNCAUGHT EXCEPTION -");
	exception.printStackTrace(System.out);
	}

/**
 * Only hides the panel. The user gets it back by double-clicking the text, as handled in
 * eventWindow_MouseClicked.
 */
public void hideButton_ActionPerformed(ActionEvent actionEvent) {
	getControlsPanel().setVisible(false);
	getEventWindowContentPane().doLayout();
	repaint();
	}

public void inconsistentData(DataBushEvent e) {
	if (getInconsistentDataCheck().isSelected())
		append(e.toString(), dbColor);
	}

/**
 * Registers this window as the single listener for every control, and the dispatch methods tell
 * the controls apart by source. The filter items get no listener because their state is read each
 * time an event arrives.
 */
private void initConnections() throws Exception {
	getEventText().addMouseListener(this);
	getHideButton().addActionListener(this);
	getActionReportsButton().addActionListener(this);
	getDBEventsButton().addActionListener(this);
	getSubscribeReportEventsCheck().addActionListener(this);
	getSubscribeDBEventsCheck().addActionListener(this);
	getConnectionReportsButton().addActionListener(this);
	getSubscribeConnectionEventsCheck().addActionListener(this);
	}

/**
 * setContentPane triggers the lazy construction of the whole widget tree. initConnections runs
 * after it and attaches listeners to those same cached instances.
 */
private void initialize() {
	try {
		setName("EventWindow");
		// DISPOSE_ON_CLOSE frees the frame when it is closed rather than just hiding it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("");
		setSize(693, 240);
		setContentPane(getEventWindowContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
		}
	}

public void machineFunctionsChanged(DataBushEvent e) {
	if (getBetaChCheck().isSelected())
		append(e.toString(), dbColor);
	}

/**
 * Launches the window by itself. It tries to pass the window to the one-argument java.awt.Window
 * constructor of a closer class looked up by name, and silently goes on if that fails. No DataBush
 * is set, so the window logs nothing, and toggling a Subscribe item only prints a message.
 */
public static void main(String[] args) {
	try {
		EventWindow aEventWindow;
		aEventWindow = new EventWindow();
		try {
			Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
			// Looks up java.awt.Window only the first time and caches it in awtWindowClass for
			// later calls.
			Class[] parmTypes = { awtWindowClass == null ? (awtWindowClass = loadClass("java.awt.Window")) : awtWindowClass };
			Object[] parms = { aEventWindow };
			Constructor aCtor = aCloserClass.getConstructor(parmTypes);
			aCtor.newInstance(parms);
			}
		catch (Throwable exc) {}
		aEventWindow.setVisible(true);
	} catch (Throwable exception) {
		// Any failure in building or showing the window ends up here and is printed.
		System.err.println("Exception occurred in main() of " + "MiddleEarthApplets.ToggledWindow");
		exception.printStackTrace(System.out);
		}
	}

/**
 * Only clicks on the text pane are acted on, and they reach eventWindow_MouseClicked through its
 * wrapper.
 */
public void mouseClicked(MouseEvent e) {
	if (e.getSource() == getEventText())
		connEtoC3(e);
	}

/**
 * The remaining MouseListener methods are required by the interface and do nothing.
 */
public void mouseEntered(MouseEvent e) {}

public void mouseExited(MouseEvent e) {}

public void mousePressed(MouseEvent e) {}

public void mouseReleased(MouseEvent e) {}

/**
 * Shares the fieldChanged menu item, so unticking fieldChanged also hides rfChanged events.
 */
public void rfChanged(DataBushEvent e) {
	if (getFieldChCheck().isSelected())
		append(e.toString(), dbColor);
	}

/**
 * Detaches all three listener groups from the previous DataBush before switching, so its events
 * stop reaching this window, and passing null only detaches. The new DataBush receives only the
 * groups whose Subscribe item is ticked at that moment.
 */
public void setDataBush(DataBush db) {
	if (this.db != null) {
		this.db.removeActionReportListener(this);
		this.db.removeDataBushListener(this);
		this.db.removeConnectionListener(this);
		}
	this.db = db;
	if (this.db != null) {
		if (getSubscribeReportEventsCheck().isSelected())
			this.db.addActionReportListener(this);
		if (getSubscribeDBEventsCheck().isSelected())
			this.db.addDataBushListener(this);
		if (getSubscribeConnectionEventsCheck().isSelected())
			this.db.addConnectionListener(this);
		}
	}

public void statusChanged(DataBushEvent e) {
	if (getStatusChCheck().isSelected())
		append(e.toString(), dbColor);
	}

/**
 * Swing has already flipped the item when this runs, so isSelected gives the new state. If no
 * DataBush is set, the item still toggles, and a later setDataBush honours it.
 */
public void subscribeAREventsCheck_ActionPerformed(ActionEvent actionEvent) {
	if (db == null) {
		System.out.print("DataBush is null in EventWindow");
		return;
		}
	if (getSubscribeReportEventsCheck().isSelected())
		db.addActionReportListener(this);
	else
		db.removeActionReportListener(this);
	}

/**
 * Same add-or-remove rule as the action-report handler, applied to the connection listener group.
 */
public void subscribeConnectionEventsCheck_ActionPerformed(ActionEvent actionEvent) {
	if (db == null) {
		System.out.print("DataBush is null in EventWindow");
		return;
		}
	if (getSubscribeConnectionEventsCheck().isSelected())
		db.addConnectionListener(this);
	else
		db.removeConnectionListener(this);
	}

/**
 * Same add-or-remove rule, applied to the DataBush data-event listener group.
 */
public void subscribeDBEventsCheck_ActionPerformed(ActionEvent actionEvent) {
	if (db == null) {
		System.out.print("DataBush is null in EventWindow");
		return;
		}
	if (getSubscribeDBEventsCheck().isSelected())
		db.addDataBushListener(this);
	else
		db.removeDataBushListener(this);
	}

/**
 * Shows an exception's toString in red. handleException uses it, so errors appear in the same log
 * as events.
 */
public void throwMessage(Throwable e) {
	append(e.toString(), Color.red);
	}

/**
 * updateFailed and updatePerformed are gated by their items in the DB Reports menu, the same way
 * as the apply callbacks.
 */
public void updateFailed(ActionReportEvent e) {
	if (getUpdateFCheck().isSelected())
		append(e.toString(), actionColor);
	}

public void updatePerformed(ActionReportEvent e) {
	if (getUpdatePCheck().isSelected())
		append(e.toString(), actionColor);
	}

	// Cached java.awt.Window class, looked up lazily by main()
   static Class awtWindowClass;



   /**
    * Wraps a ClassNotFoundException in a NoClassDefFoundError with the original as cause. The
    * outer catch passes any throwable to rethrow, so it leaves unchanged and callers need no
    * checked-exception handling.
    */
   static Class loadClass(String className) {
      try {
         try {
            return Class.forName(className);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e);
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

    /**
     * T is erased, so the cast does nothing at run time and the throwable is thrown as it is,
     * while Java's checked-exception rules see no checked type. The RuntimeException return type
     * only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
            throws T {
        throw (T) thrown;
    }
}
