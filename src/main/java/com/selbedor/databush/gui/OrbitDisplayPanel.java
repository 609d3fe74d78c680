/*
 * Shows an orbit chart above a strip of beam statistics and controls for averaging and reference
 * orbits, and passes user actions on to a BeamAnalyzerBean and the chart's data model. The
 * no-argument constructor builds the components, creating each one lazily through its getter. It
 * then wires all of them to a single IvjEventHandler, which routes each event through a connEto
 * wrapper to a handler method. The panel stays disabled until init attaches a bean; init also
 * supplies the data bush that most handlers read and swaps in live table models. Reference orbits
 * are saved to and loaded from text files that hold a BPM name and two displacements per line.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.accessories.Utilities;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.gui.components.NumberField;
import com.selbedor.util.PrintfFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.InputEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;

/**
 * GUI component displaying charts and enabling data manipulation.
 */
public class OrbitDisplayPanel extends JPanel implements WindowLocker {

	/**
	 * Pattern used by format(double): one decimal place, so 3.14159 becomes "3.1".
	 */
	private PrintfFormat format = new PrintfFormat("%.1f");

	private JCheckBox ivjAveragedPositionsCheckBox;

	private JDialog ivjBeamChartOptionsDialog;

	private JPanel ivjBeamDataPanel;

	private JButton ivjChartFrameCloseButton;

	private JTable ivjHorBeamStatTable;

	private JPanel ivjJDialogContentPane;

	private JCheckBox ivjLastPositionsCheckBox;

	private JCheckBox ivjSavedPositionsCheckBox;

	private JButton ivjSaveOrbitButton;

	private JTable ivjVerBeamStatTable;

	/**
	 * Taken from the bean in init and null until then; the reference file handlers loop over its
	 * BPM list, and beamChart_MouseClicked checks it for null.
	 */
	private com.selbedor.databush.DataBush dataBush;

	/**
	 * Assigned only in init, together with verBeamTableModel; both stay null before that, so
	 * updateStatistics needs init to have run.
	 */
	private BeamStatisticTableModel horBeamTableModel;

	private BeamStatisticTableModel verBeamTableModel;

	/**
	 * Created in initialize before initConnections, because initConnections registers this one
	 * instance on every control.
	 */
	IvjEventHandler ivjEventHandler;

	private NumberField ivjAvgLenField;

	private JLabel ivjAvgLenLabel;

	private JCheckBox ivjBeamOptionsButton;

	private JButton ivjResetBPMAveragingButton;

	private JCheckBox ivjReferenceOrbitCheckBox;

	private JCheckBox ivjRelativeToReferenceCheckBox;

	private JButton ivjSetReferenceButton;

	private com.selbedor.databush.gui.ExtendedFileChooser ivjFileChooser;

	private JButton ivjLoadReferenceButton;

	private JButton ivjSaveReferenceButton;

	private JButton ivjResetZoomButton;

	/**
	 * Written only by setWindowLocked and read only by isWindowLocked; setEnabled leaves it
	 * unchanged.
	 */
	private boolean locked;

	/**
	 * Set true as the last step of init; updateAvgCount returns early until then, because
	 * beamAnalyzerBean is still null.
	 */
	private boolean initialized = false;

	private OrbitChartPanel ivjBeamChartPanel = null;

	/**
	 * Null until init; the averaging, reference and save-orbit handlers dereference it.
	 */
	private BeamAnalyzerBean beamAnalyzerBean;

/**
 * Creates the panel and initializes its components.
 */
public OrbitDisplayPanel() {
	super();
	// Builds and wires all child components; the other constructors skip this, so their components
	// are created only when a getter is first called.
	initialize();
}
/**
 * Creates the panel with the given layout; components are not initialized.
 * @param layout java.awt.LayoutManager
 */
public OrbitDisplayPanel(LayoutManager layout) {
	super(layout);
}
/**
 * Creates the panel with the given layout and buffering; components are not initialized.
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public OrbitDisplayPanel(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * Creates the panel with the given buffering; components are not initialized.
 * @param isDoubleBuffered boolean
 */
public OrbitDisplayPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * Toggles the averaged-orbit series on the chart model to match the checkbox; the ItemEvent
 * argument is not read.
 */
public void averagedPositionsCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	getBeamChartPanel().getChartDataModel().setShowAveragedOrbit(getAveragedPositionsCheckBox().isSelected());
	return;
}
/**
 * Returns early only when no data bush is attached and the click is not a double click. Any other
 * click opens the chart options dialog, but only if the modifiers equal exactly BUTTON1_MASK, so a
 * left click held with Shift or Ctrl does nothing.
 */
private void beamChart_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
	if (dataBush == null && mouseEvent.getClickCount() != 2)
		return;
	if (mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK) {
		getBeamChartOptionsDialog().show();
	}
}
/**
 * Grows or shrinks the bottom strip. At height 74 only the tables, the Save Orbit button and More
 * are fully visible. At 128 the averaging row (y 76, height 21) and the reference row (y 102,
 * height 21, ending at 123) also fit. The argument is ignored, which is why connEtoC9 can pass
 * null.
 */
