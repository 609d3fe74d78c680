/*
 * Provides a Swing panel for correcting the beam orbit in one plane, horizontal or vertical. It
 * shows selectable corrector and BPM tables, plus an RF frequency table for the horizontal plane
 * when an RF generator exists. The user tests the selected correctors, calculates a correction
 * with a chosen correction model, scales and caps it, then applies it or undoes the last one in
 * steps. The calculation takes the selected correctors from the OrbitManipulatorBean and the
 * averaged positions from the BeamAnalyzerBean, and hands the model's result back to the
 * manipulator. The flags calcInvalidated, scaleOK, enableControls and undoEnabled decide when
 * Apply and Undo are enabled, and any selection change in either bean clears the calculation.
 * Callers must construct the panel, call init, add models and then call setControlsEnabled(true)
 * before the buttons do anything.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushException;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.OrbitCorrectionModel;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.util.PrintfFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to its own buttons, menu items, tables, number fields and model combo box, and routes
 * each event through a connEtoC wrapper. Each wrapper sends failures to handleException, which
 * clears the calculation and re-enables the controls.
 */
public class OrbitCorrectionPanel extends JPanelBase implements ActionListener, ItemListener, MouseListener, PropertyChangeListener {
	
	/**
	 * Formats the percentages shown in messages with one decimal, for example 0.25 * 100 becomes
	 * "25.0".
	 */
	private PrintfFormat format = new PrintfFormat("%.1f");
	
	private int steps;
	/**
	 * True while no valid correction exists for the current selection and scale. Apply stays
	 * disabled while it is true, and only a finished calculateCorrection sets it to false.
	 */
	private boolean calcInvalidated = true;
	
	/**
	 * Both arrays are indexed by orientation.value(), so that value must be 0 or 1 or the lookup
	 * throws.
	 */
	private static final String[] ST_PANEL_TITLE = { "HORIZONTAL CORRECTION", "VERTICAL CORRECTION" };
	private static final String[] ST_ORIENTATION = { "horizontal", "vertical" };
	/**
	 * Table models that bind the beans to the corrector, RF frequency and BPM tables; init creates
	 * them, and freqTM stays null when the frequency table is dropped.
	 */
	private CorrectorTModel corTM;
	private FrequencyTModel freqTM;
	private BPMsTModel bpmTM;
	private javax.swing.JLabel ivjMaxStepLabel = null;
	private javax.swing.JButton ivjApplyCorButton = null;
	private javax.swing.JScrollPane ivjBPMScrollPane = null;
	private javax.swing.JTable ivjBPMTable = null;
	private javax.swing.JButton ivjCalculateCorButton = null;
	private javax.swing.JPanel ivjControlsPanel = null;
	private javax.swing.JScrollPane ivjCorScrollPane = null;
	private javax.swing.JTable ivjCorTable = null;
	private javax.swing.JPanel ivjHeaderPanel = null;
	private java.awt.BorderLayout ivjOrbitCorrectionPanelBorderLayout = null;
	private javax.swing.JPanel ivjTabelsPanel = null;
	private javax.swing.JButton ivjTestCorButton = null;
	private javax.swing.JLabel ivjTitleLabel = null;
	private OrbitCorrectionModel orbitCorrectionModel;
	private DataBush dataBush;
	/**
	 * Defaults to horizontal until init supplies the real plane; every bean call passes this value
	 * so that only this plane is affected.
	 */
	private Orientation orientation = Orientation.HORIZONTAL;
	/**
	 * Mirrors the last setControlsEnabled call and is one of the three conditions checked by
	 * checkApplyEnabled.
	 */
	private boolean enableControls = false;
	private javax.swing.JPanel ivjCalculationControlsPanel = null;
	private javax.swing.JLabel ivjScaleTitleLabel = null;
	private javax.swing.JLabel ivjMessageLabel = null;
	private javax.swing.JButton ivjAbortButton = null;
	/**
	 * Despite the name, these are NumberFields holding doubles: the maximum corrector step in mrad
	 * and the overall scale in percent.
	 */
	private com.selbedor.gui.components.NumberField ivjMaxStepTComboBox = null;
	private com.selbedor.gui.components.NumberField ivjScaleTComboBox = null;
	private javax.swing.JMenuItem ivjDesAllMenuItem = null;
	private javax.swing.JMenuItem ivjInvSelMenuItem = null;
	private javax.swing.JMenuItem ivjSelAllMenuItem = null;
	private javax.swing.JPopupMenu ivjTablePopupMenu = null;
	/**
	 * True only when the last range test found every scaled value within limits.
	 * invalidateCalculations(true) resets it, so a new calculation is needed before Apply is
	 * enabled again.
	 */
	private boolean scaleOK = false;
	private BeamAnalyzerBean beamAnalyzer;
	private javax.swing.JComboBox ivjOCModelComboBox = null;
	/**
	 * Holds the correction models in the same order as the combo box entries, so a combo box index
	 * selects the model at that same index.
	 */
	private java.util.ArrayList models = new java.util.ArrayList(10);
	private javax.swing.JPanel ivjCentralPanel = null;
	private javax.swing.JPanel ivjOCControlsPanel = null;
	private OrbitManipulatorBean orbitManipulator;
	private javax.swing.JProgressBar ivjProgressBar = null;
	private double lastRangeTest = 1;
	/**
	 * While true, invalidateCalculations(boolean, String) leaves the message label alone, so
	 * selection-change messages cannot overwrite the apply or undo progress text. It stays true
	 * until five seconds after a run ends.
	 */
	private boolean blockMessages = false;
	private javax.swing.JMenuItem ivjSelectEvensMenuItem = null;
	private javax.swing.JMenuItem ivjSelectOddsMenuItem = null;
	/**
	 * Rewrites the message label on every progress bar change, so the steps done and the
	 * percentage follow the incremental apply or undo.
	 */
	private javax.swing.event.ChangeListener progress = new javax.swing.event.ChangeListener() {

		public void stateChanged(javax.swing.event.ChangeEvent e) {
			// For example, with a maximum of 20 and a value of 5 the label reads "done 5 steps (
			// 25.0% )"; " DONE!" is appended only when the fraction reaches exactly 1.
			setLabelMessage( "applying correctors [steps " + getProgressBar().getMaximum() + "]   done " +
						         getProgressBar().getValue() + " steps "+ " ( " +
						         format.sprintf(100*getProgressBar().getPercentComplete()) + "% )" +
						         (getProgressBar().getPercentComplete() == 1 ? "   DONE!" : ""));
			
		}
	};
	/**
	 * Oldest received timestamp seen by the previous testTimestampOK call; it starts at 0, so the
	 * first check passes unless the bean also reports 0.
	 */
	private long lastTimestampCheck;
	private javax.swing.JButton ivjUndoCorButton = null;
	/**
	 * Cleared while an undo is being prepared or is running, so checkUndoEnabled keeps the Undo
	 * button off during that time whatever the manipulator reports.
	 */
	private boolean undoEnabled = true;
	private javax.swing.JTable ivjFreqTable = null;
	private javax.swing.JScrollPane ivjFreqScrollPane = null;
/**
 * OrbitCorrectionPanel constructor comment.
 */
public OrbitCorrectionPanel() {
	// Builds the widgets and wires the listeners only; the beans stay null until init is called,
	// so handlers that use them fail before then.
	super();
	initialize();
}
public void abortButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Asks the manipulator to stop an incremental apply or undo; the worker thread sees this as a
	// negative return value and reports "aborted by user".
	orbitManipulator.abort();
}
/**
 * Invoked when an action occurs.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// Checks the event source against each known component; a source matches at most one of them,
	// so exactly one wrapper runs, or none for an unknown source.
	if (e.getSource() == getTestCorButton()) 
		connEtoC1(e);
	if (e.getSource() == getCalculateCorButton()) 
		connEtoC2(e);
	if (e.getSource() == getApplyCorButton()) 
		connEtoC3(e);
	if (e.getSource() == getAbortButton()) 
		connEtoC5(e);
	if (e.getSource() == getSelAllMenuItem()) 
		connEtoC6(e);
	if (e.getSource() == getDesAllMenuItem()) 
		connEtoC7(e);
	if (e.getSource() == getInvSelMenuItem()) 
		connEtoC8(e);
	if (e.getSource() == getSelectOddsMenuItem()) 
		connEtoC15(e);
	if (e.getSource() == getSelectEvensMenuItem()) 
		connEtoC16(e);
	if (e.getSource() == getUndoCorButton()) 
		connEtoC17(e);
}
/**
 * Registers a selectable correction model; the first model added becomes the active one through
 * the combo box's selection event.
 */
