/*
 * Builds a Swing panel that shows a DataBushChart of selectable functions beside a working-point
 * chart in a horizontal split pane, with a menu and two modal dialogs that control it. The
 * constructor builds the whole UI, but data arrives only through init. init creates the
 * MachineFunctionsDataModel that feeds chart view 0, gives the DataBush to the chart and the four
 * element combo boxes, and registers a listener that refreshes the section and the working point.
 * Check boxes in the functions dialog choose which rows the model shows. The three exclusive Show
 * Section radio items, together with the combo boxes in the sections dialog, choose the element
 * range passed to the model and the chart's minimum and maximum. Each component is created lazily
 * by its getter, and failures in those getters and in the action handlers are printed to standard
 * output instead of thrown.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

/**
 * Machine functions chart with transfer line and working point chart.
 */
public class MachineFunctionsChart extends JPanel implements ActionListener {
	/**
	 * initialize adds the three Show Section radio items to this group, so selecting one deselects
	 * the others; applySelectedSection reads which one is selected.
	 */
	private ButtonGroup group;
	private javax.swing.JCheckBox ivjAlphaXCheckBox = null;
	private javax.swing.JCheckBox ivjAlphaZCheckBox = null;
	private DataBushChart ivjBetaChart = null;
	private javax.swing.JCheckBox ivjBetaZCheckBox = null;
	private javax.swing.JCheckBox ivjDCheckBox = null;
	private javax.swing.JCheckBox ivjDpCheckBox = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JButton ivjCancleSelectionButton = null;
	private javax.swing.JButton ivjUseSelectionButton = null;
	private OpticalElementsComboBox ivjFirstElementComboBox = null;
	private OpticalElementsComboBox ivjLastElementComboBox = null;
	/**
	 * Created in init from the DataBush and the current check box selection, and null before that;
	 * applySelectedSection and the check box listener call methods on it.
	 */
	private MachineFunctionsDataModel data;
	private javax.swing.JMenu ivjChartMenu = null;
	private javax.swing.JSeparator ivjJSeparator1 = null;
	private javax.swing.JRadioButtonMenuItem ivjFullRingMenuItem = null;
	private javax.swing.JSeparator ivjJSeparator2 = null;
	private javax.swing.JMenuItem ivjSectionSettingsMenuItem = null;
	private javax.swing.JMenu ivjShowSectionMenu = null;
	private javax.swing.JRadioButtonMenuItem ivjUserSectionMenuItem = null;
	private OpticalElementsComboBox ivjFirstQuadrElementComboBox = null;
	private javax.swing.JDialog ivjOrbitSectionsDialog = null;
	private javax.swing.JTabbedPane ivjOrbitSectionsTabbedPane = null;
	private javax.swing.JRadioButtonMenuItem ivjQuadrRingMenuItem = null;
	private javax.swing.JPanel ivjQuadrSectionPanel = null;
	private javax.swing.JPanel ivjUserSectionPanel = null;
	private OpticalElementsComboBox ivjLastQuadrElementComboBox = null;
	private javax.swing.JSplitPane ivjSplitPane = null;
	private com.selbedor.databush.gui.WorkingPointChart ivjWorkingPointChart = null;
	private javax.swing.JButton ivjCloseFunctionsButton = null;
	private javax.swing.JPanel ivjFunctionsPanel = null;
	private javax.swing.JCheckBox ivjQxCheckBox = null;
	private javax.swing.JMenuItem ivjSelectFunctionsMenuItem = null;
	private javax.swing.JCheckBox ivjBetaXCheckBox = null;
	private javax.swing.JCheckBox ivjQZCheckBox = null;
	private javax.swing.JDialog ivjFunctionsDialog = null;
	private javax.swing.JPanel ivjJDialogContentPane1 = null;
	private javax.swing.JMenuItem ivjResetZoomMenuItem = null;
	/**
	 * Set only by init. updateMachineData and applySelectedSection use it without a null check, so
	 * they need init to have run; initDataStructure checks it for null.
	 */
	private DataBush dataBush;
	/**
	 * Element names that initDataStructure looks up with getOptics().get(String) to preselect the
	 * quarter-ring combo boxes; they change only through their setters, and each setter reruns
	 * initDataStructure.
	 */
	private String quadrantBeginning = "";
	private String quadrantEnd = "";

/**
 * Builds the component tree and its listeners; nothing is plotted until init is called with a
 * DataBush.
 */
public MachineFunctionsChart() {
	super();
	initialize();
}
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// Each source is compared by identity with the instance its lazy getter returns, which is the
	// same one initConnections registered this listener on; an event matches at most one of these
	// checks.
	if (e.getSource() == getSectionSettingsMenuItem()) 
		connEtoC1(e);
	if (e.getSource() == getCancleSelectionButton()) 
		connEtoM1(e);
	if (e.getSource() == getUseSelectionButton())
		connEtoC2(e);
	if (e.getSource() == getCloseFunctionsButton())
		connEtoM4(e);
	if (e.getSource() == getSelectFunctionsMenuItem())
		connEtoM3(e);
	if (e.getSource() == getResetZoomMenuItem())
		connEtoC6(e);
}


/**
 * Takes first and last element names from the user combo boxes or the quarter-ring combo boxes,
 * depending on which radio item is selected, or takes the ends of the optics list otherwise. It
 * passes them to the data model, then rescales the chart to the model's new positions and redraws
 * the transfer line. Only the radio item decides the source: the tab chosen in the sections dialog
 * has no effect here.
 */
