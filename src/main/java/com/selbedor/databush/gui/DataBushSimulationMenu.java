/*
 * Provides a Swing "Simulation" menu that turns simulated beam position monitor (BPM) readings on
 * and off for a DataBush, and opens a small frame for choosing how the beam is simulated. The
 * check box item goes through setSimulateBeam, which registers shared listeners on the DataBush
 * and starts a one-second timer. Each of those calls simulateBPMs while simulation is on. The
 * customizer frame either installs a DefaultBeamSimulator or loads a horizontal and a vertical
 * ResponseMatrix file into a ResponseMatrixBeamSimulator. Widgets are built lazily by getters, and
 * one event handler routes their events through wrappers that catch and print any Throwable. init
 * must supply the DataBush before simulation is switched on.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.ActionReportAdapter;
import com.selbedor.databush.ActionReportEvent;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.accessories.DefaultBeamSimulator;
import com.selbedor.databush.utilities.ResponseMatrix;
import com.selbedor.databush.utilities.ResponseMatrixBeamSimulator;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class contains menu for beam simulation.
 */
public class DataBushSimulationMenu extends javax.swing.JMenu {
	private javax.swing.JSeparator ivjJSeparator1 = null;
	private javax.swing.JCheckBoxMenuItem ivjSimulateBeamCheckBox = null;
	private javax.swing.JMenuItem ivjSimulationMenuItem = null;
	
	/**
	 * Set once by init and dereferenced by setSimulateBeam and oKButton_ActionPerformed, so it
	 * must be non-null before either runs.
	 */
	private com.selbedor.databush.DataBush dataBush;
	/**
	 * Kept in step with the check box by setSimulateBeam; the listeners and the timer read it
	 * before each re-simulation.
	 */
	private boolean simulateBeam = false;
	private boolean pSAllwaysPassTest = false;
	
	/**
	 * The single handler instance registered on every widget in initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Created once in initialize so that the same instance can be removed when simulation is
	 * turned off; a new instance each time would leave the old one registered.
	 */
	private com.selbedor.databush.DataBushListener dbListener;
	private com.selbedor.databush.ActionReportListener arListener;
	/**
	 * Runs only between turning simulation on and off in setSimulateBeam, calling simulateBPMs
	 * every 1000 ms while status is 2.
	 */
	private javax.swing.Timer readingsTimer;
	private javax.swing.JButton ivjCancelButton = null;
	private javax.swing.JRadioButton ivjDefaultRadioButton = null;
	private javax.swing.JButton ivjHorizontallFileButton = null;
	private javax.swing.JTextField ivjHorizontalRMFile = null;
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel11 = null;
	private javax.swing.JPanel ivjJPanel1 = null;
	private javax.swing.JButton ivjOKButton = null;
	private javax.swing.JRadioButton ivjRMRadioButton = null;
	/**
	 * Reused after dispose because the field is never cleared, so reopening it shows the previous
	 * radio and file choices.
	 */
	private javax.swing.JFrame ivjSimulationCustomizer = null;
	private javax.swing.JButton ivjVerticalFileButton = null;
	private javax.swing.JTextField ivjVerticalRMFile = null;

	private javax.swing.JFileChooser ivjAFileChooser = null;
	/**
	 * Makes the two radio buttons mutually exclusive, so exactly one simulation method is
	 * selected.
	 */
	private javax.swing.ButtonGroup ivjButtonGroup = null;