public void addOrbitCorrectionModel(OrbitCorrectionModel ocm) {
	// The list must grow before addItem, because adding the first item to an empty combo box
	// selects it and fires itemStateChanged, which looks up models by the new index.
	models.add(ocm);
	getOCModelComboBox().addItem(ocm.getName());	
}
public void applyCorButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Controls are disabled first; every early return below re-enables them, and a successful
	// start leaves them disabled until the worker thread finishes.
	setControlsEnabled(false);
	
	// Reads the raw field text; text that is not a number throws NumberFormatException, which
	// connEtoC3 passes to handleException so the controls come back.
	double max=Double.valueOf(getMaxStepTComboBox().getText()).doubleValue();
	// A maximum step of 0 would allow no movement at all, so the run is refused and the
	// calculation is cleared.
	if(max==0) {
		setLabelMessage("Inconsistent Input: Set value to maximal "+ori()+" step different from 0.0!");
		showInformation(this,"Inconsistent Input","Set value to maximal "+ori()+" step different from 0.0!");
		invalidateCalculations(true);
		setControlsEnabled(true);
		return;
	}	

	// The correction is not applied unless the oldest monitor timestamp has changed since the last
	// check; this call also stores the new timestamp for the next check.
	if(!testTimestampOK()) 	{
		setLabelMessage("Timestamp test failed: property monitors are probably dead!");
		showError(this,"Test Result","Last recived Timestamp "+new java.util.Date(lastTimestampCheck)+" has not been changed since last check.\nProperty monitors are probably dead!");		
		invalidateCalculations(true);
		setControlsEnabled(true);
		return;
	}

	// Set before the worker starts, so the selection events the run may cause do not replace the
	// progress text.
	blockMessages=true;
		// Runs the incremental apply off the event thread, so the Abort button can still be
		// clicked.
		new Thread() {
			public void run() {
				applyCorrectorsIncrementally();
			}
		}.start();
}
/**
 * Runs on the worker thread started by applyCorButton_ActionPerformed and reports the outcome
 * through the message label and error dialogs.
 */
public void applyCorrectorsIncrementally() {
	String s = "applying correctors ";
	setLabelMessage(s+"...");
	int i=0;
	try {	
		// A negative result means the user aborted and a positive one means writing values to the
		// control system failed. Zero means success and adds no message, leaving the progress
		// listener's last text on the label.
		i=orbitManipulator.applyCorrectorsIncrementally(orientation,getProgressBar());
		if(i<0) {
			setLabelMessage(getLabelMessage()+" ! aborted by user !");
			showError(this,"Correction Aborted","Correction was aborted by user!");
		} else if (i>0) {
			setLabelMessage(getLabelMessage()+" ! failed setting values to control sistem !");
			showError(this,"Correction Failed","Correction failed setting values to control sistem!");
		}
	} catch (DataBushException ide) {
		setLabelMessage(getLabelMessage()+" ! failed: " +ide.getMessage());
		showError(this,"Correction Failed","Correction failed: " +ide.getMessage());
	}catch (Throwable ide) {
		setLabelMessage(getLabelMessage()+" ! failed, unhandled exception: " +ide.toString());
		showError(this,"Correction Failed","Correction failed, unhandled exception : " +ide.toString());
		handleException(ide);
	}
	// The machine state has changed after any outcome, so the correction is always marked stale
	// and a new calculation is needed before another Apply.
	invalidateCalculations(true);
	setControlsEnabled(true);
	// keep selection messages suppressed for a few seconds after the run
	new Thread() {
		public synchronized void run(){
			try{
				wait(5000);
			}catch(InterruptedException ie){ }
			blockMessages=false;
		}
	}.start();
}
/**
 * Clears the old result first, so Apply stays off until the new calculation succeeds.
 */
public void calculateCorButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	invalidateCalculations(true);
	setControlsEnabled(false);	
	String s = "calculating correction ";
	setLabelMessage(s+"...");
	// The calculation runs on a named background thread; calculateCorrection re-enables the
	// controls on every path.
	new Thread("CalculatingCorrection") {
		public void run() {
			calculateCorrection();
		}
	}.start();
}
/**
 * Loads the selected correctors and the averaged BPM positions into the active model, calculates,
 * and passes the result to the manipulator. It then checks the scale so that Apply is enabled only
 * for a result within range. orbitCorrectionModel must already be set, or the first call throws
 * and the outer Throwable handler reports the error.
 */
public void calculateCorrection() {
	String s = "calculating correction ";
	try {
		try {
			// A rejection here returns at once, with calcInvalidated still true from the button
			// handler, so Apply stays disabled.
			orbitCorrectionModel.setCorrectors(orbitManipulator.getSelectedCorrectors(orientation));
		} catch (Exception e) {
			showInformation(this, "Inconsistent input", "Selected " + ori() + " correctors were rejected: " + e.getMessage());
			setControlsEnabled(true);
			return;
		}
		try {
			// Uses positions averaged by the beam analyzer for this plane, not single readings.
			orbitCorrectionModel.setBPMonitors(beamAnalyzer.getAvgPositionsAsElements(orientation));
		} catch (Exception e) {
			showInformation(this, "Inconsistent input", "Selected " + ori() + " BPMs were rejected: " + e.getMessage());
			setControlsEnabled(true);
			return;
		}
			
		// The manipulator stores the calculated correction for this plane, and the apply and
		// range-test calls below work on that stored correction.
		orbitManipulator.setCorrection(orientation, orbitCorrectionModel.calculateCorrection());
		setLabelMessage(s + "done");
		// The result is marked valid before the range test, so checkApplyEnabled now depends only
		// on scaleOK and enableControls.
		invalidateCalculations(false);
		
		// The range test returns the largest usable scale fraction. For example, if it returns 0.8
		// while the scale is 1.0, Apply stays disabled and the message suggests "80.0%".
		double d=testAnglesInRange();
		if(d<orbitManipulator.getScale(orientation)){
			setScaleOK(false);			
			setLabelMessage(s+"done: some angles too high, try with scale on "+format.sprintf(d*100)+"%");
		}else {
			setScaleOK(true);
		}
	} catch (InconsistentDataException e) {
		setLabelMessage(s + "failed");
		showError(this, "Calculation aborted!", "Input error: \n" + e.getMessage());
	} catch (Throwable t) {
		setLabelMessage(s+"ERROR in calculation model: "+t);
		handleException(t);
		showError(this, "Calculation aborted!", "ERROR in calculation model: \n" + t);
	}
	setControlsEnabled(true);
}
private void checkApplyEnabled() {
	// Apply needs all three conditions: controls on, a current calculation, and a scale whose
	// values are in range.
	getApplyCorButton().setEnabled(enableControls && !calcInvalidated && scaleOK);	
}
private void checkUndoEnabled() {
	// The null check allows this to run from setControlsEnabled before init has provided a
	// manipulator.
	getUndoCorButton().setEnabled(undoEnabled && orbitManipulator != null && orbitManipulator.isStepBackPossible(orientation));	
}
/**
 * connEtoC1:  (TestCorButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.testCorButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	try {
		// Every connEtoC wrapper works the same way: it calls its handler and sends any Throwable
		// to handleException, which also re-enables the controls.
		this.testCorButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC11:  (OCModelComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> OrbitCorrectionPanel.oCModelComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC11(java.awt.event.ItemEvent arg1) {
	try {
		// Called for both selection and deselection events of the combo box;
		// oCModelComboBox_ItemStateChanged skips the call when the model is already active.
		this.oCModelComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC12:  (CorTable.mouse.mouseClicked(java.awt.event.MouseEvent) --> OrbitCorrectionPanel.table_MouseClicked(Ljava.awt.event.MouseEvent;)V)
 * @param arg1 java.awt.event.MouseEvent
 */