public void applySelectedSection() {
	if (getUserSectionMenuItem().isSelected()) {
		// getSelectedElement() is used directly, so both combo boxes need a selection;
		// initDataStructure sets one before its own call to this method.
		data.setSection(
			getFirstElementComboBox().getSelectedElement().getName(), 
			getLastElementComboBox().getSelectedElement().getName());
	}
	else if (getQuadrRingMenuItem().isSelected()) {
		data.setSection(
			getFirstQuadrElementComboBox().getSelectedElement().getName(), 
			getLastQuadrElementComboBox().getSelectedElement().getName());
	}
	else {
		// Full Ring, the default, runs from optics index 0 to index size-1; with 120 elements, for
		// example, the section spans indices 0 to 119.
		data.setSection(
			getDataBush().getOptics().get(0).getName(), 
			getDataBush().getOptics().get(getDataBush().getOptics().size()-1).getName());
	}
	// The limits are read after setSection, so the chart's range follows the section just set.
	getBetaChart().setMinMax(data.getMinPosition(),data.getMaxPosition());
	getBetaChart().repaintTransferLine();
}

/**
 * Runs the handler inside a catch of Throwable, so any exception or error from it is printed by
 * handleException and does not reach the Swing event thread; every connEto method below follows
 * this pattern.
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		orbitSectionMenuItem_ActionPerformed(arg1);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Handler for the Use button: it closes the sections dialog and applies the selected section.
 */