public void beamOptionsButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	if (getBeamOptionsButton().isSelected()) {
		getBeamDataPanel().setPreferredSize(new Dimension(0, 128));
	} else {
		getBeamDataPanel().setPreferredSize(new Dimension(0, 74));
	}
	// Re-syncs the averaging field before the newly shown row becomes visible.
	updateAvgCount();
	// The layout and repaint calls make the BorderLayout honour the new preferred height at once;
	// this panel and then the chart are revalidated, laid out and repainted.
	validate();
	doLayout();
	getBeamChartPanel().validate();
	getBeamChartPanel().doLayout();
	getBeamChartPanel().repaint();
	repaint();
	return;
}
/**
 * connEtoC1:  (SavedPositionsCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitDisplayPanel.savedPositionsCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC1(java.awt.event.ItemEvent arg1) {
	// Each connEto wrapper catches every Throwable and hands it to handleException, so a failing
	// handler prints a trace instead of propagating into the event dispatch thread.
	try {
		savedPositionsCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC10:  (ResetBPMAveragingButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.resetBPMAveragingButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC10(java.awt.event.ActionEvent arg1) {
	try {
		resetBPMAveragingButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC12:  (ReferenceOrbitCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.referenceOrbitCheckBox_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC12(java.awt.event.ActionEvent arg1) {
	try {
		referenceOrbitCheckBox_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC13:  (RelativeToReferenceCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitDisplayPanel.relativeToReferenceCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC13(java.awt.event.ItemEvent arg1) {
	try {
		relativeToReferenceCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC14:  (SetReferenceButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.setReferenceButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC14(java.awt.event.ActionEvent arg1) {
	try {
		setReferenceButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC15:  (SaveReferenceButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.saveReferenceButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC15(java.awt.event.ActionEvent arg1) {
	try {
		saveReferenceButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC16:  (LoadReferenceButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.loadReferenceButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC16(java.awt.event.ActionEvent arg1) {
	try {
		loadReferenceButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC17:  (ResetZoomButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.resetZoomButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC17(java.awt.event.ActionEvent arg1) {
	try {
		resetZoomButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (SaveOrbitButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitDisplayPanel.saveOrbitButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		saveOrbitButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (LastPositionsCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitDisplayPanel.lastPositionsCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC3(java.awt.event.ItemEvent arg1) {
	try {
		lastPositionsCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC6:  (AveragedPositionsCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitDisplayPanel.averagedPositionsCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC6(java.awt.event.ItemEvent arg1) {
	try {
		averagedPositionsCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Applies the averaging length from the field to both orientations.
 */