private void connEtoC12(java.awt.event.MouseEvent arg1) {
	try {
		this.table_MouseClicked(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC13:  (BPMTable.mouse.mouseClicked(java.awt.event.MouseEvent) --> OrbitCorrectionPanel.table_MouseClicked(Ljava.awt.event.MouseEvent;)V)
 * @param arg1 java.awt.event.MouseEvent
 */
private void connEtoC13(java.awt.event.MouseEvent arg1) {
	try {
		this.table_MouseClicked(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC14:  (MaxStepTComboBox "value" property change --> OrbitManipulatorBean.setMaxAllowedStep)
 */
private void connEtoC14() {
	try {
		// Sends the new value straight to the manipulator for this plane; the stored correction is
		// not recalculated.
		orbitManipulator.setMaxAllowedStep(orientation,getMaxStepTComboBox().getDoubleValue());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC15:  (SelectOddsMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.selectOddsMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC15(java.awt.event.ActionEvent arg1) {
	try {
		this.selectOddsMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC16:  (SelectEvensMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.selectEvensMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC16(java.awt.event.ActionEvent arg1) {
	try {
		this.selectEvensMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC17:  (UndoCorButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.undoCorButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC17(java.awt.event.ActionEvent arg1) {
	try {
		this.undoCorButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		// Restores the flag that undoCorButton_ActionPerformed cleared first, so a failed undo
		// does not leave the Undo button off for good.
		undoEnabled=true;
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (CalculateCorButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.calculateCorButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.calculateCorButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (ApplyCorButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.applyCorButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.applyCorButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (ScaleTComboBox "value" property change --> OrbitManipulatorBean.setScale, then range test)
 */
private void connEtoC4() {
	try {
		// The field is in percent and the manipulator takes a fraction, so entering 80 stores 0.8.
		orbitManipulator.setScale(orientation,getScaleTComboBox().getDoubleValue()/100);
			double d=testAnglesInRange();
			// The scaled correction passes only if the largest usable fraction is at least the
			// chosen scale. For example, with a limit of 0.9 a scale of 0.8 gives "Scale OK",
			// while 1.0 suggests "90.0%".
			if(d<orbitManipulator.getScale(orientation)){
				setScaleOK(false);			
				setLabelMessage("some angles too high, try with scale on "+format.sprintf(d*100)+"%");
			}else {
				setScaleOK(true);			
				setLabelMessage("Scale OK");
			}
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (AbortButton.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.abortButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		this.abortButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC6:  (SelAllMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.selAllMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC6(java.awt.event.ActionEvent arg1) {
	try {
		this.selAllMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC7:  (DesAllMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.desAllMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC7(java.awt.event.ActionEvent arg1) {
	try {
		this.desAllMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC8:  (InvSelMenuItem.action.actionPerformed(java.awt.event.ActionEvent) --> OrbitCorrectionPanel.invSelMenuItem_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC8(java.awt.event.ActionEvent arg1) {
	try {
		this.invSelMenuItem_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
public void desAllMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// The popup menu's invoker shows which table was right-clicked, and so which bean the action
	// goes to; any other invoker does nothing.
	if(getTablePopupMenu().getInvoker().equals(getCorTable())){
		orbitManipulator.deselectAll(orientation);
	} else if(getTablePopupMenu().getInvoker().equals(getBPMTable())){
		beamAnalyzer.deselectAll(orientation);
	}
}
/**
 * Return the AbortButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getAbortButton() {
	if (ivjAbortButton == null) {
		try {
			ivjAbortButton = new javax.swing.JButton();
			ivjAbortButton.setName("AbortButton");
			ivjAbortButton.setText("Abort");
			// Abort starts enabled and setControlsEnabled never touches it, so it stays usable
			// while the other controls are off during a run.
			ivjAbortButton.setBounds(475, 5, 65, 55);
			ivjAbortButton.setEnabled(true);
			ivjAbortButton.setMargin(new java.awt.Insets(2, 2, 2, 2));	
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbortButton;
}
/**
 * Return the ApplyCorButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getApplyCorButton() {
	if (ivjApplyCorButton == null) {
		try {
			ivjApplyCorButton = new javax.swing.JButton();
			ivjApplyCorButton.setName("ApplyCorButton");
			ivjApplyCorButton.setPreferredSize(new java.awt.Dimension(120, 27));
			ivjApplyCorButton.setText("Apply Correction");
			ivjApplyCorButton.setBounds(340, 5, 120, 25);
			ivjApplyCorButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			// Apply starts disabled; only checkApplyEnabled turns it on.
			ivjApplyCorButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjApplyCorButton;
}
/**
 * Return the BPMScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getBPMScrollPane() {
	if (ivjBPMScrollPane == null) {
		try {
			ivjBPMScrollPane = new javax.swing.JScrollPane();
			ivjBPMScrollPane.setName("BPMScrollPane");
			ivjBPMScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjBPMScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			ivjBPMScrollPane.setPreferredSize(new java.awt.Dimension(10, 10));
			ivjBPMScrollPane.setMinimumSize(new java.awt.Dimension(10, 10));
			// The field is assigned before getBPMTable is called, and getBPMTable calls
			// getBPMScrollPane again, so the nested call returns this same pane. The two getters
			// can therefore be called first in either order.
			getBPMScrollPane().setViewportView(getBPMTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMScrollPane;
}
/**
 * Return the BPMTable property value.
 * @return javax.swing.JTable
 */
private javax.swing.JTable getBPMTable() {
	if (ivjBPMTable == null) {
		try {
			ivjBPMTable = new javax.swing.JTable();
			ivjBPMTable.setName("BPMTable");
			// The scroll pane is given the header explicitly; the table is created before its
			// model exists.
			getBPMScrollPane().setColumnHeaderView(ivjBPMTable.getTableHeader());
			ivjBPMTable.setCellSelectionEnabled(false);
			ivjBPMTable.setBounds(0, 0, 200, 200);
			ivjBPMTable.setRowSelectionAllowed(false);
			// Columns are not built automatically from the model, so the BPMsTModel bound in init
			// is responsible for them.
			ivjBPMTable.setAutoCreateColumnsFromModel(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMTable;
}
/**
 * Return the CalculateCorButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getCalculateCorButton() {
	if (ivjCalculateCorButton == null) {
		try {
			ivjCalculateCorButton = new javax.swing.JButton();
			ivjCalculateCorButton.setName("CalculateCorButton");
			ivjCalculateCorButton.setText("Calculate Correction");
			ivjCalculateCorButton.setBounds(5, 35, 150, 25);
			ivjCalculateCorButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjCalculateCorButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCalculateCorButton;
}
/**
 * Return the CalculationControlsPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getCalculationControlsPanel() {
	if (ivjCalculationControlsPanel == null) {
		try {
			ivjCalculationControlsPanel = new javax.swing.JPanel();
			ivjCalculationControlsPanel.setName("CalculationControlsPanel");
			ivjCalculationControlsPanel.setPreferredSize(new java.awt.Dimension(495, 65));
			// The calculation controls panel has no layout manager, so each child is placed by the
			// setBounds call in its getter.
			ivjCalculationControlsPanel.setLayout(null);
			ivjCalculationControlsPanel.setMinimumSize(new java.awt.Dimension(495, 65));
			getCalculationControlsPanel().add(getTestCorButton(), getTestCorButton().getName());
			getCalculationControlsPanel().add(getCalculateCorButton(), getCalculateCorButton().getName());
			getCalculationControlsPanel().add(getScaleTitleLabel(), getScaleTitleLabel().getName());
			getCalculationControlsPanel().add(getMaxStepLabel(), getMaxStepLabel().getName());
			getCalculationControlsPanel().add(getScaleTComboBox(), getScaleTComboBox().getName());
			getCalculationControlsPanel().add(getMaxStepTComboBox(), getMaxStepTComboBox().getName());
			getCalculationControlsPanel().add(getApplyCorButton(), getApplyCorButton().getName());
			getCalculationControlsPanel().add(getAbortButton(), getAbortButton().getName());
			getCalculationControlsPanel().add(getUndoCorButton(), getUndoCorButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCalculationControlsPanel;
}
/**
 * Return the CentralPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getCentralPanel() {
	if (ivjCentralPanel == null) {
		try {
			ivjCentralPanel = new javax.swing.JPanel();
			ivjCentralPanel.setName("CentralPanel");
			// Tables fill the centre and the model's own control panel sits below them.
			ivjCentralPanel.setLayout(new java.awt.BorderLayout());			
			getCentralPanel().add(getTabelsPanel(), "Center");
			getCentralPanel().add(getOCControlsPanel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCentralPanel;
}
public boolean getControlsEnabled() {
	return enableControls;
}
/**
 * Return the ControlsPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getControlsPanel() {
	if (ivjControlsPanel == null) {
		try {
			ivjControlsPanel = new javax.swing.JPanel();
			ivjControlsPanel.setName("ControlsPanel");
			ivjControlsPanel.setPreferredSize(new java.awt.Dimension(200, 80));
			ivjControlsPanel.setLayout(new java.awt.BorderLayout());
			ivjControlsPanel.setMinimumSize(new java.awt.Dimension(200, 80));
			// The message label lies under the buttons, and all status and progress text goes
			// there.
			getControlsPanel().add(getCalculationControlsPanel(), "Center");
			getControlsPanel().add(getMessageLabel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjControlsPanel;
}
/**
 * Return the CorScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getCorScrollPane() {
	if (ivjCorScrollPane == null) {
		try {
			ivjCorScrollPane = new javax.swing.JScrollPane();
			ivjCorScrollPane.setName("CorScrollPane");
			ivjCorScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ivjCorScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			ivjCorScrollPane.setPreferredSize(new java.awt.Dimension(10, 10));
			ivjCorScrollPane.setMinimumSize(new java.awt.Dimension(10, 10));
			getCorScrollPane().setViewportView(getCorTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCorScrollPane;
}
/**
 * Return the CorTable property value.
 * @return javax.swing.JTable
 */
private javax.swing.JTable getCorTable() {
	if (ivjCorTable == null) {
		try {
			ivjCorTable = new javax.swing.JTable();
			ivjCorTable.setName("CorTable");
			getCorScrollPane().setColumnHeaderView(ivjCorTable.getTableHeader());
			ivjCorTable.setCellSelectionEnabled(false);
			ivjCorTable.setBounds(0, 0, 200, 200);
			ivjCorTable.setRowSelectionAllowed(false);
			ivjCorTable.setAutoCreateColumnsFromModel(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCorTable;
}
/**
 * @return DataBush
 */
public DataBush getDataBush() {
	return dataBush;
}
/**
 * Return the DesAllMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getDesAllMenuItem() {
	if (ivjDesAllMenuItem == null) {
		try {
			ivjDesAllMenuItem = new javax.swing.JMenuItem();
			ivjDesAllMenuItem.setName("DesAllMenuItem");
			ivjDesAllMenuItem.setText("Deselect All");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDesAllMenuItem;
}
/**
 * Return the FreqScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getFreqScrollPane() {
	if (ivjFreqScrollPane == null) {
		try {
			ivjFreqScrollPane = new javax.swing.JScrollPane();
			ivjFreqScrollPane.setName("FreqScrollPane");
			// The frequency table has no scroll bars, and the layout gives it no extra height, so
			// it shows only what fits in its row.
			ivjFreqScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			ivjFreqScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			ivjFreqScrollPane.setMinimumSize(new java.awt.Dimension(7, 35));
			getFreqScrollPane().setViewportView(getFreqTable());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFreqScrollPane;
}
/**
 * Return the FreqTable property value.
 * @return javax.swing.JTable
 */
private javax.swing.JTable getFreqTable() {
	if (ivjFreqTable == null) {
		try {
			ivjFreqTable = new javax.swing.JTable();
			ivjFreqTable.setName("FreqTable");
			getFreqScrollPane().setColumnHeaderView(ivjFreqTable.getTableHeader());
			ivjFreqTable.setBorder(new javax.swing.border.EtchedBorder());
			ivjFreqTable.setAutoCreateColumnsFromModel(false);
			ivjFreqTable.setBounds(0,0,375,30);
			// A white selection background makes selected cells look unselected in this small
			// table.
			ivjFreqTable.setSelectionBackground(java.awt.Color.white);
			ivjFreqTable.setRowSelectionAllowed(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFreqTable;
}
/**
 * Return the HeaderPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getHeaderPanel() {
	if (ivjHeaderPanel == null) {
		try {
			ivjHeaderPanel = new javax.swing.JPanel();
			ivjHeaderPanel.setName("HeaderPanel");
			ivjHeaderPanel.setPreferredSize(new java.awt.Dimension(400, 31));
			ivjHeaderPanel.setLayout(null);
			// Null layout: the title and the model combo box are placed by absolute bounds side by
			// side.
			ivjHeaderPanel.setMinimumSize(new java.awt.Dimension(200, 54));
			getHeaderPanel().add(getTitleLabel(), getTitleLabel().getName());
			getHeaderPanel().add(getOCModelComboBox(), getOCModelComboBox().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHeaderPanel;
}
/**
 * Return the InvSelMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getInvSelMenuItem() {
	if (ivjInvSelMenuItem == null) {
		try {
			ivjInvSelMenuItem = new javax.swing.JMenuItem();
			ivjInvSelMenuItem.setName("InvSelMenuItem");
			ivjInvSelMenuItem.setText("Invert Selection");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInvSelMenuItem;
}
public String getLabelMessage() {
	return getMessageLabel().getText();
}
/**
 * Return the MaxStepLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getMaxStepLabel() {
	if (ivjMaxStepLabel == null) {
		try {
			ivjMaxStepLabel = new javax.swing.JLabel();
			ivjMaxStepLabel.setName("MaxStepLabel");
			ivjMaxStepLabel.setLocation(new java.awt.Point(10, 186));
			ivjMaxStepLabel.setText("Max Step [mrad]");
			ivjMaxStepLabel.setSize(new java.awt.Dimension(120, 15));
			ivjMaxStepLabel.setMaximumSize(new java.awt.Dimension(120, 15));
			ivjMaxStepLabel.setPreferredSize(new java.awt.Dimension(120, 15));
			ivjMaxStepLabel.setBounds(new java.awt.Rectangle(10, 186, 120, 15));
			// This later setBounds replaces the location and size set just above, so the label
			// ends up at (170, 40).
			ivjMaxStepLabel.setBounds(170, 40, 120, 15);
			ivjMaxStepLabel.setMinimumSize(new java.awt.Dimension(100, 15));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxStepLabel;
}
/**
 * Return the MaxStepTComboBox property value.
 * @return com.selbedor.gui.components.NumberField
 */
private com.selbedor.gui.components.NumberField getMaxStepTComboBox() {
	if (ivjMaxStepTComboBox == null) {
		try {
			ivjMaxStepTComboBox = new com.selbedor.gui.components.NumberField();
			ivjMaxStepTComboBox.setName("MaxStepTComboBox");
			ivjMaxStepTComboBox.setText("");
			ivjMaxStepTComboBox.setBounds(270, 37, 65, 20);
			ivjMaxStepTComboBox.setEnabled(false);
			// Holds doubles; the initial maximum step is 0.1 mrad.
			ivjMaxStepTComboBox.setNumberType(java.lang.Double.class);
			ivjMaxStepTComboBox.setDoubleValue(0.1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMaxStepTComboBox;
}
/**
 * Return the MessageLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getMessageLabel() {
	if (ivjMessageLabel == null) {
		try {
			ivjMessageLabel = new javax.swing.JLabel();
			ivjMessageLabel.setName("MessageLabel");
			ivjMessageLabel.setFont(new java.awt.Font("dialog", 0, 12));
			ivjMessageLabel.setText("Orbit Correction Massage Label");
			ivjMessageLabel.setForeground(java.awt.Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMessageLabel;
}
/**
 * Return the OCControlsPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getOCControlsPanel() {
	if (ivjOCControlsPanel == null) {
		try {
			ivjOCControlsPanel = new javax.swing.JPanel();
			ivjOCControlsPanel.setName("OCControlsPanel");
			ivjOCControlsPanel.setBorder(new javax.swing.border.EtchedBorder());
			ivjOCControlsPanel.setLayout(null);
			ivjOCControlsPanel.setMaximumSize(new java.awt.Dimension(10, 10));
			ivjOCControlsPanel.setPreferredSize(new java.awt.Dimension(10, 10));
			ivjOCControlsPanel.setMinimumSize(new java.awt.Dimension(10, 10));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOCControlsPanel;
}
/**
 * Return the OCModelComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getOCModelComboBox() {
	if (ivjOCModelComboBox == null) {
		try {
			ivjOCModelComboBox = new javax.swing.JComboBox();
			ivjOCModelComboBox.setName("OCModelComboBox");
			ivjOCModelComboBox.setBounds(250, 5, 210, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOCModelComboBox;
}
public OrbitCorrectionModel getOrbitCorrectionModel() {
	return orbitCorrectionModel;
}
/**
 * Return the OrbitCorrectionPanelBorderLayout property value.
 * @return java.awt.BorderLayout
 */
private java.awt.BorderLayout getOrbitCorrectionPanelBorderLayout() {
	// Returns a new zero-gap BorderLayout on each call; initialize calls it once.
	java.awt.BorderLayout ivjOrbitCorrectionPanelBorderLayout = null;
	try {
		ivjOrbitCorrectionPanelBorderLayout = new java.awt.BorderLayout();
		ivjOrbitCorrectionPanelBorderLayout.setVgap(0);
		ivjOrbitCorrectionPanelBorderLayout.setHgap(0);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjOrbitCorrectionPanelBorderLayout;
}
public OrbitManipulatorBean getOrbitManipulator() {
	return orbitManipulator;
}
/**
 * @return Orientation
 */
public Orientation getOrientation() {
	return orientation;
}
/**
 * Return the ProgressBar property value.
 * @return javax.swing.JProgressBar
 */
private javax.swing.JProgressBar getProgressBar() {
	if (ivjProgressBar == null) {
		try {
			ivjProgressBar = new javax.swing.JProgressBar();
			ivjProgressBar.setName("ProgressBar");
			ivjProgressBar.setBounds(40, 417, 148, 14);
			ivjProgressBar.setOrientation(javax.swing.JProgressBar.HORIZONTAL);
			// Attaching the listener when the bar is created makes every value change update the
			// message label.
			ivjProgressBar.addChangeListener(progress);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjProgressBar;
}
/**
 * Return the ScaleTComboBox property value.
 * @return com.selbedor.gui.components.NumberField
 */
private com.selbedor.gui.components.NumberField getScaleTComboBox() {
	if (ivjScaleTComboBox == null) {
		try {
			ivjScaleTComboBox = new com.selbedor.gui.components.NumberField();
			ivjScaleTComboBox.setName("ScaleTComboBox");
			ivjScaleTComboBox.setText("");
			ivjScaleTComboBox.setBounds(270, 7, 65, 20);
			ivjScaleTComboBox.setEnabled(false);
			ivjScaleTComboBox.setNumberType(java.lang.Double.class);
			ivjScaleTComboBox.setFormat("%.1f");
			// The display starts at 100 %; init then replaces it with the manipulator's current
			// scale for this plane.
			ivjScaleTComboBox.setDoubleValue(100.0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjScaleTComboBox;
}
/**
 * Return the ScaleTitleLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getScaleTitleLabel() {
	if (ivjScaleTitleLabel == null) {
		try {
			ivjScaleTitleLabel = new javax.swing.JLabel();
			ivjScaleTitleLabel.setName("ScaleTitleLabel");
			ivjScaleTitleLabel.setText("Scale All [%]");
			ivjScaleTitleLabel.setBounds(170, 10, 94, 15);
			ivjScaleTitleLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjScaleTitleLabel;
}
/**
 * Return the SelAllMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSelAllMenuItem() {
	if (ivjSelAllMenuItem == null) {
		try {
			ivjSelAllMenuItem = new javax.swing.JMenuItem();
			ivjSelAllMenuItem.setName("SelAllMenuItem");
			ivjSelAllMenuItem.setText("Select All");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSelAllMenuItem;
}
/**
 * Return the SelectEvensMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSelectEvensMenuItem() {
	if (ivjSelectEvensMenuItem == null) {
		try {
			ivjSelectEvensMenuItem = new javax.swing.JMenuItem();
			ivjSelectEvensMenuItem.setName("SelectEvensMenuItem");
			ivjSelectEvensMenuItem.setText("Select Even-Named");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSelectEvensMenuItem;
}
/**
 * Return the SelectOddsMenuItem property value.
 * @return javax.swing.JMenuItem
 */
private javax.swing.JMenuItem getSelectOddsMenuItem() {
	if (ivjSelectOddsMenuItem == null) {
		try {
			ivjSelectOddsMenuItem = new javax.swing.JMenuItem();
			ivjSelectOddsMenuItem.setName("SelectOddsMenuItem");
			ivjSelectOddsMenuItem.setText("Select Odd-Named");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSelectOddsMenuItem;
}
/**
 * Return the TabelsPanel property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getTabelsPanel() {
	if (ivjTabelsPanel == null) {
		try {
			ivjTabelsPanel = new javax.swing.JPanel();
			ivjTabelsPanel.setName("TabelsPanel");
			ivjTabelsPanel.setPreferredSize(new java.awt.Dimension(200, 100));
			// Column 0 holds the corrector table above the frequency table, and column 2 holds the
			// BPM table across both rows; only the first two take extra width and height.
			ivjTabelsPanel.setLayout(new GridBagLayout());
			GridBagConstraints constraintsCorScrollPane = new GridBagConstraints();
				constraintsCorScrollPane.gridx  = 0;
				constraintsCorScrollPane.gridy  = 0;
				constraintsCorScrollPane.fill = GridBagConstraints.BOTH;
				constraintsCorScrollPane.weightx = 1.0;
				constraintsCorScrollPane.weighty = 1.0;
				constraintsCorScrollPane.insets = new Insets(0,5,0,0);
			getTabelsPanel().add(this.getCorScrollPane(),constraintsCorScrollPane);
			
			GridBagConstraints constraintsBPMScrollPane = new GridBagConstraints();
				// Spanning two rows keeps the BPM table as tall as the corrector and frequency
				// tables together.
				constraintsBPMScrollPane.gridx  = 2;
				constraintsBPMScrollPane.gridy  = 0;
				constraintsBPMScrollPane.gridheight  = 2;
				constraintsBPMScrollPane.fill = GridBagConstraints.BOTH;
				constraintsBPMScrollPane.weightx = 1.0;
				constraintsBPMScrollPane.weighty = 1.0;
				constraintsBPMScrollPane.insets = new Insets(0,3,0,5);
				getTabelsPanel().add(this.getBPMScrollPane(),constraintsBPMScrollPane);
				
			GridBagConstraints constraintsFreqScrollPane = new GridBagConstraints();
				constraintsFreqScrollPane.gridx  = 0;
				constraintsFreqScrollPane.gridy  = 1;
				constraintsFreqScrollPane.fill = GridBagConstraints.BOTH;
				constraintsFreqScrollPane.insets = new Insets(3,5,0,0);
			getTabelsPanel().add(this.getFreqScrollPane(),constraintsFreqScrollPane);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTabelsPanel;
}
/**
 * Return the TablePopupMenu property value.
 * @return javax.swing.JPopupMenu
 */
private javax.swing.JPopupMenu getTablePopupMenu() {
	if (ivjTablePopupMenu == null) {
		try {
			ivjTablePopupMenu = new javax.swing.JPopupMenu();
			ivjTablePopupMenu.setName("TablePopupMenu");
			// One popup is shared by both tables, and its invoker is checked on each action.
			ivjTablePopupMenu.add(getSelAllMenuItem());
			ivjTablePopupMenu.add(getDesAllMenuItem());
			ivjTablePopupMenu.add(getSelectOddsMenuItem());
			ivjTablePopupMenu.add(getSelectEvensMenuItem());
			ivjTablePopupMenu.add(getInvSelMenuItem());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTablePopupMenu;
}
/**
 * Return the TestCorButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getTestCorButton() {
	if (ivjTestCorButton == null) {
		try {
			ivjTestCorButton = new javax.swing.JButton();
			ivjTestCorButton.setName("TestCorButton");
			ivjTestCorButton.setText("Test Correctors");
			ivjTestCorButton.setBounds(5, 5, 150, 25);
			ivjTestCorButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjTestCorButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTestCorButton;
}
/**
 * Return the TitleLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getTitleLabel() {
	if (ivjTitleLabel == null) {
		try {
			ivjTitleLabel = new javax.swing.JLabel();
			ivjTitleLabel.setName("TitleLabel");
			ivjTitleLabel.setLocation(new java.awt.Point(10, 8));
			ivjTitleLabel.setText("HORIZONTAL CORRECTION");
			ivjTitleLabel.setSize(new java.awt.Dimension(250, 15));
			ivjTitleLabel.setMaximumSize(new java.awt.Dimension(250, 16));
			ivjTitleLabel.setForeground(java.awt.Color.black);
			ivjTitleLabel.setPreferredSize(new java.awt.Dimension(250, 16));
			ivjTitleLabel.setBounds(new java.awt.Rectangle(10, 8, 250, 15));
			ivjTitleLabel.setFont(new java.awt.Font("dialog", 3, 14));
			ivjTitleLabel.setBounds(5, 5, 250, 21);
			ivjTitleLabel.setMinimumSize(new java.awt.Dimension(89, 16));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTitleLabel;
}
/**
 * Return the UndoCorButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getUndoCorButton() {
	if (ivjUndoCorButton == null) {
		try {
			ivjUndoCorButton = new javax.swing.JButton();
			ivjUndoCorButton.setName("UndoCorButton");
			ivjUndoCorButton.setText("Undo Last");
			ivjUndoCorButton.setSelected(false);
			ivjUndoCorButton.setPreferredSize(new java.awt.Dimension(120, 27));
			ivjUndoCorButton.setBounds(340, 34, 120, 25);
			ivjUndoCorButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjUndoCorButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUndoCorButton;
}
/**
 * Prints the exception, invalidates calculations and re-enables the controls.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	// Used as the fallback for every caught Throwable. Besides printing it, it clears the
	// calculation and turns the controls back on, so a failed handler cannot leave the panel
	// disabled.
	System.out.println("OrbitCorrectonPanel> --- UNCAUGHT EXCEPTION ---");
	exception.printStackTrace();
	invalidateCalculations(true);
	setControlsEnabled(true);
}
/**
 * Binds the panel to one plane and its beans, builds the table models, and subscribes to selection
 * changes; it must run before any button handler and before setControlsEnabled(true) is useful.
 */
public void init(DataBush db,BeamAnalyzerBean ba,OrbitManipulatorBean om,Orientation orientation) {
	dataBush = db;
	beamAnalyzer=ba;
	orbitManipulator = om;
	this.orientation= orientation;
	// Selects the title by orientation, for example value 1 gives "VERTICAL CORRECTION".
	getTitleLabel().setText(ST_PANEL_TITLE[orientation.value()]);
	corTM = new CorrectorTModel(orbitManipulator, orientation);
	corTM.setTable(getCorTable());
	bpmTM = new BPMsTModel(beamAnalyzer,orientation);
	bpmTM.setTable(getBPMTable());
	// The frequency table is kept only for the non-vertical plane and only when an RF generator
	// exists; otherwise it is removed and freqTM stays null.
	if(orientation!=Orientation.VERTICAL && db.getRFGenerator()!=null){		
		freqTM = new FrequencyTModel(orbitManipulator);
		freqTM.setTable(getFreqTable());	
	} else {
		getTabelsPanel().remove(getFreqScrollPane());
	}
	// A selection change in either bean clears the current calculation through selectionChange.
	beamAnalyzer.addPropertyChangeListener("SELECTION",new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {				
			selectionChange();
		}		
	});
	orbitManipulator.addPropertyChangeListener("SELECTION",new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			selectionChange();	
		}		
	});	
	// Shows the stored scale fraction as a percentage, for example 0.8 shows 80.0. This sets the
	// field's value, so the value listener registered earlier can pass the same value back through
	// connEtoC4.
	getScaleTComboBox().setDoubleValue(orbitManipulator.getScale(orientation)*100);
	
	
}
/**
 * Initializes connections
 * @exception java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	// Each component reports to this panel, and the shared dispatch methods tell sources apart by
	// identity.
	getTestCorButton().addActionListener(this);
	getCalculateCorButton().addActionListener(this);
	getApplyCorButton().addActionListener(this);
	getAbortButton().addActionListener(this);
	getScaleTComboBox().addPropertyChangeListener(this);
	getSelAllMenuItem().addActionListener(this);
	getDesAllMenuItem().addActionListener(this);
	getInvSelMenuItem().addActionListener(this);
	getOCModelComboBox().addItemListener(this);
	getCorTable().addMouseListener(this);
	getBPMTable().addMouseListener(this);
	getMaxStepTComboBox().addPropertyChangeListener(this);
	getSelectOddsMenuItem().addActionListener(this);
	getSelectEvensMenuItem().addActionListener(this);
	getUndoCorButton().addActionListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("OrbitCorrectionPanel");
		// A BorderLayout is needed so that the "North", "South" and "Center" constraints below
		// place the three parts.
		setLayout(getOrbitCorrectionPanelBorderLayout());
		setSize(764, 335);
		add(getHeaderPanel(), "North");
		add(getControlsPanel(), "South");
		add(getCentralPanel(), "Center");
		// Listeners are wired last, after every component exists.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * true marks the calculation stale and also clears scaleOK, so a new calculation and range test
 * are needed; false clears only the stale flag.
 */
public void invalidateCalculations(boolean doit) {
	calcInvalidated = doit;
	if (doit) scaleOK = false;
	checkApplyEnabled();
}
public void invalidateCalculations(boolean doit,String why) {
	// The message is dropped while blockMessages is set, but the invalidation itself always
	// happens.
	if(!blockMessages) setLabelMessage(why);
	invalidateCalculations(doit);	
}
public void invSelMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	if(getTablePopupMenu().getInvoker().equals(getCorTable())){
		orbitManipulator.invertSelection(orientation);
	} else if(getTablePopupMenu().getInvoker().equals(getBPMTable())){
		beamAnalyzer.invertSelection(orientation);
	}
}
public void propertyChange(java.beans.PropertyChangeEvent e) {
	// NumberFields report other property changes as well; only "value" changes are passed on to
	// the scale and max-step handling.
	if (!e.getPropertyName().equals("value")) return;
	if (e.getSource() == getScaleTComboBox()) 
		connEtoC4();
	if (e.getSource() == getMaxStepTComboBox()) 
		connEtoC14();
}
public void itemStateChanged(java.awt.event.ItemEvent e) {
	if (e.getSource() == getOCModelComboBox()) 
		connEtoC11(e);
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		java.awt.Frame frame;
		try {
			// Tries to create a test frame by class name and falls back to a plain Frame if that
			// class cannot be loaded.
			Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
			frame = (java.awt.Frame) aFrameClass.newInstance();
		} catch (java.lang.Throwable ivjExc) {
			frame = new java.awt.Frame();
		}
		OrbitCorrectionPanel aOrbitCorrectionPanel;
		aOrbitCorrectionPanel = new OrbitCorrectionPanel();
		frame.add("Center", aOrbitCorrectionPanel);
		frame.setSize(aOrbitCorrectionPanel.getSize());
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Both tables use the same click handler, which opens the popup only for a right click.
 */
public void mouseClicked(java.awt.event.MouseEvent e) {
	if (e.getSource() == getCorTable()) 
		connEtoC12(e);
	if (e.getSource() == getBPMTable()) 
		connEtoC13(e);
}
/**
 * Required by MouseListener; only clicks are used.
 */
public void mouseEntered(java.awt.event.MouseEvent e) {
}
public void mouseExited(java.awt.event.MouseEvent e) {
}
public void mousePressed(java.awt.event.MouseEvent e) {

}
public void mouseReleased(java.awt.event.MouseEvent e) {
}
public void oCModelComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
	// The equals check skips the deselection event and reselection of the active model; with no
	// model set, equals(null) is false, so the first selection always installs a model.
	if(! models.get(getOCModelComboBox().getSelectedIndex()).equals(getOrbitCorrectionModel())){		
		setOrbitCorrectionModel((OrbitCorrectionModel)models.get(getOCModelComboBox().getSelectedIndex()));
	}
}
private String ori() {
	// Gives "horizontal" or "vertical" for the message and dialog texts.
	return ST_ORIENTATION[orientation.value()];
}
public void resetBPMAveragingButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Restarts the beam analyzer's position averaging for this plane only.
	beamAnalyzer.resetAveraging(orientation);
}
public void selAllMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	if(getTablePopupMenu().getInvoker().equals(getCorTable())){
		orbitManipulator.selectAll(orientation);
	} else if(getTablePopupMenu().getInvoker().equals(getBPMTable())){
		beamAnalyzer.selectAll(orientation);
	}
}
public void selectEvensMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		// Works only on correctors; table_MouseClicked disables this item when the popup is opened
		// from the BPM table.
		orbitManipulator.selectEvenNamed(orientation);
}
public void selectionChange() {
	
	// Undo availability is checked again, because the manipulator may refuse to step back once the
	// selection has changed.
	checkUndoEnabled();
	
	try {
		// The message shows unless a run or its five-second delay is active.
		invalidateCalculations(true,"All calculations invalidated: element selection changed");
	}catch (Throwable t) {
		handleException(t);
	}
}
public void selectOddsMenuItem_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	orbitManipulator.selectOddNamed(orientation);
}

public void setControlsEnabled(boolean newValue) {
	// Apply and Undo get their own checks instead of following this flag directly, because they
	// have extra conditions.
	enableControls = newValue;
	
	checkUndoEnabled();
	checkApplyEnabled();
	
	// Abort is left out on purpose, so a running correction can still be stopped.
	getTestCorButton().setEnabled(enableControls); 
	getCalculateCorButton().setEnabled(enableControls);	
	getMaxStepTComboBox().setEnabled(enableControls);
	getScaleTComboBox().setEnabled(enableControls);	
}
public void setLabelMessage(String s) {
	getMessageLabel().setText(s);
}
public void setOrbitCorrectionModel(OrbitCorrectionModel newValue) {
	OrbitCorrectionModel old = orbitCorrectionModel;
	orbitCorrectionModel = newValue;
	// The panel has a null layout, so the old model's component is removed and the new one is
	// sized and placed by hand.
	getOCControlsPanel().removeAll();
	

	// The panel size is the component's preferred size plus the border insets, for example 300x40
	// with 2-pixel insets gives 304x44.
	Dimension dim = new Dimension(getOCControlsPanel().getInsets().left+getOCControlsPanel().getInsets().right+(int)orbitCorrectionModel.getVisualComponent().getPreferredSize().getWidth(),
							getOCControlsPanel().getInsets().top+getOCControlsPanel().getInsets().bottom+(int)orbitCorrectionModel.getVisualComponent().getPreferredSize().getHeight());
					
	getOCControlsPanel().setPreferredSize(dim);
	getOCControlsPanel().setMinimumSize(dim);
	getOCControlsPanel().setMaximumSize(dim);

	getOCControlsPanel().add(orbitCorrectionModel.getVisualComponent());

	// Without a layout manager, the component must be placed inside the border insets explicitly.
	orbitCorrectionModel.getVisualComponent().setLocation(
		getOCControlsPanel().getInsets().left,
		getOCControlsPanel().getInsets().top);
	
	validate();
	getOCControlsPanel().repaint();				
	// Tells outside listeners about the switch, with the previous model as the old value.
	firePropertyChange("orbitCorrectionModel", old, orbitCorrectionModel);
}
private void setScaleOK(boolean ok) {
	// Out-of-range marks are cleared in the tables only when the state flips; the frequency table
	// is skipped when absent or empty.
	if(scaleOK != ok){
		corTM.resetOutOfRange();
		if(freqTM!=null && freqTM.getRowCount()>0) freqTM.resetOutOfRange();
	}
	scaleOK = ok;	
	checkApplyEnabled();
}
private void showError(java.awt.Component c,String title, String message) {
	// Shows a modal error dialog, which blocks the calling thread until it is closed.
	javax.swing.JOptionPane.showMessageDialog(null,message, title,	javax.swing.JOptionPane.ERROR_MESSAGE);
}
private void showInformation(java.awt.Component c,String title, String message) {
	javax.swing.JOptionPane.showMessageDialog(null,message,	title,javax.swing.JOptionPane.INFORMATION_MESSAGE);
}
public void table_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
	// Uses exact equality, so only a plain right click with no modifier keys opens the popup.
	if(mouseEvent.getModifiers()==MouseEvent.BUTTON3_MASK) {		
		// The odd- and even-named items apply only to correctors, so they are enabled just for the
		// corrector table.
		getSelectEvensMenuItem().setEnabled(mouseEvent.getSource().equals(getCorTable()));
		getSelectOddsMenuItem().setEnabled(mouseEvent.getSource().equals(getCorTable()));
		getTablePopupMenu().show(mouseEvent.getComponent(),mouseEvent.getX(),mouseEvent.getY());
	}
}
public double testAnglesInRange() {
	// Returns the largest scale fraction for which the manipulator's stored correction stays in
	// range; callers compare it with the current scale.
	return orbitManipulator.testValuesInRange(orientation);
}
public void testCorButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {	
	// Runs on the event thread; the controls are disabled at the start and enabled again at the
	// end on every path.
	setControlsEnabled(false);
	String s = "testing correctors ";
	setLabelMessage(s + "...");
	// Nothing is tested when no correctors are selected; testSize has already shown the dialog.
	if(testSize(orbitManipulator.getSelectedCorrectors(orientation),ori()+" correctors")){
		
		// A stale timestamp means the monitored values have not been refreshed since the last
		// check, so the power supply test would read old data.
		if(!testTimestampOK()) 	{
			setLabelMessage(s+"failed: property monitors are probably dead!");
			showError(this,"Test Result","Last recived Timestamp "+new java.util.Date(lastTimestampCheck)+" has not been changed since last check.\nProperty monitors are probably dead!");			
			invalidateCalculations(true);
		} else {
		
			try {
				// A failed test clears the calculation, so no correction can be applied using
				// correctors that did not respond.
				if (corTM.testPowerSupplies()) {
					setLabelMessage(s+"result OK");
					showInformation(this,"Test Result","Selected "+ori()+" correctors are working properly.");
				} else {
					setLabelMessage(s+"failed: Some of selected "+ori()+" correctors are NOT working properly!");
					showError(this,"Test Result","Some of selected "+ori()+" correctors are NOT working properly!");
					invalidateCalculations(true);
				}
			}catch(Exception e) {
				handleException(e);
			}
		}		
	}
	// Reached on every path, including after handleException, which has already re-enabled the
	// controls.
	setControlsEnabled(true);
}
private boolean testSize(ElementList list,String name) {
	// Allows any list with at least one element; an empty selection shows an information dialog
	// and returns false.
	if (list.size() > 0){
		return true;
	} else {
		showInformation(this, "Inconsistent input", "You should select some " + name + " first!");
		return false;
	}
}
/**
 * Checks that the oldest received timestamp has changed since the previous check.
 */
public boolean testTimestampOK() {
	long t = lastTimestampCheck;
	// The stored value is updated on every call, pass or fail. Two checks with no new data in
	// between fail on the second: a previous 1000 and a current 1000 gives false, while 1500 gives
	// true.
	lastTimestampCheck = orbitManipulator.getOldestRecivedTimestamp(orientation);
	boolean chek=(lastTimestampCheck != t);
	System.out.println("[OCPanel]testTimestampOK : old :"+t+" new :"+lastTimestampCheck+" !="+chek);
	// The same comparison is also logged to standard output for diagnosis.
	return (lastTimestampCheck != t);
}
public void undoCorButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Undo is blocked for the whole attempt; every early return below sets undoEnabled back before
	// re-enabling the controls.
	undoEnabled=false;
	setControlsEnabled(false);
	
	// The manipulator decides whether stepping back is possible; the message says a changed
	// selection can prevent it.
	if(!orbitManipulator.isStepBackPossible(orientation)) {
		setLabelMessage("Undo of last correcrtion not possible!");
		showInformation(this,"Undo of last correction not possible","Undo of last performed correction is not possible, selected elements may changed!");
		invalidateCalculations(true);
		undoEnabled=true;
		setControlsEnabled(true);
		return;
	}
	
	
	double max=Double.valueOf(getMaxStepTComboBox().getText()).doubleValue();
	if(max==0) {
		setLabelMessage("Inconsistent Input: Set value to maximal "+ori()+" step different from 0.0!");
		showInformation(this,"Inconsistent Input","Set value to maximal "+ori()+" step different from 0.0!");
		invalidateCalculations(true);
		undoEnabled=true;
		setControlsEnabled(true);
		return;
	}	

	if(!testTimestampOK()) 	{
		setLabelMessage("Timestamp test failed: property monitors are probably dead!");
		showError(this,"Test Result","Last recived Timestamp "+new java.util.Date(lastTimestampCheck)+" has not been changed since last check.\nProperty monitors are probably dead!");		
		invalidateCalculations(true);
		undoEnabled=true;
		setControlsEnabled(true);
		return;
	}
	
	// Like apply, undo suppresses selection messages and runs on a worker thread so that Abort
	// stays usable.
	blockMessages=true;
		new Thread() {
			public void run() {
				undoLastIncrementally();
			}
		}.start();
}	
/**
 * Mirrors applyCorrectorsIncrementally, but calls stepBack; it uses the same return-value meanings
 * and the same five-second delay before messages show again.
 */
public void undoLastIncrementally() {
	String s = "undo last correction ";
	setLabelMessage(s+"...");
	int i=0;
	try {	
		// A negative result means the user aborted, a positive one means writing to the control
		// system failed, and zero means success.
		i=orbitManipulator.stepBack(orientation,getProgressBar());
		if(i<0) {
			setLabelMessage(getLabelMessage()+" ! aborted by user !");
			showError(this,"Undo Aborted","Undo was aborted by user!");
		} else if (i>0) {
			setLabelMessage(getLabelMessage()+" ! failed setting values to control sistem !");
			showError(this,"Undo Failed","Undo failed setting values to control sistem!");
		}
	} catch (DataBushException ide) {
		setLabelMessage(getLabelMessage()+" ! failed: " +ide.getMessage());
		showError(this,"Undo Failed","Undo failed: " +ide.getMessage());
	}catch (Throwable ide) {
		setLabelMessage(getLabelMessage()+" ! failed, unhandled exception: " +ide.toString());
		showError(this,"Undo Failed","Undo failed, unhandled exception : " +ide.toString());
		handleException(ide);
	}
	// The machine state may have changed on any path, so the calculation is cleared and undo
	// becomes possible again before the controls return.
	invalidateCalculations(true);
	undoEnabled=true;
	setControlsEnabled(true);
	// keep selection messages suppressed for a few seconds after the run
	new Thread() {
		public synchronized void run(){
			try{
				wait(5000);
			}catch(InterruptedException ie){ }
			blockMessages=false;
		}
	}.start();
}
}