private void connEtoC2(ActionEvent arg1) {
	try {
		useSelectionButton_ActionPerformed(arg1);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Handler for the Reset Zoom menu item.
 */
private void connEtoC6(ActionEvent arg1) {
	try {
		resetZoomMenuItem_ActionPerformed(arg1);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Cancel closes the sections dialog without applying anything. The combo boxes keep what the user
 * picked, so the next applySelectedSection, started by any Show Section radio item, uses those
 * picks.
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		getOrbitSectionsDialog().dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * The functions dialog is modal, so show() blocks here until the dialog is closed; each check box
 * click takes effect at once through its own listener, not when the dialog closes.
 */
private void connEtoM3(java.awt.event.ActionEvent arg1) {
	try {
		getFunctionsDialog().show();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}

	/**
	 * The field keeps the disposed dialog, so the next Select Functions reopens the same instance
	 * with the check boxes as they were left.
	 */
	private void connEtoM4(ActionEvent arg1) {
		try {
			getFunctionsDialog().dispose();
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

/**
 * Return the AlphaXCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getAlphaXCheckBox() {
	// Created on the first call and returned unchanged afterwards, like every ivj getter here; its
	// bounds matter because the functions panel has no layout manager.
	if (ivjAlphaXCheckBox == null) {
		try {
			ivjAlphaXCheckBox = new javax.swing.JCheckBox();
			ivjAlphaXCheckBox.setName("AlphaXCheckBox");
			ivjAlphaXCheckBox.setSelected(false);
			ivjAlphaXCheckBox.setText("alpha X");
			ivjAlphaXCheckBox.setBounds(0, 80, 80, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAlphaXCheckBox;
}

/**
 * Return the AlphaZCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getAlphaZCheckBox() {
	if (ivjAlphaZCheckBox == null) {
		try {
			ivjAlphaZCheckBox = new javax.swing.JCheckBox();
			ivjAlphaZCheckBox.setName("AlphaZCheckBox");
			ivjAlphaZCheckBox.setSelected(false);
			ivjAlphaZCheckBox.setText("alpha Z");
			ivjAlphaZCheckBox.setBounds(0, 100, 80, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAlphaZCheckBox;
}

/**
 * Return the BetaChart property value.
 * @return DataBushChart
 */
private synchronized DataBushChart getBetaChart() {
	// Called by init, initialize, applySelectedSection and the DataBush listener, all of which get
	// the one lazily created chart.
	if (ivjBetaChart == null) {
		try {
			ivjBetaChart = new DataBushChart();
			ivjBetaChart.setName("BetaChart");
			// Zero preferred, minimum and maximum sizes let the split pane put its divider
			// anywhere, so the divider location and resize weight alone decide the widths.
			ivjBetaChart.setPreferredSize(new java.awt.Dimension(0, 0));
			ivjBetaChart.setMinimumSize(new java.awt.Dimension(0, 0));
			ivjBetaChart.setMaximumSize(new java.awt.Dimension(0, 0));
			// The chart uses this height for the transfer line image that repaintTransferLine
			// redraws after each section change.
			ivjBetaChart.setTransferLineImageHeight(40);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBetaChart;
}

/**
 * Return the BetaXCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getBetaXCheckBox() {
	if (ivjBetaXCheckBox == null) {
		try {
			ivjBetaXCheckBox = new javax.swing.JCheckBox();
			ivjBetaXCheckBox.setName("BetaXCheckBox");
			// Beta X, beta Z and D start selected, so these three boxes give the visible functions
			// that init passes to the data model.
			ivjBetaXCheckBox.setSelected(true);
			ivjBetaXCheckBox.setText("beta X");
			ivjBetaXCheckBox.setBounds(0, 40, 70, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBetaXCheckBox;
}

/**
 * Return the BetaZCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getBetaZCheckBox() {
	if (ivjBetaZCheckBox == null) {
		try {
			ivjBetaZCheckBox = new javax.swing.JCheckBox();
			ivjBetaZCheckBox.setName("BetaZCheckBox");
			ivjBetaZCheckBox.setSelected(true);
			ivjBetaZCheckBox.setText("beta Z");
			ivjBetaZCheckBox.setBounds(0, 60, 70, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBetaZCheckBox;
}

/**
 * Return the CancleSelectionButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCancleSelectionButton() {
	if (ivjCancleSelectionButton == null) {
		try {
			ivjCancleSelectionButton = new javax.swing.JButton();
			ivjCancleSelectionButton.setName("CancleSelectionButton");
			ivjCancleSelectionButton.setText("Cancel");
			ivjCancleSelectionButton.setBounds(278, 140, 85, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancleSelectionButton;
}

/**
 * Return the ChartMenu property value.
 * @return javax.swing.JMenu
 */
public javax.swing.JMenu getChartMenu() {
	// Public so that a hosting frame can put this menu in its menu bar, as main does; the Show
	// Section submenu inside it starts disabled.
	if (ivjChartMenu == null) {
		try {
			ivjChartMenu = new javax.swing.JMenu();
			ivjChartMenu.setName("ChartMenu");
			ivjChartMenu.setText("MF Chart");
			ivjChartMenu.add(getShowSectionMenu());
			ivjChartMenu.add(getJSeparator1());
			ivjChartMenu.add(getSelectFunctionsMenuItem());
			ivjChartMenu.add(getResetZoomMenuItem());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjChartMenu;
}

/**
 * Return the CloseFunctionsButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCloseFunctionsButton() {
	if (ivjCloseFunctionsButton == null) {
		try {
			ivjCloseFunctionsButton = new javax.swing.JButton();
			ivjCloseFunctionsButton.setName("CloseFunctionsButton");
			ivjCloseFunctionsButton.setText("Close");
			ivjCloseFunctionsButton.setBounds(15, 180, 85, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCloseFunctionsButton;
}

/**
 * Returns null until init has run.
 */
public DataBush getDataBush() {
	return dataBush;
}

/**
 * Return the DCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getDCheckBox() {
	if (ivjDCheckBox == null) {
		try {
			ivjDCheckBox = new javax.swing.JCheckBox();
			ivjDCheckBox.setName("DCheckBox");
			ivjDCheckBox.setSelected(true);
			ivjDCheckBox.setText("D");
			ivjDCheckBox.setBounds(0, 120, 70, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDCheckBox;
}

/**
 * Return the DpCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getDpCheckBox() {
	if (ivjDpCheckBox == null) {
		try {
			ivjDpCheckBox = new javax.swing.JCheckBox();
			ivjDpCheckBox.setName("DpCheckBox");
			ivjDpCheckBox.setSelected(false);
			ivjDpCheckBox.setText("Dp");
			ivjDpCheckBox.setBounds(0, 140, 70, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDpCheckBox;
}

/**
 * Return the FirstElementComboBox property value.
 * @return OpticalElementsComboBox
 */
private synchronized OpticalElementsComboBox getFirstElementComboBox() {
	// The combo box gets its DataBush in init and its selected element in initDataStructure; it is
	// shown in tab 1 of the sections dialog.
	if (ivjFirstElementComboBox == null) {
		try {
			ivjFirstElementComboBox = new OpticalElementsComboBox();
			ivjFirstElementComboBox.setName("FirstElementComboBox");
			ivjFirstElementComboBox.setMaximumRowCount(8);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFirstElementComboBox;
}

/**
 * Return the FirstQuadrElementComboBox property value.
 * @return OpticalElementsComboBox
 */
private synchronized OpticalElementsComboBox getFirstQuadrElementComboBox() {
	if (ivjFirstQuadrElementComboBox == null) {
		try {
			ivjFirstQuadrElementComboBox = new OpticalElementsComboBox();
			ivjFirstQuadrElementComboBox.setName("FirstQuadrElementComboBox");
			ivjFirstQuadrElementComboBox.setMaximumRowCount(8);
			ivjFirstQuadrElementComboBox.setBounds(8, 10, 130, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFirstQuadrElementComboBox;
}

/**
 * Return the FullRingMenuItem property value.
 * @return javax.swing.JRadioButtonMenuItem
 */
private javax.swing.JRadioButtonMenuItem getFullRingMenuItem() {
	if (ivjFullRingMenuItem == null) {
		try {
			ivjFullRingMenuItem = new javax.swing.JRadioButtonMenuItem();
			ivjFullRingMenuItem.setName("FullRingMenuItem");
			// Full Ring starts selected, so applySelectedSection takes its last branch until the
			// user chooses another item.
			ivjFullRingMenuItem.setSelected(true);
			ivjFullRingMenuItem.setText("Full Ring");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFullRingMenuItem;
}

/**
 * Return the FunctionsDialog property value.
 * @return javax.swing.JDialog
 */
private javax.swing.JDialog getFunctionsDialog() {
	if (ivjFunctionsDialog == null) {
		try {
			ivjFunctionsDialog = new javax.swing.JDialog();
			ivjFunctionsDialog.setName("FunctionsDialog");
			// Closing the window disposes the dialog just as the Close button does; the Java
			// object is kept and shown again by the next Select Functions.
			ivjFunctionsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			ivjFunctionsDialog.setResizable(false);
			// A fixed size with resizing turned off matches the content pane, which places the
			// functions panel and the Close button by absolute bounds.
			ivjFunctionsDialog.setBounds(491, 330, 121, 245);
			ivjFunctionsDialog.setModal(true);
			ivjFunctionsDialog.setTitle("Select");
			// The field is already assigned at this point, so this getter call returns the dialog
			// being built instead of starting a second construction.
			getFunctionsDialog().setContentPane(getJDialogContentPane1());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFunctionsDialog;
}

/**
 * Return the FunctionsPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getFunctionsPanel() {
	if (ivjFunctionsPanel == null) {
		try {
			ivjFunctionsPanel = new javax.swing.JPanel();
			ivjFunctionsPanel.setName("FunctionsPanel");
			// With a null layout, each check box is placed by its own setBounds, one above the
			// other 20 pixels apart.
			ivjFunctionsPanel.setLayout(null);
			ivjFunctionsPanel.setBounds(15, 5, 80, 160);
			// The add order fixes component indices 0 to 7, which getVisibleFunctions maps to
			// function numbers 1 to 8 and which initConnections walks; reordering these lines
			// changes the number that each box reports.
			getFunctionsPanel().add(getQxCheckBox(), getQxCheckBox().getName());
			getFunctionsPanel().add(getQZCheckBox(), getQZCheckBox().getName());
			getFunctionsPanel().add(getBetaXCheckBox(), getBetaXCheckBox().getName());
			getFunctionsPanel().add(getBetaZCheckBox(), getBetaZCheckBox().getName());
			getFunctionsPanel().add(getAlphaXCheckBox(), getAlphaXCheckBox().getName());
			getFunctionsPanel().add(getAlphaZCheckBox(), getAlphaZCheckBox().getName());
			getFunctionsPanel().add(getDCheckBox(), getDCheckBox().getName());
			getFunctionsPanel().add(getDpCheckBox(), getDpCheckBox().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFunctionsPanel;
}

/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new java.awt.GridBagLayout());
			// The Use button sits at column 0, row 1, pushed east by its weight, with Cancel next
			// to it in column 1; the tabbed pane spans both columns in row 0 and takes the extra
			// space through its weights and its fill.
			getJDialogContentPane().add(getUseSelectionButton(), new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(4, 11, 11, 4), 0, 0));
			getJDialogContentPane().add(getCancleSelectionButton(), new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(4, 4, 11, 11), 0, 0));
			getJDialogContentPane().add(getOrbitSectionsTabbedPane(), new java.awt.GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(11, 11, 4, 11), 0, 0));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}

/**
 * Return the JDialogContentPane1 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJDialogContentPane1() {
	if (ivjJDialogContentPane1 == null) {
		try {
			ivjJDialogContentPane1 = new javax.swing.JPanel();
			ivjJDialogContentPane1.setName("JDialogContentPane1");
			// Null layout: the functions panel at 15,5 and the Close button at 15,180 are placed
			// by their own bounds inside the fixed-size dialog.
			ivjJDialogContentPane1.setLayout(null);
			getJDialogContentPane1().add(getFunctionsPanel(), getFunctionsPanel().getName());
			getJDialogContentPane1().add(getCloseFunctionsButton(), getCloseFunctionsButton().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane1;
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
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator1;
}

/**
 * Return the JSeparator2 property value.
 * @return javax.swing.JSeparator
 */
private javax.swing.JSeparator getJSeparator2() {
	if (ivjJSeparator2 == null) {
		try {
			ivjJSeparator2 = new javax.swing.JSeparator();
			ivjJSeparator2.setName("JSeparator2");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJSeparator2;
}

/**
 * Return the LastElementComboBox property value.
 * @return OpticalElementsComboBox
 */
private synchronized OpticalElementsComboBox getLastElementComboBox() {
	if (ivjLastElementComboBox == null) {
		try {
			ivjLastElementComboBox = new OpticalElementsComboBox();
			ivjLastElementComboBox.setName("LastElementComboBox");
			ivjLastElementComboBox.setMaximumRowCount(8);
			ivjLastElementComboBox.setBounds(146, 10, 130, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLastElementComboBox;
}

/**
 * Return the LastQuadrElementComboBox property value.
 * @return OpticalElementsComboBox
 */
private synchronized OpticalElementsComboBox getLastQuadrElementComboBox() {
	if (ivjLastQuadrElementComboBox == null) {
		try {
			ivjLastQuadrElementComboBox = new OpticalElementsComboBox();
			ivjLastQuadrElementComboBox.setName("LastQuadrElementComboBox");
			ivjLastQuadrElementComboBox.setMaximumRowCount(8);
			ivjLastQuadrElementComboBox.setBounds(146, 10, 130, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLastQuadrElementComboBox;
}

/**
 * Return the OrbitSectionsDialog property value.
 * @return javax.swing.JDialog
 */
private javax.swing.JDialog getOrbitSectionsDialog() {
	if (ivjOrbitSectionsDialog == null) {
		try {
			ivjOrbitSectionsDialog = new javax.swing.JDialog();
			ivjOrbitSectionsDialog.setName("OrbitSectionsDialog");
			ivjOrbitSectionsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			ivjOrbitSectionsDialog.setTitle("Customize Orbit Sections");
			ivjOrbitSectionsDialog.setSize(450, 200);
			// Modal, so orbitSectionMenuItem_ActionPerformed blocks until Use, Cancel or the
			// window close disposes the dialog.
			ivjOrbitSectionsDialog.setModal(true);
			ivjOrbitSectionsDialog.setResizable(true);
			ivjOrbitSectionsDialog.setContentPane(getJDialogContentPane());
			// This runs only when the dialog is first built, so later showings keep the position
			// chosen then.
			ivjOrbitSectionsDialog.setLocationRelativeTo(this);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOrbitSectionsDialog;
}

/**
 * Return the OrbitSectionsTabbedPane property value.
 * @return javax.swing.JTabbedPane
 */
private javax.swing.JTabbedPane getOrbitSectionsTabbedPane() {
	if (ivjOrbitSectionsTabbedPane == null) {
		try {
			ivjOrbitSectionsTabbedPane = new javax.swing.JTabbedPane();
			ivjOrbitSectionsTabbedPane.setName("OrbitSectionsTabbedPane");
			ivjOrbitSectionsTabbedPane.setTabPlacement(javax.swing.JTabbedPane.TOP);
			ivjOrbitSectionsTabbedPane.setBounds(5, 5, 380, 110);
			// Tab 0 holds the quarter-ring combo boxes and tab 1 the user-section combo boxes;
			// applySelectedSection picks between the pairs by radio item, not by tab.
			ivjOrbitSectionsTabbedPane.insertTab("1/4 of Ring", null, getQuadrSectionPanel(), null, 0);
			ivjOrbitSectionsTabbedPane.insertTab("User Section", null, getUserSectionPanel(), null, 1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOrbitSectionsTabbedPane;
}

public String getQuadrantBeginning() {
	return quadrantBeginning;
}

public String getQuadrantEnd() {
	return quadrantEnd;
}

/**
 * Return the QuadrRingMenuItem property value.
 * @return javax.swing.JRadioButtonMenuItem
 */
private javax.swing.JRadioButtonMenuItem getQuadrRingMenuItem() {
	// initDataStructure enables or disables this item depending on whether the DataBush reports a
	// closed orbit.
	if (ivjQuadrRingMenuItem == null) {
		try {
			ivjQuadrRingMenuItem = new javax.swing.JRadioButtonMenuItem();
			ivjQuadrRingMenuItem.setName("QuadrRingMenuItem");
			ivjQuadrRingMenuItem.setText("1/4 of Ring");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQuadrRingMenuItem;
}

/**
 * Return the QuadrSectionPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getQuadrSectionPanel() {
	if (ivjQuadrSectionPanel == null) {
		try {
			ivjQuadrSectionPanel = new javax.swing.JPanel();
			ivjQuadrSectionPanel.setName("QuadrSectionPanel");
			// The combo boxes sit in row 0 with their labels below them in row 1; the labels'
			// vertical weight absorbs any leftover height. The user section panel uses the same
			// layout.
			ivjQuadrSectionPanel.setLayout(new java.awt.GridBagLayout());
			ivjQuadrSectionPanel.add(getFirstQuadrElementComboBox(), new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(11, 11, 4, 4), 0, 0));
			ivjQuadrSectionPanel.add(getLastQuadrElementComboBox(), new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(11, 4, 4, 11), 0, 0));
			ivjQuadrSectionPanel.add(new javax.swing.JLabel("starts with element"), new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 11, 11, 4), 0, 0));
			ivjQuadrSectionPanel.add(new javax.swing.JLabel("ends with element"), new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 4, 11, 11), 0, 0));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQuadrSectionPanel;
}

/**
 * Return the QxCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getQxCheckBox() {
	if (ivjQxCheckBox == null) {
		try {
			ivjQxCheckBox = new javax.swing.JCheckBox();
			ivjQxCheckBox.setName("QxCheckBox");
			ivjQxCheckBox.setSelected(false);
			ivjQxCheckBox.setText("Q X");
			ivjQxCheckBox.setBounds(0, 0, 70, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQxCheckBox;
}

/**
 * Return the QZCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getQZCheckBox() {
	if (ivjQZCheckBox == null) {
		try {
			ivjQZCheckBox = new javax.swing.JCheckBox();
			ivjQZCheckBox.setName("QZCheckBox");
			ivjQZCheckBox.setSelected(false);
			ivjQZCheckBox.setText("Q Z");
			ivjQZCheckBox.setBounds(0, 20, 70, 20);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjQZCheckBox;
}

/**
 * Return the ResetZoomMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getResetZoomMenuItem() {
	if (ivjResetZoomMenuItem == null) {
		try {
			ivjResetZoomMenuItem = new javax.swing.JMenuItem();
			ivjResetZoomMenuItem.setName("ResetZoomMenuItem");
			ivjResetZoomMenuItem.setText("Reset Zoom");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjResetZoomMenuItem;
}

/**
 * Return the SectionSettingsMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSectionSettingsMenuItem() {
	// Through connEtoC1, this item opens the sections dialog.
	if (ivjSectionSettingsMenuItem == null) {
		try {
			ivjSectionSettingsMenuItem = new javax.swing.JMenuItem();
			ivjSectionSettingsMenuItem.setName("SectionSettingsMenuItem");
			ivjSectionSettingsMenuItem.setText("Customize...");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSectionSettingsMenuItem;
}

/**
 * Return the SelectFunctionsMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSelectFunctionsMenuItem() {
	if (ivjSelectFunctionsMenuItem == null) {
		try {
			ivjSelectFunctionsMenuItem = new javax.swing.JMenuItem();
			ivjSelectFunctionsMenuItem.setName("SelectFunctionsMenuItem");
			ivjSelectFunctionsMenuItem.setText("Select Functions...");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSelectFunctionsMenuItem;
}

/**
 * Return the ShowSectionMenu property value.
 * @return javax.swing.JMenu
 */
private javax.swing.JMenu getShowSectionMenu() {
	if (ivjShowSectionMenu == null) {
		try {
			ivjShowSectionMenu = new javax.swing.JMenu();
			ivjShowSectionMenu.setName("ShowSectionMenu");
			ivjShowSectionMenu.setText("Show Section");
			ivjShowSectionMenu.add(getFullRingMenuItem());
			ivjShowSectionMenu.add(getQuadrRingMenuItem());
			ivjShowSectionMenu.add(getUserSectionMenuItem());
			ivjShowSectionMenu.add(getJSeparator2());
			ivjShowSectionMenu.add(getSectionSettingsMenuItem());
			// Stays disabled until the DataBush status is 2, when init or the status listener
			// enables it, so the section items cannot be used before initDataStructure has filled
			// the combo boxes.
			ivjShowSectionMenu.setEnabled(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjShowSectionMenu;
}

/**
 * Return the SplitPane property value.
 * @return javax.swing.JSplitPane
 */
private javax.swing.JSplitPane getSplitPane() {
	if (ivjSplitPane == null) {
		try {
			ivjSplitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			ivjSplitPane.setName("SplitPane");
			ivjSplitPane.setDividerSize(3);
			ivjSplitPane.setLastDividerLocation(400);
			ivjSplitPane.setContinuousLayout(false);
			ivjSplitPane.setDividerLocation(400);
			// With HORIZONTAL_SPLIT, the "right" and "left" constraints place the working point
			// chart on the right and the beta chart on the left.
			ivjSplitPane.add(getWorkingPointChart(), "right");
			ivjSplitPane.add(getBetaChart(), "left");
			ivjSplitPane.setDividerLocation(400);
			// A resize weight of 1 gives all width gained or lost on resize to the left component,
			// the beta chart, so the working point chart keeps its width.
			ivjSplitPane.setResizeWeight(1D);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSplitPane;
}

/**
 * Return the UserSectionMenuItem property value.
 * @return javax.swing.JRadioButtonMenuItem
 */
private synchronized javax.swing.JRadioButtonMenuItem getUserSectionMenuItem() {
	if (ivjUserSectionMenuItem == null) {
		try {
			ivjUserSectionMenuItem = new javax.swing.JRadioButtonMenuItem();
			ivjUserSectionMenuItem.setName("UserSectionMenuItem");
			ivjUserSectionMenuItem.setText("User Section");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUserSectionMenuItem;
}

/**
 * Return the UserSectionPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getUserSectionPanel() {
	if (ivjUserSectionPanel == null) {
		try {
			ivjUserSectionPanel = new javax.swing.JPanel();
			ivjUserSectionPanel.setName("UserSectionPanel");
			ivjUserSectionPanel.setLayout(new java.awt.GridBagLayout());
			ivjUserSectionPanel.add(getFirstElementComboBox(), new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(11, 11, 4, 4), 0, 0));
			ivjUserSectionPanel.add(getLastElementComboBox(), new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(11, 4, 4, 11), 0, 0));
			ivjUserSectionPanel.add(new javax.swing.JLabel("starts with element"), new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 11, 11, 4), 0, 0));
			ivjUserSectionPanel.add(new javax.swing.JLabel("ends with element"), new java.awt.GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(4, 4, 11, 11), 0, 0));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUserSectionPanel;
}

/**
 * Return the UseSelectionButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getUseSelectionButton() {
	if (ivjUseSelectionButton == null) {
		try {
			ivjUseSelectionButton = new javax.swing.JButton();
			ivjUseSelectionButton.setName("UseSelectionButton");
			ivjUseSelectionButton.setText("Use");
			ivjUseSelectionButton.setBounds(173, 140, 85, 25);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUseSelectionButton;
}

/**
 * Return which functions are selected.
 * @return an array of integers containing selected functions
 */
public int[] getVisibleFunctions() {
	// The first pass counts the selected boxes so that the array can be sized exactly. With the
	// defaults, beta X, beta Z and D at indices 2, 3 and 6 are selected, so count is 3; with none
	// selected the result is an empty array. Only the first 8 components are read, and each is
	// cast to JCheckBox.
	int count = 0;
	for(int i=0; i<8; i++) {
		if (((javax.swing.JCheckBox)getFunctionsPanel().getComponent(i)).isSelected())
		count++;
	}
	int[] par = new int[count];
	count = 0;
	// The second pass stores 1-based numbers, index i giving i+1, so the defaults return {3, 4,
	// 7}.
	for(byte i=0; i<8; i++) {
		if (((javax.swing.JCheckBox)getFunctionsPanel().getComponent(i)).isSelected())
		par[count++] = i+1;
	}
	return par;
}

/**
 * Return the WorkingPointChart property value.
 * @return com.selbedor.databush.gui.WorkingPointChart
 */
private synchronized com.selbedor.databush.gui.WorkingPointChart getWorkingPointChart() {
	// Zero sizes for the same reason as the beta chart: the split pane's divider alone sets the
	// width.
	if (ivjWorkingPointChart == null) {
		try {
			ivjWorkingPointChart = new com.selbedor.databush.gui.WorkingPointChart();
			ivjWorkingPointChart.setName("WorkingPointChart");
			ivjWorkingPointChart.setPreferredSize(new java.awt.Dimension(0, 0));
			ivjWorkingPointChart.setMinimumSize(new java.awt.Dimension(0, 0));
			ivjWorkingPointChart.setMaximumSize(new java.awt.Dimension(0, 0));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjWorkingPointChart;
}

/**
 * Handle exception.
 * @param exception to handle
 */
private void handleException(Throwable exception) {
	// Only prints a marker line and the stack trace to standard output. The caller goes on, so a
	// getter that failed partway returns its component partly configured, or null if the
	// constructor itself threw.
	System.out.println("MFDisplay> --- UNCAUGHT EXCEPTION ---");
	exception.printStackTrace(System.out);
}

/**
 * Initialize display.
 * @param newDataBush DataBush instance
 */
public void init(DataBush newDataBush) {
	// Stored first, because the listener and every getDataBush() call below read this field.
	dataBush = newDataBush;
	// Each call to init adds another listener to the DataBush; none is removed here.
	getDataBush().addDataBushListener(new DataBushAdapter() {
		// Starts at 1, so an event that arrives while the status is 1 does nothing; the listener
		// acts only when the status differs from the last value seen.
		private int lastStatus = 1;

		public void statusChanged(DataBushEvent event) {
			if (lastStatus != getDataBush().getStatus()) {
				lastStatus = getDataBush().getStatus();
				
				// initDataStructure returns early unless the status is 2, so for any other status
				// this only disables the menu and refreshes the working point.
				initDataStructure();
				getShowSectionMenu().setEnabled(lastStatus == 2);
				updateMachineData();
			}
		}

		public void machineFunctionsChanged(DataBushEvent event) {
			// Clears any message shown by inconsistentData before the working point is redrawn.
			getBetaChart().setFloatingText(null);
			updateMachineData();
		}

		public void inconsistentData(DataBushEvent e) {
			// The message stays over the chart until the next machineFunctionsChanged event clears
			// it.
			getBetaChart().setFloatingText(e.getMessage());
		}
	});

	// Built from the check box selection at this moment; later clicks update it through
	// setVisibleRows in initConnections.
	data = new MachineFunctionsDataModel(getDataBush(), getVisibleFunctions());

	getBetaChart().setDataBush(getDataBush());
	getFirstElementComboBox().setDataBush(getDataBush());
	getLastElementComboBox().setDataBush(getDataBush());
	getFirstQuadrElementComboBox().setDataBush(getDataBush());
	getLastQuadrElementComboBox().setDataBush(getDataBush());

	// The model becomes the source of data view 0, the view whose chart styles initialize has set.
	getBetaChart().getDataView(0).setDataSource(data);
	updateMachineData();

	// The listener acts only when a status event arrives, so a DataBush that is already at status
	// 2 is set up here directly.
	if (getDataBush().getStatus() == 2) {
		initDataStructure();
		getShowSectionMenu().setEnabled(true);
	}

}
/**
 * Initialize connections.
 */
private void initConnections() throws Exception {
	// One shared listener sends the full current selection to the model whenever any check box is
	// clicked, rather than tracking which box changed.
	ActionListener al = new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			data.setVisibleRows(getVisibleFunctions());
		}
	};

	int i=0;
	// Every component of the functions panel is cast to JCheckBox, so that panel must hold only
	// check boxes.
	while (i< getFunctionsPanel().getComponentCount()) {
		((javax.swing.JCheckBox)getFunctionsPanel().getComponent(i++)).addActionListener(al);
	}
	
	// These six sources are handled by this panel's own actionPerformed.
	getSectionSettingsMenuItem().addActionListener(this);
	getCancleSelectionButton().addActionListener(this);
	getUseSelectionButton().addActionListener(this);
	getCloseFunctionsButton().addActionListener(this);
	getSelectFunctionsMenuItem().addActionListener(this);
	getResetZoomMenuItem().addActionListener(this);
}
/**
 * Sets the section combo boxes from the optics and enables the quadrant
 * section only for a closed orbit, then applies the selected section.
 */
private void initDataStructure() {
	// Returns early before init, or at any status other than 2, so the quadrant setters only store
	// the name until then.
	if (getDataBush() == null || getDataBush().getStatus() != 2) return;
	
	// Each run resets the user section to the whole optics list, from the first element to the
	// last, replacing earlier picks.
	getFirstElementComboBox().setSelectedElement(getDataBush().getOptics().get(0));
	getLastElementComboBox().setSelectedElement(getDataBush().getOptics().get(getDataBush().getOptics().size()-1));

	// The quarter-ring combo boxes are selected by looking up the stored element names.
	getFirstQuadrElementComboBox().setSelectedElement(
		getDataBush().getOptics().get(quadrantBeginning));
	getLastQuadrElementComboBox().setSelectedElement(
		getDataBush().getOptics().get(quadrantEnd));

	if (getDataBush().getDataBushInfo().isOrbitClosed()) {
		getQuadrRingMenuItem().setEnabled(true);
		getQuadrSectionPanel().setEnabled(true);
	}
	else {
		// Moving the selection to Full Ring keeps a disabled item from staying selected.
		// setSelected fires no action event, but the applySelectedSection call below uses the new
		// selection.
		if (getQuadrRingMenuItem().isSelected()) {
			getFullRingMenuItem().setSelected(true);
		}
		getQuadrRingMenuItem().setEnabled(false);
		getQuadrSectionPanel().setEnabled(false);
	}

	// At this point both combo pairs hold elements, which applySelectedSection reads without
	// checking.
	applySelectedSection();
}
/**
 * Initialize panel.
 */
private void initialize() {
	try {
		setName("BetaDisplay");
		setLayout(new java.awt.BorderLayout());
		setSize(619, 267);
		// Adding the split pane creates both charts through its getter.
		add(getSplitPane(), "Center");
		// Also adds the check box listener, which uses data, the model that init creates.
		initConnections();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	};
	
	// These radio items are the same instances that getShowSectionMenu has already put in the
	// menu.
	group = new ButtonGroup();
	group.add(getFullRingMenuItem());
	group.add(getQuadrRingMenuItem());
	group.add(getUserSectionMenuItem());
	
	// Choosing any of the three radio items applies the section at once.
	ActionListener al = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			applySelectedSection();
		}
	};
	Enumeration elements = group.getElements();
	while(elements.hasMoreElements()) {
		((JRadioButtonMenuItem)elements.nextElement()).addActionListener(al);
	}
		
	java.util.List pl = new java.util.ArrayList();
	// A local chart style that sets a line color, a line pattern and symbol shape 0.
	class PlainStyle extends com.klg.jclass.chart.JCChartStyle {
		PlainStyle(java.awt.Color color, int linePattern) {
			setLineColor(color);
			setLinePattern(linePattern);
			setSymbolShape(0);
		}
	}

	// Eight styles, as many as there are function check boxes: four built-in colors with pattern
	// 1, then four RGB colors with pattern 3, all set on data view 0.
	pl.add(new PlainStyle(java.awt.Color.red, 1));
	pl.add(new PlainStyle(java.awt.Color.blue, 1));
	pl.add(new PlainStyle(java.awt.Color.green, 1));
	pl.add(new PlainStyle(java.awt.Color.black, 1));
	pl.add(new PlainStyle(new java.awt.Color(204, 136, 0), 3));
	pl.add(new PlainStyle(new java.awt.Color(163, 68, 201), 3));
	pl.add(new PlainStyle(new java.awt.Color(72, 158, 23), 3));
	pl.add(new PlainStyle(new java.awt.Color(63, 120, 127), 3));
	getBetaChart().getDataView(0).setChartStyle(pl);

	// Users may change the chart view; resetZoomMenuItem_ActionPerformed calls reset() on the
	// underlying chart to restore it.
	getBetaChart().setAllowUserChanges(true);
	getBetaChart().setTrigger(0, new com.klg.jclass.chart.EventTrigger(4, 6));
}
/**
 * Shows the panel alone in a frame with its chart menu. init is never called, so the charts get no
 * data and Show Section stays disabled.
 */
public static void main(String args[]) {
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		MachineFunctionsChart aMachineFunctionsChart;
		aMachineFunctionsChart = new MachineFunctionsChart();
		frame.setContentPane(aMachineFunctionsChart);
		frame.setSize(aMachineFunctionsChart.getSize());
		frame.setJMenuBar(new JMenuBar());
		frame.getJMenuBar().add(aMachineFunctionsChart.getChartMenu());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		// The frame first took the panel's 619 by 267 as its outer size. Its insets are known only
		// after it is shown, so adding them then makes the content area that size.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}

public void orbitSectionMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// The dialog is modal, so this returns only after Use, Cancel or the window close has disposed
	// it.
	getOrbitSectionsDialog().show();
	return;
}

	public void resetZoomMenuItem_ActionPerformed(ActionEvent actionEvent) {
		// Resets the JClass chart inside the beta chart, undoing the user's view changes.
		getBetaChart().getChart().reset();
		return;
	}

public void setQuadrantBeginning(String newQuadrantBeginning) {
	quadrantBeginning = newQuadrantBeginning;
	// At status 2 this reselects both combo pairs and reapplies the section, so setting both the
	// beginning and the end runs that work twice.
	initDataStructure();
}

public void setQuadrantEnd(String newQuadrantEnd) {
	quadrantEnd = newQuadrantEnd;
	// Stores the end element name and reruns initDataStructure, like setQuadrantBeginning.
	initDataStructure();
}

/**
 * Shows the working point: the last tune of the list for a closed orbit,
 * the current tune otherwise, or zero when the DataBush is not initialized.
 */
private void updateMachineData() {
	// getDataBush() must not be null here; init assigns it before its first call to this method.
	if (getDataBush().isInitialized()) {
		if (getDataBush().getDataBushInfo().isOrbitClosed()) {
			// The last entry is found at index size-1, for example index 9 of a list of 10
			// entries.
			getWorkingPointChart().setWorkingPoint(
			getDataBush().getQList().get(getDataBush().getQList().size()-1).x(), 
			getDataBush().getQList().get(getDataBush().getQList().size()-1).z());
		}
		else {
			getWorkingPointChart().setWorkingPoint(
			getDataBush().getQ().x(), 
			getDataBush().getQ().z());
		}
	}
	else {
		getWorkingPointChart().setWorkingPoint(0.0, 0.0);
	}
}

	public void useSelectionButton_ActionPerformed(ActionEvent actionEvent) {
		// The dialog closes before the section is applied, so the rescaled chart is drawn with the
		// dialog already gone; the radio item, not the visible tab, still chooses the range.
		getOrbitSectionsDialog().dispose();
		applySelectedSection();

		return;
	}
}