	/**
	 * Dispatches by comparing the event source with the cached widgets; the getters return the
	 * same instance after the first call, so reference equality is enough.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == DataBushSimulationMenu.this.getOKButton())
				connEtoC3(e);
			if (e.getSource() == DataBushSimulationMenu.this.getCancelButton())
				connEtoC4(e);
			if (e.getSource() == DataBushSimulationMenu.this.getHorizontallFileButton())
				connEtoC5(e);
			if (e.getSource() == DataBushSimulationMenu.this.getVerticalFileButton())
				connEtoC6(e);
			if (e.getSource() == DataBushSimulationMenu.this.getSimulationMenuItem())
				connEtoM1(e);
		};
		/**
		 * Item events fire on both selection and deselection, so the handlers read the widget's
		 * current state rather than the event's.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == DataBushSimulationMenu.this.getSimulateBeamCheckBox())
				connEtoC1(e);
			if (e.getSource() == DataBushSimulationMenu.this.getRMRadioButton())
				connEtoC7(e);
		};
	};

/**
 * Creates the menu and builds its items.
 */
public DataBushSimulationMenu() {
	// Only this constructor builds the items, listeners and timer.
	super();
	initialize();
}
/**
 * Creates the menu with the given label, without building its items.
 */
public DataBushSimulationMenu(String label) {
	// Skips initialize, so the listeners and timer stay null and setSimulateBeam cannot be used on
	// a menu made this way.
	super(label);
}
/**
 * Creates the menu with the given label and tear-off flag, without building its items.
 */
public DataBushSimulationMenu(String label, boolean tearOff) {
	super(label, tearOff);
}
/**
 * Closes the simulation customizer.
 */
public void cancelButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Dispose hides the frame but keeps its widgets, so a later show from the menu item restores
	// it as it was.
	getSimulationCustomizer().dispose();
}
/**
 * connEtoC1:  (SimulateBeamCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> DataBushSimulationMenu.simulateBeamCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC1(java.awt.event.ItemEvent arg1) {
	// Every connEto wrapper catches Throwable and passes it to handleException, so a failing
	// handler prints a trace instead of propagating into the event dispatch thread.
	try {
		this.simulateBeamCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (OKButton.action.actionPerformed(java.awt.event.ActionEvent) --> DataBushSimulationMenu.oKButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.oKButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> DataBushSimulationMenu.cancelButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC4(java.awt.event.ActionEvent arg1) {
	try {
		this.cancelButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (HorizontallFileButton.action.actionPerformed(java.awt.event.ActionEvent) --> DataBushSimulationMenu.horizontallFileButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		this.horizontallFileButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC6:  (VerticalFileButton.action.actionPerformed(java.awt.event.ActionEvent) --> DataBushSimulationMenu.verticalFileButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC6(java.awt.event.ActionEvent arg1) {
	try {
		this.verticalFileButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC7:  (RMRadioButton.item.itemStateChanged(java.awt.event.ItemEvent) --> DataBushSimulationMenu.rMRadioButton_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC7(java.awt.event.ItemEvent arg1) {
	try {
		this.rMRadioButton_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (SimulationMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> DataBushSimulationMenu.getSimulationCustomizer().show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// show makes a disposed frame displayable again, so the same customizer serves every
		// opening.
		this.getSimulationCustomizer().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the AFileChooser property value.
 * @return javax.swing.JFileChooser
 */