private void avgLenComboBox_ValueChanged() {
	// Reads the field, clamps it to at least 1 and pushes it to both orientations of the bean,
	// writing only where the value differs. For example, a field value of 0 becomes 1, both counts
	// are set to 1, and the field is rewritten to show 1.
	int i;
	try {
		// The long from the field is narrowed to int before the comparisons below.
		i = (int) getAvgLenField().getLongValue();
		if (i <= 0)
			i = 1;
		if (i != beamAnalyzerBean.getAveragingCount(Orientation.HORIZONTAL)) {
			beamAnalyzerBean.setAveragingCount(Orientation.HORIZONTAL, i);
		}
		if (i != beamAnalyzerBean.getAveragingCount(Orientation.VERTICAL)) {
			beamAnalyzerBean.setAveragingCount(Orientation.VERTICAL, i);
		}
		// Writes the clamped value back only when it differs, so a value already in range leaves
		// the field untouched.
		if (i != getAvgLenField().getLongValue())
			getAvgLenField().setLongValue(i);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC9:  (BeamOptionsButton.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitDisplayPanel.beamOptionsButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC9(java.awt.event.ItemEvent arg1) {
	try {
		// The item event of the More checkbox is routed to an action-style handler that ignores
		// its argument, so null is passed.
		beamOptionsButton_ActionPerformed(null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (ChartFrameCloseButton.action.actionPerformed(java.awt.event.ActionEvent) --> JDialog.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// The dialog uses DISPOSE_ON_CLOSE; the getter keeps the same instance, so a later show()
		// displays the same dialog again.
		getBeamChartOptionsDialog().dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Formats a number with one decimal place.
 * @return java.lang.String
 * @param dd double
 */
private String format(double dd) { return format.sprintf(dd); }
/**
 * Return the AveragedPositionsCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getAveragedPositionsCheckBox() {
	if (ivjAveragedPositionsCheckBox == null) {
		try {
			ivjAveragedPositionsCheckBox = new javax.swing.JCheckBox();
			ivjAveragedPositionsCheckBox.setName("AveragedPositionsCheckBox");
			ivjAveragedPositionsCheckBox.setSelected(false);
			ivjAveragedPositionsCheckBox.setText("Averaged Orbit");
			// The dialog content pane has a null layout, so these bounds fix the checkbox
			// position; the four checkboxes are stacked 25 pixels apart, starting at y 10.
			ivjAveragedPositionsCheckBox.setBounds(15, 35, 180, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAveragedPositionsCheckBox;
}
/**
 * Return the AvgLenField property value.
 * @return com.selbedor.gui.components.NumberField
 */
private NumberField getAvgLenField() {
	if (ivjAvgLenField == null) {
		try {
			ivjAvgLenField = new NumberField();
			ivjAvgLenField.setName("AvgLenComboBox");
			// Holds a Long; it starts at 10 until init overwrites it with the bean's horizontal
			// averaging count.
			ivjAvgLenField.setNumberType(Long.class);
			ivjAvgLenField.setLongValue(10L);
			// Minimum of 1 in the field itself; avgLenComboBox_ValueChanged applies the same floor
			// in code.
			ivjAvgLenField.setMinimum(new Long(1));
			ivjAvgLenField.setBounds(98, 76, 75, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAvgLenField;
}
/**
 * Return the AvgLenLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getAvgLenLabel() {
	if (ivjAvgLenLabel == null) {
		try {
			ivjAvgLenLabel = new javax.swing.JLabel();
			ivjAvgLenLabel.setName("AvgLenLabel");
			ivjAvgLenLabel.setText("Average Over");
			ivjAvgLenLabel.setBounds(5, 76, 85, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAvgLenLabel;
}
/**
 * Returns the beam analyzer bean this panel displays.
 * @return com.selbedor.databush.utilities.BeamAnalyzerBean
 */
public BeamAnalyzerBean getBeamAnalyzerBean() {
	return beamAnalyzerBean;
}
/**
 * Return the BeamChartOptionsDialog property value.
 * @return javax.swing.JDialog
 */
private JDialog getBeamChartOptionsDialog() {
	if (ivjBeamChartOptionsDialog == null) {
		try {
			ivjBeamChartOptionsDialog = new javax.swing.JDialog();
			ivjBeamChartOptionsDialog.setName("BeamChartOptionsDialog");
			// Disposing on close lets the Close button and the window close button share the same
			// path.
			ivjBeamChartOptionsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			ivjBeamChartOptionsDialog.setResizable(false);
			ivjBeamChartOptionsDialog.setBounds(41, 501, 180, 231);
			ivjBeamChartOptionsDialog.setTitle("Beam Chart");
			// The recursive getter call returns the field assigned above, since it is no longer
			// null.
			getBeamChartOptionsDialog().setContentPane(getJDialogContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBeamChartOptionsDialog;
}
/**
 * Return the BeamChartPanel property value.
 * @return com.selbedor.databush.gui.OrbitChartPanel
 */
private OrbitChartPanel getBeamChartPanel() {
	if (ivjBeamChartPanel == null) {
		try {
			ivjBeamChartPanel = new com.selbedor.databush.gui.OrbitChartPanel();
			ivjBeamChartPanel.setName("BeamChartPanel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBeamChartPanel;
}
/**
 * Return the BeamDataPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getBeamDataPanel() {
	if (ivjBeamDataPanel == null) {
		try {
			ivjBeamDataPanel = new javax.swing.JPanel();
			ivjBeamDataPanel.setName("BeamDataPanel");
			ivjBeamDataPanel.setPreferredSize(new java.awt.Dimension(50, 74));
			// Null layout: every child is placed by its own setBounds, and the name strings passed
			// to add act only as constraints that no layout manager reads.
			ivjBeamDataPanel.setLayout(null);
			ivjBeamDataPanel.setMinimumSize(new java.awt.Dimension(10, 10));
			getBeamDataPanel().add(getSaveOrbitButton(), getSaveOrbitButton().getName());
			JPanel jpp;

			jpp = new JPanel();
			jpp.setLayout(new BorderLayout());
			jpp.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			jpp.add(getHorBeamStatTable(), BorderLayout.CENTER);
			// The horizontal and vertical table holders are each 314 pixels wide; the vertical one
			// starts at 329, leaving a 10 pixel gap (5 + 314 + 10 = 329).
			jpp.setBounds(5, 5, 314, 64);
			getBeamDataPanel().add(jpp, getHorBeamStatTable().getName());

			jpp = new JPanel();
			jpp.setLayout(new BorderLayout());
			jpp.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			jpp.add(getVerBeamStatTable(), BorderLayout.CENTER);
			jpp.setBounds(329, 5, 314, 64);
			getBeamDataPanel().add(jpp, getVerBeamStatTable().getName());

			getBeamDataPanel().add(getAvgLenLabel(), getAvgLenLabel().getName());
			getBeamDataPanel().add(getAvgLenField(), getAvgLenField().getName());
			getBeamDataPanel().add(
				getResetBPMAveragingButton(),
				getResetBPMAveragingButton().getName());
			getBeamDataPanel().add(
				getRelativeToReferenceCheckBox(),
				getRelativeToReferenceCheckBox().getName());
			getBeamDataPanel().add(getSetReferenceButton(), getSetReferenceButton().getName());
			getBeamDataPanel().add(getSaveReferenceButton(), getSaveReferenceButton().getName());
			getBeamDataPanel().add(getLoadReferenceButton(), getLoadReferenceButton().getName());
			getBeamDataPanel().add(getBeamOptionsButton(), getBeamOptionsButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBeamDataPanel;
}
/**
 * Return the BeamOptionsButton property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getBeamOptionsButton() {
	if (ivjBeamOptionsButton == null) {
		try {
			ivjBeamOptionsButton = new javax.swing.JCheckBox();
			ivjBeamOptionsButton.setName("BeamOptionsButton");
			ivjBeamOptionsButton.setText("More");
			ivjBeamOptionsButton.setBounds(655, 53, 135, 16);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBeamOptionsButton;
}
/**
 * Returns the data model of the orbit chart.
 * @return com.selbedor.databush.gui.BeamDataModel
 */
public BeamDataModel getChartDataModel(){
	return getBeamChartPanel().getChartDataModel();
}
/**
 * Return the ChartFrameCloseButton property value.
 * @return javax.swing.JButton
 */
private JButton getChartFrameCloseButton() {
	if (ivjChartFrameCloseButton == null) {
		try {
			ivjChartFrameCloseButton = new javax.swing.JButton();
			ivjChartFrameCloseButton.setName("ChartFrameCloseButton");
			ivjChartFrameCloseButton.setText("Close");
			ivjChartFrameCloseButton.setBounds(25, 155, 100, 27);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjChartFrameCloseButton;
}
/**
 * Returns the data bush of the beam analyzer bean.
 * @return com.selbedor.databush.DataBush
 */
public com.selbedor.databush.DataBush getDataBush() {
	return dataBush;
}
/**
 * Sets the synoptic panel of the orbit chart.
 * @param jp javax.swing.JPanel
 */
public void setSynopticPanel(JPanel jp) {
	getBeamChartPanel().setSynopticPanel(jp);
}
/**
 * Returns the chart bean of the orbit chart.
 * @return com.selbedor.databush.gui.BasicChartBean
 */
public BasicChartBean getBasicChartBean() {
	return getBeamChartPanel().getBasicChartBean();
}
/**
 * Return the FileChooser property value.
 * @return com.selbedor.databush.gui.ExtendedFileChooser
 */
private ExtendedFileChooser getFileChooser() {
	if (ivjFileChooser == null) {
		try {
			ivjFileChooser = new com.selbedor.databush.gui.ExtendedFileChooser();
			ivjFileChooser.setName("FileChooser");
			ivjFileChooser.setBounds(396, 527, 500, 300);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileChooser;
}
/**
 * Return the HorBeamStatTable property value.
 * @return javax.swing.JTable
 */
private JTable getHorBeamStatTable() {
	if (ivjHorBeamStatTable == null) {
		try {
			ivjHorBeamStatTable = new javax.swing.JTable();
			ivjHorBeamStatTable.setName("HorBeamStatTable");
			ivjHorBeamStatTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			ivjHorBeamStatTable.setAutoscrolls(false);
			ivjHorBeamStatTable.setBackground(new java.awt.Color(204, 204, 204));
			ivjHorBeamStatTable.setRowSelectionAllowed(false);
			ivjHorBeamStatTable.setRowHeight(15);
			// Placeholder model with no bean, replaced in init by a model bound to the real bean.
			ivjHorBeamStatTable.setModel(new BeamStatisticTableModel(Orientation.HORIZONTAL, null));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorBeamStatTable;
}
/**
 * Return the JDialogContentPane property value.
 * @return javax.swing.JPanel
 */
private JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(null);
			getJDialogContentPane().add(getLastPositionsCheckBox(), getLastPositionsCheckBox().getName());
			getJDialogContentPane().add(getAveragedPositionsCheckBox(), getAveragedPositionsCheckBox().getName());
			getJDialogContentPane().add(getSavedPositionsCheckBox(), getSavedPositionsCheckBox().getName());
			getJDialogContentPane().add(getChartFrameCloseButton(), getChartFrameCloseButton().getName());
			getJDialogContentPane().add(getReferenceOrbitCheckBox(), getReferenceOrbitCheckBox().getName());
			getJDialogContentPane().add(getResetZoomButton(), getResetZoomButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the LastPositionsCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getLastPositionsCheckBox() {
	if (ivjLastPositionsCheckBox == null) {
		try {
			ivjLastPositionsCheckBox = new javax.swing.JCheckBox();
			ivjLastPositionsCheckBox.setName("LastPositionsCheckBox");
			ivjLastPositionsCheckBox.setSelected(true);
			ivjLastPositionsCheckBox.setText("Last Orbit");
			ivjLastPositionsCheckBox.setBounds(15, 10, 180, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLastPositionsCheckBox;
}
/**
 * Return the LoadReferenceButton property value.
 * @return javax.swing.JButton
 */
private JButton getLoadReferenceButton() {
	if (ivjLoadReferenceButton == null) {
		try {
			ivjLoadReferenceButton = new javax.swing.JButton();
			ivjLoadReferenceButton.setName("LoadReferenceButton");
			ivjLoadReferenceButton.setText("Load Reference");
			ivjLoadReferenceButton.setBounds(525, 102, 115, 21);
			ivjLoadReferenceButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLoadReferenceButton;
}
/**
 * Return the ReferenceOrbitCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getReferenceOrbitCheckBox() {
	if (ivjReferenceOrbitCheckBox == null) {
		try {
			ivjReferenceOrbitCheckBox = new javax.swing.JCheckBox();
			ivjReferenceOrbitCheckBox.setName("ReferenceOrbitCheckBox");
			ivjReferenceOrbitCheckBox.setText("Reference Orbit");
			ivjReferenceOrbitCheckBox.setBounds(15, 85, 180, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjReferenceOrbitCheckBox;
}
/**
 * Return the RelativeToReferenceCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getRelativeToReferenceCheckBox() {
	if (ivjRelativeToReferenceCheckBox == null) {
		try {
			ivjRelativeToReferenceCheckBox = new javax.swing.JCheckBox();
			ivjRelativeToReferenceCheckBox.setName("RelativeToReferenceCheckBox");
			ivjRelativeToReferenceCheckBox.setText("Show Relative to Reference");
			ivjRelativeToReferenceCheckBox.setBounds(5, 102, 200, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRelativeToReferenceCheckBox;
}
/**
 * Return the ResetBPMAveragingButton property value.
 * @return javax.swing.JButton
 */
private JButton getResetBPMAveragingButton() {
	if (ivjResetBPMAveragingButton == null) {
		try {
			ivjResetBPMAveragingButton = new javax.swing.JButton();
			ivjResetBPMAveragingButton.setName("ResetBPMAveragingButton");
			ivjResetBPMAveragingButton.setText("Reset BPM Averaging");
			ivjResetBPMAveragingButton.setBounds(193, 76, 145, 21);
			ivjResetBPMAveragingButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjResetBPMAveragingButton;
}
/**
 * Return the ResetZoomButton property value.
 * @return javax.swing.JButton
 */
private JButton getResetZoomButton() {
	if (ivjResetZoomButton == null) {
		try {
			ivjResetZoomButton = new javax.swing.JButton();
			ivjResetZoomButton.setName("ResetZoomButton");
			ivjResetZoomButton.setText("Reset Zoom");
			ivjResetZoomButton.setBounds(25, 120, 100, 27);
			ivjResetZoomButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjResetZoomButton;
}
/**
 * Return the SavedPositionsCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private JCheckBox getSavedPositionsCheckBox() {
	if (ivjSavedPositionsCheckBox == null) {
		try {
			ivjSavedPositionsCheckBox = new javax.swing.JCheckBox();
			ivjSavedPositionsCheckBox.setName("SavedPositionsCheckBox");
			ivjSavedPositionsCheckBox.setText("Saved Orbit");
			ivjSavedPositionsCheckBox.setBounds(15, 60, 180, 20);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSavedPositionsCheckBox;
}
/**
 * Return the SaveOrbitButton property value.
 * @return javax.swing.JButton
 */
private JButton getSaveOrbitButton() {
	if (ivjSaveOrbitButton == null) {
		try {
			ivjSaveOrbitButton = new javax.swing.JButton();
			ivjSaveOrbitButton.setName("SaveOrbitButton");
			ivjSaveOrbitButton.setToolTipText("Saves current averaged orbit");
			ivjSaveOrbitButton.setText("Save Orbit");
			ivjSaveOrbitButton.setBounds(655, 15, 90, 27);
			ivjSaveOrbitButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveOrbitButton;
}
/**
 * Return the SaveReferenceButton property value.
 * @return javax.swing.JButton
 */
private JButton getSaveReferenceButton() {
	if (ivjSaveReferenceButton == null) {
		try {
			ivjSaveReferenceButton = new javax.swing.JButton();
			ivjSaveReferenceButton.setName("SaveReferenceButton");
			ivjSaveReferenceButton.setText("Save Reference");
			ivjSaveReferenceButton.setBounds(390, 102, 115, 21);
			ivjSaveReferenceButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSaveReferenceButton;
}
/**
 * Return the SetReferenceButton property value.
 * @return javax.swing.JButton
 */
private JButton getSetReferenceButton() {
	if (ivjSetReferenceButton == null) {
		try {
			ivjSetReferenceButton = new javax.swing.JButton();
			ivjSetReferenceButton.setName("SetReferenceButton");
			ivjSetReferenceButton.setText("Set Saved as Reference");
			ivjSetReferenceButton.setBounds(210, 102, 160, 21);
			ivjSetReferenceButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSetReferenceButton;
}
/**
 * Return the VerBeamStatTable property value.
 * @return javax.swing.JTable
 */
private JTable getVerBeamStatTable() {
	if (ivjVerBeamStatTable == null) {
		try {
			ivjVerBeamStatTable = new javax.swing.JTable();
			ivjVerBeamStatTable.setName("VerBeamStatTable");
			ivjVerBeamStatTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			ivjVerBeamStatTable.setAutoscrolls(false);
			ivjVerBeamStatTable.setBackground(new java.awt.Color(204, 204, 204));
			ivjVerBeamStatTable.setRowSelectionAllowed(false);
			ivjVerBeamStatTable.setRowHeight(15);
			ivjVerBeamStatTable.setModel(new BeamStatisticTableModel(Orientation.VERTICAL, null));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerBeamStatTable;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	// Prints to standard output only; the caller continues as if the failed step had finished.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Connects the panel to the given beam analyzer bean and enables it.
 */
public void init(BeamAnalyzerBean bab) {
	// Precondition: bab must not be null; the data bush is read from it before anything else is
	// stored.
	dataBush = bab.getDataBush();
	beamAnalyzerBean = bab;
	// The chart is attached to the bean before the tables, so the chart model that the checkbox
	// handlers use is ready once the panel is enabled.
	getBeamChartPanel().init(bab);
	// The models are kept in fields because updateStatistics fires changes on them; the listener
	// below calls it when BEAM_STATISTICS changes.
	getHorBeamStatTable().setModel(horBeamTableModel = new BeamStatisticTableModel(Orientation.HORIZONTAL, beamAnalyzerBean));
	getVerBeamStatTable().setModel(verBeamTableModel = new BeamStatisticTableModel(Orientation.VERTICAL, beamAnalyzerBean));
	beamAnalyzerBean.addPropertyChangeListener("BEAM_STATISTICS", new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			updateStatistics();
		};
	});
	// Shows the horizontal averaging count; updateAvgCount later reconciles it if the vertical
	// count differs.
	getAvgLenField().setLongValue(beamAnalyzerBean.getAveragingCount(Orientation.HORIZONTAL));
	// Column widths are set only after setModel, because replacing a JTable model rebuilds its
	// columns and would drop an earlier width.
	getHorBeamStatTable().getColumnModel().getColumn(0).setPreferredWidth(240);
	getVerBeamStatTable().getColumnModel().getColumn(0).setPreferredWidth(240);
	// Goes through the overridden setEnabled, which also enables the seven input controls that
	// initialize disabled.
	setEnabled(true);
	initialized = true;
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// Chart clicks use an anonymous adapter; every other control shares ivjEventHandler, which
	// tells sources apart by identity.
	getBeamChartPanel().addMouseListener(new java.awt.event.MouseAdapter() {
		public void mouseClicked(java.awt.event.MouseEvent e) {
			beamChart_MouseClicked(e);
		};
	});
	getSavedPositionsCheckBox().addItemListener(ivjEventHandler);
	getSaveOrbitButton().addActionListener(ivjEventHandler);
	getLastPositionsCheckBox().addItemListener(ivjEventHandler);
	getAveragedPositionsCheckBox().addItemListener(ivjEventHandler);
	getChartFrameCloseButton().addActionListener(ivjEventHandler);
	// The averaging field is watched through property changes; IvjEventHandler keeps only those
	// named "value".
	getAvgLenField().addPropertyChangeListener(ivjEventHandler);
	getBeamOptionsButton().addItemListener(ivjEventHandler);
	getResetBPMAveragingButton().addActionListener(ivjEventHandler);
	// This checkbox listens for actions, not item changes. Unlike the other checkboxes, a
	// programmatic setSelected does not reach its handler; only a user click or doClick does.
	getReferenceOrbitCheckBox().addActionListener(ivjEventHandler);
	getRelativeToReferenceCheckBox().addItemListener(ivjEventHandler);
	getSetReferenceButton().addActionListener(ivjEventHandler);
	getSaveReferenceButton().addActionListener(ivjEventHandler);
	getLoadReferenceButton().addActionListener(ivjEventHandler);
	getResetZoomButton().addActionListener(ivjEventHandler);
}
/**
 * Initializes the class.
 */
private void initialize() {
	try {
		ivjEventHandler = new IvjEventHandler();
		setName("OrbitDisplayPanel");
		// The chart fills the centre and the data strip sits south, so resizing the frame gives
		// all the extra space to the chart.
		setLayout(new java.awt.BorderLayout());
		setSize(808, 401);
		add(getBeamChartPanel(), "Center");
		add(getBeamDataPanel(), "South");
		initConnections();
		initTables();
		// Starts disabled; init turns the controls on once a bean exists.
		setEnabled(false);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Returns true if user input is locked.
 * When input is locked most of the controls are disabled.
 * @return true if locked, false otherwise
 */
public boolean isWindowLocked() {
	return locked;
}
/**
 * Shows or hides the last-orbit series; the checkbox starts selected, matching a chart that shows
 * the last orbit.
 */
public void lastPositionsCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	getBeamChartPanel().getChartDataModel().setShowLastOrbit(getLastPositionsCheckBox().isSelected());
}
/**
 * Reads a reference orbit file of BPM name, horizontal and vertical displacement triplets.
 */
public void loadReferenceButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Anything other than APPROVE_OPTION, including cancel or an error, leaves the reference orbit
	// unchanged.
	int returnVal = getFileChooser().showOpenDialog(this);
	if (returnVal != JFileChooser.APPROVE_OPTION)
		return;
	// read file
	Reader fr = null;
	StreamTokenizer tok;
	HashMap displacmentsHash = new HashMap();
	try {
		// The reader is kept in fr so the finally block can close it even when parsing stops
		// early.
		tok = Utilities.newStreamTokenizer(fr = new FileReader(getFileChooser().getSelectedFile()));
		tok.eolIsSignificant(false);
		// Each record is three word tokens: a name, then the horizontal and then the vertical
		// displacement. The numbers must come back as TT_WORD tokens, because a TT_NUMBER token
		// fails the checks below and is reported as a parse error.
		while (tok.nextToken() != StreamTokenizer.TT_EOF) {
			if (tok.ttype != StreamTokenizer.TT_WORD)
				throw new ParseException("BPM name expected at " + tok.toString(), 0);
			String id = tok.sval;
			double[] displacment = new double[2];
			if (tok.nextToken() != StreamTokenizer.TT_WORD)
				throw new ParseException("horizontal displacment expected at " + tok.toString(), 0);
			// A word that is not a valid double throws NumberFormatException. That lands in the
			// Throwable branch, not the ParseException branch, so the user sees the "Loading
			// reference orbit from file failed" message.
			displacment[0] = Double.valueOf(tok.sval).doubleValue();
			if (tok.nextToken() != StreamTokenizer.TT_WORD)
				throw new ParseException("vertical displacment expected at " + tok.toString(), 0);
			displacment[1] = Double.valueOf(tok.sval).doubleValue();

			// If a name appears twice, the later triplet replaces the earlier one; names that are
			// not in the data bush are read but never used.
			displacmentsHash.put(id, displacment);
			System.out.println(id + " -> " + displacment[0] + "," + displacment[1]);
		}
		// now check for missing and set reference orbit
		for (int j = 0; j < getDataBush().getBPMonitors().size(); j++) {
			if (!displacmentsHash.containsKey(getDataBush().getBPMonitor(j).getName()))
				throw new ParseException("Device " + getDataBush().getBPMonitor(j).getName() + " not found", 0);
			double[] displacment =
				(double[]) displacmentsHash.get(getDataBush().getBPMonitor(j).getName());
			beamAnalyzerBean.getReferenceOrbit(Orientation.HORIZONTAL)[j] = displacment[0];
			beamAnalyzerBean.getReferenceOrbit(Orientation.VERTICAL)[j] = displacment[1];
		}
	} catch (ParseException pe) {
		JOptionPane.showMessageDialog(
			this,
			"This does not seems to be valid reference file: " + pe.getMessage(),
			"ERROR Loading File",
			JOptionPane.ERROR_MESSAGE);
	} catch (Throwable t) {
		System.out.println("ERROR loading reference orbit from file " + getFileChooser().getSelectedFile());
		t.printStackTrace();
		JOptionPane.showMessageDialog(
			this,
			"Loading reference orbit from file failed:" + t,
			"ERROR Loading File",
			JOptionPane.ERROR_MESSAGE);
	} finally {
		// Close failures are ignored, because the outcome has already been reported above.
		if (fr != null)
			try {
				fr.close();
			} catch (IOException e) {
			}
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new JFrame();
		OrbitDisplayPanel aOrbitDisplayPanel;
		// The panel is shown without init, so no bean or data bush is attached in this stand-alone
		// frame.
		aOrbitDisplayPanel = new OrbitDisplayPanel();
		frame.setContentPane(aOrbitDisplayPanel);
		frame.setSize(aOrbitDisplayPanel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		// Enables the input controls even though no bean is attached.
		aOrbitDisplayPanel.setEnabled(true);
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Shows or hides the reference-orbit series; it is reached through an action event, so see the
 * registration in initConnections.
 */
public void referenceOrbitCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	getBeamChartPanel().getChartDataModel().setShowReferenceOrbit(getReferenceOrbitCheckBox().isSelected());
	return;
}
/**
 * While values are shown relative to the reference, the button that copies the saved orbit into
 * the reference is disabled; the bean is then switched to the matching mode.
 */
public void relativeToReferenceCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	getSetReferenceButton().setEnabled((!getRelativeToReferenceCheckBox().isSelected()));
	getBeamAnalyzerBean().setRelativeToReference(getRelativeToReferenceCheckBox().isSelected());
}
/**
 * Clears averaging for both orientations; the averaging count itself is left as it is.
 */
public void resetBPMAveragingButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	beamAnalyzerBean.resetAveraging(Orientation.HORIZONTAL);
	beamAnalyzerBean.resetAveraging(Orientation.VERTICAL);
}
/**
 * Delegates to the chart, which restores its unzoomed view.
 */
public void resetZoomButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	getBeamChartPanel().resetZoom();
	return;
}
/**
 * Shows or hides the saved-orbit series on the chart model.
 */
public void savedPositionsCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	getBeamChartPanel().getChartDataModel().setShowSavedOrbit(getSavedPositionsCheckBox().isSelected());
}
/**
 * Asks the bean to store its current averaged positions as the saved orbit.
 */
public void saveOrbitButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	getBeamAnalyzerBean().saveAveragedPositions();
	return;
}
/**
 * Writes the reference orbit to a file as tab separated BPM name and displacements.
 */
public void saveReferenceButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// The second argument, 2, is also an accepted return value: writing proceeds on APPROVE_OPTION
	// or 2, and any other result skips saving.
	int returnVal = getFileChooser().showSaveDialogConfirm(this, 2);
	if (returnVal == JFileChooser.APPROVE_OPTION || returnVal == 2) {
		PrintWriter f = null;
		File ref = null;
		try {
			// PrintWriter does not throw on write errors; checkError below reports them.
			f = new PrintWriter(new BufferedWriter(new FileWriter(ref = getFileChooser().getSelectedFile())));
			// Header lines begin with "//". Reading the file back through
			// loadReferenceButton_ActionPerformed requires the tokenizer from Utilities to skip
			// them, since the loader expects a BPM name as the first token.
			f.print("// Reference orbit ");
			f.println(new java.util.Date().toString());
			f.println("// BPM\thor displacment\tver displacment");
			// One line per BPM, in data-bush order: name, tab, horizontal value, tab, vertical
			// value, which is the triplet layout the loader parses.
			for (int j = 0; j < getDataBush().getBPMonitors().size(); j++) {
				f.print(getDataBush().getBPMonitor(j).getName());
				f.print("\t");
				f.print(beamAnalyzerBean.getReferenceOrbit(Orientation.HORIZONTAL)[j]);
				f.print("\t");
				f.println(beamAnalyzerBean.getReferenceOrbit(Orientation.VERTICAL)[j]);
			}
			// checkError flushes the writer, so a failed write is reported like a failed open.
			if (f.checkError())
				throw new IOException("writing " + ref + " failed");
		} catch (Throwable t) {
			// ref stays null if getSelectedFile or the writer constructor fails, so the message
			// can then print null.
			System.out.println("ERROR savig reference orbit to file " + ref);
			t.printStackTrace();
			JOptionPane.showMessageDialog(
				this,
				"Saving reference orbit to file failed:" + t,
				"ERROR Saving File",
				JOptionPane.ERROR_MESSAGE);
		} finally {
			// Closing also flushes any buffered text that was not yet written.
			if (f != null)
				f.close();
		}
	}
}
/**
  * Enables/disables input controls.
  * @param en true to enable, false to disable input controls
  */
public void setEnabled(boolean en) {
	// Besides the panel itself, only the seven input controls are toggled; the chart options
	// dialog and its checkboxes are not.
	super.setEnabled(en);
	getAvgLenField().setEnabled(en);
	getRelativeToReferenceCheckBox().setEnabled(en);
	getResetBPMAveragingButton().setEnabled(en);
	getSetReferenceButton().setEnabled(en);
	getSaveReferenceButton().setEnabled(en);
	getLoadReferenceButton().setEnabled(en);
	getSaveOrbitButton().setEnabled(en);
	return;
}
/**
 * Copies the saved orbit into the reference orbit inside the bean.
 */
public void setReferenceButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	getBeamAnalyzerBean().setSavedAsReference();
	return;
}
/**
 * Locks/unlocks the input controls.
 * @param lock true to lock the input controls, false to unlock
 */
public void setWindowLocked(boolean lock) {
	// Toggles the same seven controls as setEnabled, so whichever of the two is called last
	// decides their state.
	locked = lock;
	getAvgLenField().setEnabled(!lock);
	getResetBPMAveragingButton().setEnabled(!lock);
	getSaveOrbitButton().setEnabled(!lock);
	getRelativeToReferenceCheckBox().setEnabled(!lock);
	getLoadReferenceButton().setEnabled(!lock);
	getSetReferenceButton().setEnabled(!lock);
	getSaveReferenceButton().setEnabled(!lock);
}
/**
 * Synchronizes the averaging length field with the beam analyzer bean.
 */
private void updateAvgCount() {
	if (!initialized)
		return;
	// When the two orientations disagree, the field value is pushed to both. For example, with H =
	// 10, V = 5 and the field at 10, V becomes 10. When they agree, the field is set to the shared
	// count.
	if (getBeamAnalyzerBean().getAveragingCount(Orientation.HORIZONTAL)
		!= getBeamAnalyzerBean().getAveragingCount(Orientation.VERTICAL)) {
		avgLenComboBox_ValueChanged();
	} else
		getAvgLenField().setLongValue(getBeamAnalyzerBean().getAveragingCount(Orientation.HORIZONTAL));
}
/**
 * Refreshes both beam statistic tables.
 */
public void updateStatistics() {
	// Both models read from the bean, so firing a full data change is enough to redraw the current
	// statistics.
	horBeamTableModel.fireTableDataChanged();
	verBeamTableModel.fireTableDataChanged();
}
/**
 * Called by initialize after initConnections; it currently makes no changes.
 */
private void initTables() {
}
/**
 * Dispatches on event source identity. The getters return the instances created during initialize,
 * so the comparisons match the registered controls; each source matches at most one branch.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == OrbitDisplayPanel.this.getSaveOrbitButton())
				connEtoC2(e);
			if (e.getSource() == OrbitDisplayPanel.this.getChartFrameCloseButton())
				connEtoM1(e);
			if (e.getSource() == OrbitDisplayPanel.this.getResetBPMAveragingButton())
				connEtoC10(e);
			if (e.getSource() == OrbitDisplayPanel.this.getReferenceOrbitCheckBox())
				connEtoC12(e);
			if (e.getSource() == OrbitDisplayPanel.this.getSetReferenceButton())
				connEtoC14(e);
			if (e.getSource() == OrbitDisplayPanel.this.getSaveReferenceButton())
				connEtoC15(e);
			if (e.getSource() == OrbitDisplayPanel.this.getLoadReferenceButton())
				connEtoC16(e);
			if (e.getSource() == OrbitDisplayPanel.this.getResetZoomButton())
				connEtoC17(e);

		};
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == OrbitDisplayPanel.this.getSavedPositionsCheckBox())
				connEtoC1(e);
			if (e.getSource() == OrbitDisplayPanel.this.getLastPositionsCheckBox())
				connEtoC3(e);
			if (e.getSource() == OrbitDisplayPanel.this.getAveragedPositionsCheckBox())
				connEtoC6(e);
			if (e.getSource() == OrbitDisplayPanel.this.getBeamOptionsButton())
				connEtoC9(e);
			if (e.getSource() == OrbitDisplayPanel.this.getRelativeToReferenceCheckBox())
				connEtoC13(e);
		};
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Property changes other than "value", such as "enabled" fired by setEnabled, are
			// ignored so they do not re-run the averaging update.
			if (!evt.getPropertyName().equals("value"))
				return;
			if (evt.getSource() == OrbitDisplayPanel.this.getAvgLenField())
				avgLenComboBox_ValueChanged();
		};
	};

}