private javax.swing.JFileChooser getAFileChooser() {
	// Each getter builds its widget on the first call and caches it; if construction throws, the
	// exception is only printed and the field may stay null or partly configured.
	if (ivjAFileChooser == null) {
		try {
			ivjAFileChooser = new javax.swing.JFileChooser();
			ivjAFileChooser.setName("AFileChooser");
			// Bounds are used only where the chooser sits in a null layout; the open dialog places
			// itself relative to its parent.
			ivjAFileChooser.setBounds(412, 472, 500, 300);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAFileChooser;
}
/**
 * Return the ButtonGroup property value.
 * @return javax.swing.ButtonGroup
 */
private javax.swing.ButtonGroup getButtonGroup() {
	if (ivjButtonGroup == null) {
		try {
			ivjButtonGroup = new javax.swing.ButtonGroup();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonGroup;
}
/**
 * Return the CancelButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new javax.swing.JButton();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setText("Cancel");
			ivjCancelButton.setBounds(311, 190, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Returns the dataBush.
 * @return DataBush
 */
public DataBush getDataBush() {
	return dataBush;
}
/**
 * Return the DefaultRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private javax.swing.JRadioButton getDefaultRadioButton() {
	if (ivjDefaultRadioButton == null) {
		try {
			ivjDefaultRadioButton = new javax.swing.JRadioButton();
			ivjDefaultRadioButton.setName("DefaultRadioButton");
			// Default simulation starts selected, matching the file fields starting disabled.
			ivjDefaultRadioButton.setSelected(true);
			ivjDefaultRadioButton.setText("Default Closed Orbit Calculation");
			ivjDefaultRadioButton.setBounds(15, 10, 250, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDefaultRadioButton;
}
/**
 * Return the HorizontallFileButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getHorizontallFileButton() {
	if (ivjHorizontallFileButton == null) {
		try {
			ivjHorizontallFileButton = new javax.swing.JButton();
			ivjHorizontallFileButton.setName("HorizontallFileButton");
			ivjHorizontallFileButton.setText("Choose");
			ivjHorizontallFileButton.setBounds(430, 38, 60, 21);
			ivjHorizontallFileButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			// Stays disabled until rMRadioButton_ItemStateChanged enables it on selection of
			// response matrix simulation.
			ivjHorizontallFileButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorizontallFileButton;
}
/**
 * Return the HorizontalRMFile property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getHorizontalRMFile() {
	if (ivjHorizontalRMFile == null) {
		try {
			ivjHorizontalRMFile = new javax.swing.JTextField();
			ivjHorizontalRMFile.setName("HorizontalRMFile");
			ivjHorizontalRMFile.setBounds(10, 38, 410, 21);
			ivjHorizontalRMFile.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorizontalRMFile;
}
/**
 * Return the JFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane() {
	if (ivjJFrameContentPane == null) {
		try {
			ivjJFrameContentPane = new javax.swing.JPanel();
			ivjJFrameContentPane.setName("JFrameContentPane");
			// Null layout means every child is placed by its own setBounds call, so changing one
			// size may require moving its neighbours by hand.
			ivjJFrameContentPane.setLayout(null);
			// Calling the getter inside its own initialization block is safe because the field was
			// assigned just above.
			getJFrameContentPane().add(getDefaultRadioButton(), getDefaultRadioButton().getName());
			getJFrameContentPane().add(getRMRadioButton(), getRMRadioButton().getName());
			getJFrameContentPane().add(getJPanel1(), getJPanel1().getName());
			getJFrameContentPane().add(getOKButton(), getOKButton().getName());
			getJFrameContentPane().add(getCancelButton(), getCancelButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("HOR response matrix");
			ivjJLabel1.setBounds(10, 15, 130, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel11 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel11() {
	if (ivjJLabel11 == null) {
		try {
			ivjJLabel11 = new javax.swing.JLabel();
			ivjJLabel11.setName("JLabel11");
			ivjJLabel11.setText("VER response matrix");
			ivjJLabel11.setBounds(10, 69, 130, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel11;
}
/**
 * Return the JPanel1 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJPanel1() {
	if (ivjJPanel1 == null) {
		try {
			com.selbedor.gui.components.GroupBoxBorder ivjLocalBorder;
			ivjLocalBorder = new com.selbedor.gui.components.GroupBoxBorder();
			// An empty title draws the group box frame with no caption.
			ivjLocalBorder.setTitle("");
			ivjJPanel1 = new javax.swing.JPanel();
			ivjJPanel1.setName("JPanel1");
			ivjJPanel1.setBorder(ivjLocalBorder);
			ivjJPanel1.setLayout(null);
			ivjJPanel1.setBounds(5, 47, 500, 123);
			getJPanel1().add(getJLabel1(), getJLabel1().getName());
			getJPanel1().add(getJLabel11(), getJLabel11().getName());
			getJPanel1().add(getHorizontalRMFile(), getHorizontalRMFile().getName());
			getJPanel1().add(getHorizontallFileButton(), getHorizontallFileButton().getName());
			getJPanel1().add(getVerticalRMFile(), getVerticalRMFile().getName());
			getJPanel1().add(getVerticalFileButton(), getVerticalFileButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJPanel1;
}
/**
 * Return the JSeparator1 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator1() {
	if (ivjJSeparator1 == null) {
		try {
			ivjJSeparator1 = new javax.swing.JSeparator();
			ivjJSeparator1.setName("JSeparator1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator1;
}
/**
 * Return the OKButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new javax.swing.JButton();
			ivjOKButton.setName("OKButton");
			ivjOKButton.setText("OK");
			ivjOKButton.setBounds(113, 190, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}
/**
 * Return the RMRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private javax.swing.JRadioButton getRMRadioButton() {
	if (ivjRMRadioButton == null) {
		try {
			ivjRMRadioButton = new javax.swing.JRadioButton();
			ivjRMRadioButton.setName("RMRadioButton");
			ivjRMRadioButton.setText("Response Matrix Simulation");
			ivjRMRadioButton.setBounds(15, 35, 179, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRMRadioButton;
}
/**
 * Return the SimulateBeamCheckBox property value.
 * @return javax.swing.JCheckBoxMenuItem
 */
private javax.swing.JCheckBoxMenuItem getSimulateBeamCheckBox() {
	if (ivjSimulateBeamCheckBox == null) {
		try {
			ivjSimulateBeamCheckBox = new javax.swing.JCheckBoxMenuItem();
			ivjSimulateBeamCheckBox.setName("SimulateBeamCheckBox");
			ivjSimulateBeamCheckBox.setText("Simulate Beam");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSimulateBeamCheckBox;
}
/**
 * Return the SimulationCustomizer property value.
 * @return javax.swing.JFrame
 */
public javax.swing.JFrame getSimulationCustomizer() {
	if (ivjSimulationCustomizer == null) {
		try {
			ivjSimulationCustomizer = new javax.swing.JFrame();
			ivjSimulationCustomizer.setName("SimulationCustomizer");
			// Closing with the window button disposes rather than exits, the same as Cancel.
			ivjSimulationCustomizer.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjSimulationCustomizer.setResizable(false);
			ivjSimulationCustomizer.setBounds(40, 165, 516, 260);
			ivjSimulationCustomizer.setTitle("Simulation Method");
			// The content pane getter builds the whole widget tree on demand, including the radio
			// buttons and the file panel.
			getSimulationCustomizer().setContentPane(getJFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSimulationCustomizer;
}
/**
 * Return the SimulationMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSimulationMenuItem() {
	if (ivjSimulationMenuItem == null) {
		try {
			ivjSimulationMenuItem = new javax.swing.JMenuItem();
			ivjSimulationMenuItem.setName("SimulationMenuItem");
			ivjSimulationMenuItem.setText("Simulation Customizer...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSimulationMenuItem;
}
/**
 * Return the VerticalFileButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getVerticalFileButton() {
	if (ivjVerticalFileButton == null) {
		try {
			ivjVerticalFileButton = new javax.swing.JButton();
			ivjVerticalFileButton.setName("VerticalFileButton");
			ivjVerticalFileButton.setText("Choose");
			ivjVerticalFileButton.setBounds(430, 92, 60, 21);
			ivjVerticalFileButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjVerticalFileButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerticalFileButton;
}
/**
 * Return the VerticalRMFile property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getVerticalRMFile() {
	if (ivjVerticalRMFile == null) {
		try {
			ivjVerticalRMFile = new javax.swing.JTextField();
			ivjVerticalRMFile.setName("VerticalRMFile");
			ivjVerticalRMFile.setBounds(10, 92, 410, 21);
			ivjVerticalRMFile.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerticalRMFile;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	// Exceptions are written to standard output and swallowed; callers continue with whatever
	// state the failed step left.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Lets the user choose the horizontal response matrix file.
 */
public void horizontallFileButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	getAFileChooser();
	// A return value of 0 is JFileChooser.APPROVE_OPTION; cancelling leaves the text field
	// unchanged.
	if (0 == getAFileChooser().showOpenDialog(getSimulationCustomizer())) {
		getHorizontalRMFile().setText(getAFileChooser().getSelectedFile().toString());
	}
}
/**
 * Initialize panel with default values.
 * @param db DataBush
 */
public void init(DataBush db) {
	// The first non-null DataBush wins and later calls are ignored, so listeners added to it are
	// never moved to another instance; a null argument leaves the menu uninitialized, so a later
	// call can still set it.
	if (dataBush != null)
		return;
	
	dataBush = db;
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Registration happens after the widgets and listeners exist, because initialize calls this
	// last inside its try block.
	getSimulateBeamCheckBox().addItemListener(ivjEventHandler);
	getOKButton().addActionListener(ivjEventHandler);
	getCancelButton().addActionListener(ivjEventHandler);
	getHorizontallFileButton().addActionListener(ivjEventHandler);
	getVerticalFileButton().addActionListener(ivjEventHandler);
	getSimulationMenuItem().addActionListener(ivjEventHandler);
	getRMRadioButton().addItemListener(ivjEventHandler);
}
/**
 * Builds the menu items and the listeners that re-simulate BPMs while beam simulation is on.
 */
private void initialize() {
	try {
		dbListener = new DataBushAdapter() {
			// RF and field changes re-simulate at once, without the status check used by the timer
			// and statusChanged.
			public void rfChanged(DataBushEvent e) {
				if (simulateBeam)
					getDataBush().simulateBPMs();
			}
			public void fieldChanged(DataBushEvent e) {
				if (simulateBeam)
					getDataBush().simulateBPMs();
			}
			// Re-simulates only when the new status is 2; a change to any other status produces no
			// readings.
			public void statusChanged(DataBushEvent e) {
				if (simulateBeam)
					if (getDataBush().getStatus() == 2)
						getDataBush().simulateBPMs();
			}
		};
		arListener = new ActionReportAdapter() {
			// Each applied action report also refreshes the simulated readings.
			public void applyPerformed(ActionReportEvent e) {
				if (simulateBeam)
					getDataBush().simulateBPMs();
			}
		};
		// a simulated beam gives BPM readings at the monitor's rate, as a machine's BPMs do
		readingsTimer = new javax.swing.Timer(1000, new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Checks both the flag and status 2 on every tick, so readings are produced only
				// in that status even while the timer runs.
				if (simulateBeam && getDataBush().getStatus() == 2)
					getDataBush().simulateBPMs();
			}
		});
		// Grouping must happen before the customizer is shown, or both radio buttons could be
		// selected.
		this.getButtonGroup().add(getDefaultRadioButton());
		this.getButtonGroup().add(getRMRadioButton());
		setName("DataBushSimulationMenu");
		setLayout(new java.awt.FlowLayout());
		setText("Simulation");
		this.add(getSimulateBeamCheckBox());
		this.add(getSimulationMenuItem());
		// A failure here is printed, and the items added below are still placed in the menu.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Items are added again here in their final order: check box, separator, customizer item.
	add(getSimulateBeamCheckBox());
	add(getJSeparator1());
	add(getSimulationMenuItem());
}
/**
 * Get if PS's allways pass PSTest...
*/
public boolean isPSAllwaysPassTest() {
	return pSAllwaysPassTest;
}
/**
 * Returns if beam is simulated.
 * @return boolean
 */
public boolean isSimulateBeam() {
	return simulateBeam;
}
/**
 * Starts the menu in a frame of its own.
 * @param args java.lang.String[]
 */
public static void main(String args[]) {
	try {
		JFrame frame = new JFrame();
		DataBushSimulationMenu aDataBushSimulationMenu = new DataBushSimulationMenu();
		
		frame.setContentPane(aDataBushSimulationMenu);
		frame.setSize(aDataBushSimulationMenu.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of com.selbedor.databush.gui.DataBushSimulationMenu");
		exception.printStackTrace(System.out);
	}
}
/**
 * Applies the chosen beam simulator and closes the customizer.
 */
public void oKButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// The radio button state decides the simulator; the file fields are read only in the response
	// matrix case.
	if (getDefaultRadioButton().isSelected()) {
		dataBush.setBeamSimulator(new DefaultBeamSimulator());
	} else {
		ResponseMatrix rmh, rmv;
		try {
			// Both matrices are loaded before any simulator is installed, so the current simulator
			// is replaced only when both files load and parse.
			rmh = new ResponseMatrix(new File(getHorizontalRMFile().getText()));
		} catch (IOException e) {
			JOptionPane.showConfirmDialog(getSimulationCustomizer(), "Error loading horizontal reponse matrix!\n\n" + e.toString(),
					"Error Reading", JOptionPane.YES_NO_CANCEL_OPTION);
			// Returning without dispose keeps the customizer open so the path can be corrected and
			// OK pressed again.
			return;
		} catch (ParseException e) {
			JOptionPane.showConfirmDialog(getSimulationCustomizer(),"It seems horizontal reponse matrix file is not valid!\n\n" + e.toString(),
								"Error Parsing", JOptionPane.DEFAULT_OPTION);
			return;
		}
		try {
			// The vertical file is read only after the horizontal one succeeded; a failure here
			// discards the loaded horizontal matrix.
			rmv = new ResponseMatrix(new File(getVerticalRMFile().getText()));
		} catch (IOException e) {
			JOptionPane.showConfirmDialog(getSimulationCustomizer(), "Error loading vertical reponse matrix!\n\n" + e.toString(),
					"Error Reading", JOptionPane.YES_NO_CANCEL_OPTION);
			return;
		} catch (ParseException e) {
			JOptionPane.showConfirmDialog(getSimulationCustomizer(),"It seems vertical reponse matrix file is not valid!\n\n" + e.toString(),
								"Error Parsing", JOptionPane.DEFAULT_OPTION);
			return;
		}
		
		// The horizontal matrix is the first constructor argument and the vertical the second.
		dataBush.setBeamSimulator(new ResponseMatrixBeamSimulator(rmh,rmv));
	}
		
	// Reached only on success, so errors never close the frame.
	getSimulationCustomizer().dispose();
}
/**
 * Enables the response matrix file fields when response matrix simulation is selected.
 * @param itemEvent java.awt.event.ItemEvent
 */
public void rMRadioButton_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	// All four controls follow the response matrix radio button, so selecting the default method
	// disables them through the deselect event.
	getHorizontalRMFile().setEnabled(getRMRadioButton().isSelected());
	getHorizontallFileButton().setEnabled(getRMRadioButton().isSelected());
	getVerticalRMFile().setEnabled(getRMRadioButton().isSelected());
	getVerticalFileButton().setEnabled(getRMRadioButton().isSelected());
}
/**
 * Turns beam simulation on or off.
 * @param newSimulateBeam boolean
 */
public void setSimulateBeam(boolean newSimulateBeam) {
	// An unchanged value does not re-register listeners, which would add duplicates; when
	// simulation is already on and status is 2 it still refreshes the readings once.
	if (simulateBeam == newSimulateBeam) {
		if (simulateBeam)
			if (dataBush.getStatus() == 2)
				dataBush.simulateBPMs();
		return;
	}
	
	// The flag is set before listeners are added so that a listener fired during registration
	// already sees simulation on.
	simulateBeam = newSimulateBeam;
	if (simulateBeam) {
		// Turning on adds both listeners, simulates once if status is 2, then starts the timer, so
		// readings appear without waiting for the first tick.
		dataBush.addDataBushListener(dbListener);
		dataBush.addActionReportListener(arListener);
		if (dataBush.getStatus() == 2)
			dataBush.simulateBPMs();
		readingsTimer.start();
	} else {
		// Turning off removes the same listener instances and stops the timer, after which no
		// further simulateBPMs calls come from this menu.
		dataBush.removeDataBushListener(dbListener);
		dataBush.removeActionReportListener(arListener);
		readingsTimer.stop();
	}
	
	// Syncs the check box when the call came from code; setSelected fires an item event that
	// re-enters setSimulateBeam with an equal value, which takes the early-return branch. For
	// example, setSimulateBeam(true) with the box clear sets the flag, then checks the box, which
	// calls setSimulateBeam(true) and simulates once more if status is 2.
	if (simulateBeam != getSimulateBeamCheckBox().isSelected())
		getSimulateBeamCheckBox().setSelected(simulateBeam);
}
/**
 * Follows the state of the simulate beam check box.
 * @param itemEvent java.awt.event.ItemEvent
 */
public void simulateBeamCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	// The check box's new state is passed in, so a click and a call from code follow the same
	// path.
	setSimulateBeam(getSimulateBeamCheckBox().isSelected());
}
/**
 * Lets the user choose the vertical response matrix file.
 */
public void verticalFileButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	getAFileChooser();
	// One shared chooser serves both buttons, so the directory from the last choice carries over
	// to the other field.
	if (0 == getAFileChooser().showOpenDialog(getSimulationCustomizer())) {
		getVerticalRMFile().setText(getAFileChooser().getSelectedFile().toString());
	}
}
}
