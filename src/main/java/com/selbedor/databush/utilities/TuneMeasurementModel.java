/*
 * A Swing panel that measures one plane's tune by kicking a single chosen corrector, averaging the
 * resulting BPM displacements and fitting them. Start disables the controls and runs _start on a
 * new thread, the invoker. That thread applies the kick and waits ten seconds. It then counts
 * beam-position events until the averaging count is reached, steps the corrector back, and
 * minimizes a TuneFit function over a factor applied to the model tune. The invoker object also
 * serves as the wait/notify monitor shared with the beam listener and with abort(). Orientation
 * and index come from the radio-button and combo handlers, and _start reads the inherited tools
 * provider that init passes to the superclass.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.ElementIterator;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.gui.components.GroupBoxBorder;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;

/**
 * Measures the machine tune by kicking a single corrector and fitting the
 * resulting BPM displacements.
 */
public class TuneMeasurementModel extends AbstractOrbitAnalyzerModel 
{
	/**
	 * Position of the chosen corrector in the current plane's corrector array. It is -1 until init
	 * or a combo or radio event sets it, and getSelectedIndex also yields -1 when a combo has no
	 * selection.
	 */
	private int index = -1;
	private Brent brent;
	private javax.swing.JButton ivjAbortButton = null;
	private javax.swing.JComboBox ivjHorCorrectorsComboBox = null;
	private com.selbedor.gui.components.NumberField ivjKickAngleText = null;
	private javax.swing.JLabel ivjMessageLabel = null;
	private javax.swing.JButton ivjStartButton = null;
	private com.selbedor.gui.components.NumberField ivjStepText = null;
	private javax.swing.JLabel ivjTuneLabel = null;
	private javax.swing.JComboBox ivjVerCorrectorsComboBox = null;
	private javax.swing.JRadioButton ivjVerticalTuneRadioButton = null;

	/**
	 * A single listener instance that initConnections registers on every button and combo; it
	 * dispatches events by comparing their source.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Written by abort() on the GUI side and read by the invoker thread after each wait; start()
	 * clears it before every run.
	 */
	private boolean aborted = false;
	/**
	 * The thread running _start. It is also the monitor that _start waits on and that the beam
	 * listener and abort() notify.
	 */
	private Thread invoker = null;
	/**
	 * Chooses which plane's correctors, BPM betas and phases, and model tune _start uses; only the
	 * horizontal radio handler changes it.
	 */
	private Orientation orientation = Orientation.HORIZONTAL;
	private javax.swing.ButtonGroup ivjButtonGroup = null;
	private javax.swing.JRadioButton ivjHorizontalTuneRadioButton = null;
	/**
	 * Number of BEAM_POSITION events received since the listener in _start was registered; it is
	 * compared against the plane's averaging count.
	 */
	private int accomulatedCount = 0;
	/**
	 * TuneFit from the last measurement. It is plotted in the tune-fit chart and minimized to get
	 * the correction factor.
	 */
	private com.selbedor.gui.components.spikechart.Function function = null;
	private javax.swing.JButton ivjTuneFitChartButton = null;
	private javax.swing.JPanel ivjJFrameContentPane = null;
	private com.selbedor.gui.components.spikechart.BaseChart ivjSimpleChart = null;
	private javax.swing.JFrame ivjSimpleChartFrame = null;
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel2 = null;
	private javax.swing.JLabel ivjJLabel21 = null;
	private javax.swing.JLabel ivjJLabel3 = null;
	private javax.swing.JLabel ivjJLabel4 = null;
	private javax.swing.JPanel ivjControlsPanel = null;
	private javax.swing.JLabel ivjJLabel5 = null;
	private javax.swing.JLabel ivjTuneCorrectionLabel = null;
	private javax.swing.JButton ivjBPMButton = null;
	private com.selbedor.gui.components.spikechart.BaseChart ivjBPMChart = null;
	private javax.swing.JFrame ivjBPMFrame = null;
	private javax.swing.JPanel ivjJFrameContentPane1 = null;
	/**
	 * Points for the BPM chart: x holds the BPM phases and y holds displacement divided by the
	 * square root of beta. It starts with zero points and is replaced when the BPM count changes.
	 */
	private com.selbedor.gui.components.spikechart.ArrayDataModel betas = new com.selbedor.gui.components.spikechart.ArrayDataModel(0);
	/**
	 * Assigned only when getBPMChart first builds the chart; _start later puts the fitted
	 * BPMFunction into it.
	 */
	private com.selbedor.gui.components.spikechart.FunctionDataModel bpmFunction;
	private javax.swing.JFrame ivjLogFrame = null;
	private javax.swing.JPanel ivjLogFrameContentPane = null;
	private javax.swing.JScrollPane ivjLogScrollPane = null;
	private javax.swing.JTextArea ivjLogText = null;
	private javax.swing.JButton ivjLogButton = null;
/**
 * Creates the model and builds its GUI.
 */
public TuneMeasurementModel() 
{
	super();
	
	// Builds the GUI only; the corrector combos stay empty until init supplies the tools and calls
	// updateCombos.
	initialize();
}
/**
 * Runs the measurement; executed on the invoker thread.
 */
private void _start()
{
	// Runs on the invoker thread, so every wait below blocks only this thread and not the Swing
	// event thread.
	getMessageLabel().setText("Measuring: intializing...");
	// setup manipulator
	tools.getOrbitManipulatorBean().deselectAll(orientation);
	tools.getOrbitManipulatorBean().setSelected(orientation, index, new Boolean(true));
	tools.getOrbitManipulatorBean().setScale(orientation, 1.0);
	tools.getOrbitManipulatorBean().setMaxAllowedStep(orientation, getStepText().getDoubleValue());
	
	final SetDoubleAction[] d;
	try
	{
		// The kick angle is parsed from the text with Double.valueOf. A bad value returns through
		// _stop, which re-enables the controls before anything is moved.
		d = new SetDoubleAction[] { new SetDoubleAction(tools.getOrbitManipulatorBean().getCorrectors(orientation)[index], Double.valueOf(getKickAngleText().getText()).doubleValue()) };
	}
	catch (NumberFormatException e)
	{
		_stop("ABORTED: bad kick angle " + e.getMessage());
		return;
	}
	// Caps the total correction at twice the kick; for example, a kick of 0.1 gives a cap of 0.2.
	tools.getOrbitManipulatorBean().setMaxAllowedCorrection(orientation, (d[0].getValue() * 2));
	tools.getOrbitManipulatorBean().setCorrection(orientation, d);
	
	// save averaged positions in processor
	tools.getBeamAnalyzerBean().saveAveragedPositions();
	
	// Set maninpulaotr
	getMessageLabel().setText("Measuring: kicking corrector " + tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getName() + " ...");
	try
	{
		// Applies the single-corrector action in steps. Any Throwable ends the run through _stop
		// with its message.
		tools.getOrbitManipulatorBean().applyCorrectorsIncrementally(orientation, null);
	}
	catch ( Throwable t )
	{
		System.out.println("Setting corrector " + tools.getOrbitManipulatorBean().getCorrectors(orientation)[index] + "failed! Exception thrown:");
		t.printStackTrace();
		_stop("ABORTED: " + t.getMessage());
		return;
	}

	// give t to beam to stabilize
	getMessageLabel().setText("Measuring: waiting 10s for beam to stabilize");
	// Waits up to 10000 ms on the invoker monitor. abort() notifies the same monitor, so an abort
	// ends the wait early, and an interrupt is only printed.
	synchronized(invoker)
	{
		try
		{
			invoker.wait(10000);
		}
		catch (InterruptedException ex)
		{
			handleException(ex);
		}
	}

	// The abort flag is checked only after waking; _abort then steps the corrector back before
	// stopping.
	if (aborted)
	{
		_abort();
		return;
	}
	// analyze beam
	final PropertyChangeListener l = new PropertyChangeListener()
		{
			// Called on whatever thread fires the beam event. It counts the reading and wakes the
			// accumulation loop so the loop can update its message and re-check the count.
			public void propertyChange(PropertyChangeEvent e)
			{
				accomulatedCount++;
				synchronized(invoker)
				{
					invoker.notify();
				}
			}
		};
	// The count is reset before the listener is registered, so only readings taken after the kick
	// count. For example, with an averaging count of 5 the loop runs until five events have
	// arrived.
	accomulatedCount = 0;
	tools.getBeamAnalyzerBean().addPropertyChangeListener(BeamAnalyzerBean.BEAM_POSITION, l);
	while (accomulatedCount < tools.getBeamAnalyzerBean().getAveragingCount(orientation))
	{
		getMessageLabel().setText("Measuring: accomulating BPM measurements, " + tools.getBeamAnalyzerBean().getAveragingCount(orientation)+ " to go: " + accomulatedCount + " so far...");
		synchronized(invoker)
		{
			try
			{
				invoker.wait();		
			}
			catch (InterruptedException ex){}
		}
		// Each wakeup re-checks abort. The listener is removed on this path and after the loop, so
		// it never keeps counting into a later run.
		if (aborted)
		{
			tools.getBeamAnalyzerBean().removePropertyChangeListener(BeamAnalyzerBean.BEAM_POSITION, l);
			_abort();
			return;
		}
	}
	tools.getBeamAnalyzerBean().removePropertyChangeListener(BeamAnalyzerBean.BEAM_POSITION, l);

	final double[] pos = new double[tools.getBeamAnalyzerBean().getElementCount(orientation)];
	for (int i = 0; i<pos.length; i++)
	{
		// The displacement at each BPM is the post-kick averaged position minus the position saved
		// before the kick; for example, 1.3 minus 1.0 gives 0.3.
		pos[i] = tools.getBeamAnalyzerBean().getAveragedPositions(orientation)[i] - tools.getBeamAnalyzerBean().getSavedPositions(orientation)[i];
	}

	getMessageLabel().setText("Measuring: kicking corrector back " + tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getName() + " ...");
	try
	{
		// The corrector is restored before fitting, and a failure here stops without producing a
		// fit.
		tools.getOrbitManipulatorBean().stepBack(orientation, null);
	}
	catch ( Throwable t )
	{
		System.out.println("Setting corrector back " + tools.getOrbitManipulatorBean().getCorrectors(orientation)[index] + "failed! Exception thrown:");
		t.printStackTrace();
		_stop("ABORTED: " + t.getMessage());
		return;
	}
	getMessageLabel().setText("Measuring: kicking corrector back " + tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getName() + " done!");
	
	// q receives the model tune, and bK and pK receive the corrector's beta and phase. All three
	// are assigned inside the TuneFit constructor arguments below.
	double q = 0.0;
	double[] beta = new double[pos.length];
	double[] phase = new double[pos.length];
	double[] norm = new double[pos.length];
	double bK = 0.0;
	double pK = 0.0;


	
	// betas starts with zero points, so the first run with any BPMs takes this branch. The
	// getBPMChart call also creates bpmFunction, which is used after the fit.
	if (pos.length != betas.getPointCount())
	{
		getBPMChart().getChartArea().removeDataSource(betas);
		getBPMChart().getChartArea().addDataSource(betas = new com.selbedor.gui.components.spikechart.ArrayDataModel(pos.length));
	}

	// The horizontal plane uses x components and the vertical plane uses z components. The
	// normalized value is pos divided by the square root of beta; for example, 0.3 with beta 9
	// gives 0.1.
	if (orientation == Orientation.HORIZONTAL)
	{
		for (int i = 0; i<pos.length; i++)
		{
			beta[i] = tools.getDataBush().getBPMonitor(i).getBeta().x();
			phase[i] = tools.getDataBush().getBPMonitor(i).getQ().x();
			norm[i] = pos[i]/Math.sqrt(beta[i]);
		}
		function = new TuneFit(q=tools.getDataBush().getQ().x(), d[0].getValue(), bK=tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getBeta().x(), pK=tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getQ().x(), pos, beta, phase, pos.length);
	}
	else
	{
		for (int i = 0; i<pos.length; i++)
		{
			beta[i] = tools.getDataBush().getBPMonitor(i).getBeta().z();
			phase[i] = tools.getDataBush().getBPMonitor(i).getQ().z();
			norm[i] = pos[i]/Math.sqrt(beta[i]);
		}
		function = new TuneFit(q=tools.getDataBush().getQ().z(), d[0].getValue(), bK=tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getBeta().z(), pK=tools.getOrbitManipulatorBean().getCorrectors(orientation)[index].getQ().z(), pos, beta, phase, pos.length);
	}
	((com.selbedor.gui.components.spikechart.FunctionDataModel)getSimpleChart().getChartArea().getDataSource(0)).setFunction(function);
	getSimpleChart().updateChart(com.selbedor.gui.components.spikechart.ChartUpdateRequest.RELOAD_ALL);



	// The arrays are swapped in by reference; updateChartData further down refreshes the plot once
	// the fit is done.
	betas.x = phase;
	betas.y = norm;
		// find minimum
	double xa = 0.99;
	double xb = 1.00;
	double xc = 1.01;
	double ya = function.y(xa);
	double yb = function.y(xb);
	double yc = function.y(xc);

	// Widens the bracket in 0.01 steps until yb lies below both ya and yc. If yc < ya
	// the window moves up, otherwise down. Example: ya=5, yb=4, yc=3; since
	// yb >= yc, the window shifts up by 0.01. The loop has no step limit and ends only when that
	// condition is met.
	while (yb >= ya || yb >= yc)
	{
		if (yc < ya)
		{
			xa = xb;
			ya = yb;
			xb = xc;
			yb = yc;
			xc += 0.01;
			yc = function.y(xc);
		}
		else
		{
			xc = xb;
			yc = yb;
			xb = xa;
			yb = ya;
			xa -= 0.01;
			ya = function.y(xa);
		}
	}
	

	// Brent refines the minimum inside the bracket found above to a tolerance of 1e-7. This local
	// variable is separate from the brent field.
	Brent brent = new Brent(xa,xb,xc, function, 1.e-7);


	// The correction label shows the factor and the tune label shows factor times q; for example,
	// a factor of 1.002 with q = 4.5 shows 4.509.
	getTuneCorrectionLabel().setText("  "+Double.toString(brent.getMinimumLocation()));
	getTuneLabel().setText("  "+Double.toString(brent.getMinimumLocation()*q));
	
	// Plots the BPM response predicted by the fitted factor alongside the measured normalized
	// points.
	bpmFunction.setFunction(new BPMFunction(d[0].getValue(), bK, pK, q, brent.getMinimumLocation()));

	betas.updateChartData();

	_stop("DONE!");

	// Appends one row in the column order of the header set in getLogText: time, plane, new tune,
	// factor, starting tune, and the square root of the fit function at the minimum.
	getLogText().append(new Date() + (orientation == Orientation.HORIZONTAL ? "\tHORIZONTAL\t" : "\tVERTICAL\t")+ (brent.getMinimumLocation() * q)+"\t" + brent.getMinimumLocation() + "\t" + q + "\t" + Math.sqrt(function.y(brent.getMinimumLocation())) + "\n");

}
/**
 * Ends an aborted measurement after stepping the kicked corrector back.
 */
private void _abort()
{
	try
	{
		// Exceptions from stepping back are only printed, so _stop still runs and the controls
		// come back.
		tools.getOrbitManipulatorBean().stepBack(orientation, null);
	}
	catch ( Throwable t )
	{
		t.printStackTrace();
	}
	_stop("ABORTED by user!");
}
/**
 * Ends the measurement, shows the reason and re-enables the controls.
 */
private void _stop(String why)
{
	// Reverses what start() disabled: this panel's start controls and the other models, through
	// setOtherEnabled.
	getMessageLabel().setText("Measurement stopped: " + why);
	enabledOnStart(true);
	tools.setOtherEnabled(true, this);
}
/**
 * Aborts a running measurement.
 */
public void abort()
{
	// The flag is set before the notify so the woken thread sees it. invoker is null before the
	// first start, and the abort is forwarded to the manipulator in both cases.
	aborted = true;
	if (invoker != null)
	{
		synchronized(invoker)
		{
			invoker.notify();
		}
	}
	tools.getOrbitManipulatorBean().abort();
}
/**
 * Handles the Abort button.
 */
public void abortButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	abort();
}
/**
 * connEtoC1:  (StartButton.action.actionPerformed(java.awt.event.ActionEvent) --> TuneMeasurementModel.startButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	// Exceptions from the handler are printed by handleException instead of propagating into
	// Swing; each connEto method follows this pattern.
	try {
		startButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (AbortButton.action.actionPerformed(java.awt.event.ActionEvent) --> TuneMeasurementModel.abortButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		abortButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (HorCorrectorsComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> TuneMeasurementModel.horCorrectorsComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC3(java.awt.event.ItemEvent arg1) {
	try {
		horCorrectorsComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (VerCorrectorsComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> TuneMeasurementModel.verCorrectorsComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC4(java.awt.event.ItemEvent arg1) {
	try {
		verCorrectorsComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (HorizontalTuneRadioButton.item.itemStateChanged(java.awt.event.ItemEvent) --> TuneMeasurementModel.horizontalTuneRadioButton_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC5(java.awt.event.ItemEvent arg1) {
	try {
		horizontalTuneRadioButton_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (TuneFitChartButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleChartFrame.show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		getSimpleChartFrame().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM2:  (BPMButton.action.actionPerformed(java.awt.event.ActionEvent) --> BPMFrame.show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		getBPMFrame().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM3:  (LogButton.action.actionPerformed(java.awt.event.ActionEvent) --> LogFrame.show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM3(java.awt.event.ActionEvent arg1) {
	try {
		getLogFrame().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Enables or disables the controls that must not change while measuring.
 */
private void enabledOnStart(boolean en)
{
	// The Abort button is left out so it stays usable during a run. Only the active plane's combo
	// is toggled because the other one stays disabled.
	getStartButton().setEnabled(en);
	getHorizontalTuneRadioButton().setEnabled(en);
	getVerticalTuneRadioButton().setEnabled(en);
	getKickAngleText().setEnabled(en);
	getStepText().setEnabled(en);
	if (getHorizontalTuneRadioButton().isSelected())
		getHorCorrectorsComboBox().setEnabled(en);
	else
		getVerCorrectorsComboBox().setEnabled(en);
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
			ivjAbortButton.setBounds(120, 65, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbortButton;
}
/**
 * Return the BPMButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getBPMButton() {
	if (ivjBPMButton == null) {
		try {
			ivjBPMButton = new javax.swing.JButton();
			ivjBPMButton.setName("BPMButton");
			ivjBPMButton.setText("BPM Chart...");
			ivjBPMButton.setBounds(380, 65, 100, 25);
			ivjBPMButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMButton;
}
/**
 * Return the BPMChart property value.
 * @return com.selbedor.gui.components.spikechart.BaseChart
 */
private com.selbedor.gui.components.spikechart.BaseChart getBPMChart() {
	if (ivjBPMChart == null) {
		try {
			ivjBPMChart = new com.selbedor.gui.components.spikechart.BaseChart();
			ivjBPMChart.setName("BPMChart");
			ivjBPMChart.setBackground(java.awt.Color.white);
			// Creating the chart also creates bpmFunction as a side effect; this is the only place
			// it is assigned.
			ivjBPMChart.getChartArea().addDataSource(bpmFunction = new com.selbedor.gui.components.spikechart.FunctionDataModel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMChart;
}
/**
 * Return the BPMFrame property value.
 * @return javax.swing.JFrame
 */
private javax.swing.JFrame getBPMFrame() {
	if (ivjBPMFrame == null) {
		try {
			ivjBPMFrame = new javax.swing.JFrame();
			ivjBPMFrame.setName("BPMFrame");
			ivjBPMFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjBPMFrame.setBounds(560, 400, 493, 210);
			ivjBPMFrame.setTitle("Normalized BPM displacments");
			ivjBPMFrame.setContentPane(getJFrameContentPane1());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBPMFrame;
}
/**
 * Return the ButtonGroup property value.
 * @return javax.swing.ButtonGroup
 */
private javax.swing.ButtonGroup getButtonGroup() {
	if (ivjButtonGroup == null) {
		try {
			ivjButtonGroup = new javax.swing.ButtonGroup();
			ivjButtonGroup.add(getHorizontalTuneRadioButton());
			ivjButtonGroup.add(getVerticalTuneRadioButton());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonGroup;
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
			ivjControlsPanel.setPreferredSize(new java.awt.Dimension(580, 130));
			// A null layout means every child is placed by the setBounds call in its own getter.
			ivjControlsPanel.setLayout(null);
			getControlsPanel().add(getJLabel2(), getJLabel2().getName());
			getControlsPanel().add(getJLabel21(), getJLabel21().getName());
			getControlsPanel().add(getKickAngleText(), getKickAngleText().getName());
			getControlsPanel().add(getStepText(), getStepText().getName());
			getControlsPanel().add(getJLabel1(), getJLabel1().getName());
			getControlsPanel().add(getJLabel3(), getJLabel3().getName());
			getControlsPanel().add(getHorCorrectorsComboBox(), getHorCorrectorsComboBox().getName());
			getControlsPanel().add(getVerCorrectorsComboBox(), getVerCorrectorsComboBox().getName());
			getControlsPanel().add(getHorizontalTuneRadioButton(), getHorizontalTuneRadioButton().getName());
			getControlsPanel().add(getVerticalTuneRadioButton(), getVerticalTuneRadioButton().getName());
			getControlsPanel().add(getStartButton(), getStartButton().getName());
			getControlsPanel().add(getAbortButton(), getAbortButton().getName());
			getControlsPanel().add(getJLabel4(), getJLabel4().getName());
			getControlsPanel().add(getTuneLabel(), getTuneLabel().getName());
			getControlsPanel().add(getTuneFitChartButton(), getTuneFitChartButton().getName());
			getControlsPanel().add(getTuneCorrectionLabel(), getTuneCorrectionLabel().getName());
			getControlsPanel().add(getJLabel5(), getJLabel5().getName());
			getControlsPanel().add(getBPMButton(), getBPMButton().getName());
			getControlsPanel().add(getLogButton(), getLogButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjControlsPanel;
}
/**
 * Returns the tune fit function of the last measurement.
 * @return com.selbedor.gui.components.spikechart.Function
 */
public com.selbedor.gui.components.spikechart.Function getFunction()
{
	return function;
}
/**
 * Return the HorCorrectorsComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getHorCorrectorsComboBox() {
	if (ivjHorCorrectorsComboBox == null) {
		try {
			ivjHorCorrectorsComboBox = new javax.swing.JComboBox();
			ivjHorCorrectorsComboBox.setName("HorCorrectorsComboBox");
			ivjHorCorrectorsComboBox.setBounds(127, 7, 120, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorCorrectorsComboBox;
}
/**
 * Return the HorizontalTuneRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private javax.swing.JRadioButton getHorizontalTuneRadioButton() {
	if (ivjHorizontalTuneRadioButton == null) {
		try {
			ivjHorizontalTuneRadioButton = new javax.swing.JRadioButton();
			ivjHorizontalTuneRadioButton.setName("HorizontalTuneRadioButton");
			ivjHorizontalTuneRadioButton.setSelected(true);
			ivjHorizontalTuneRadioButton.setText("Horizontal Tune");
			ivjHorizontalTuneRadioButton.setBounds(5, 5, 110, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHorizontalTuneRadioButton;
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
			ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
			getJFrameContentPane().add(getSimpleChart(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane;
}
/**
 * Return the JFrameContentPane1 property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getJFrameContentPane1() {
	if (ivjJFrameContentPane1 == null) {
		try {
			ivjJFrameContentPane1 = new javax.swing.JPanel();
			ivjJFrameContentPane1.setName("JFrameContentPane1");
			ivjJFrameContentPane1.setLayout(new java.awt.BorderLayout());
			getJFrameContentPane1().add(getBPMChart(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJFrameContentPane1;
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
			ivjJLabel1.setText("Angle to kick with ");
			ivjJLabel1.setBounds(290, 5, 120, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel2 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new javax.swing.JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("mrad");
			ivjJLabel2.setBounds(500, 5, 30, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JLabel21 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel21() {
	if (ivjJLabel21 == null) {
		try {
			ivjJLabel21 = new javax.swing.JLabel();
			ivjJLabel21.setName("JLabel21");
			ivjJLabel21.setText("mrad");
			ivjJLabel21.setBounds(500, 30, 30, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel21;
}
/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel3() {
	if (ivjJLabel3 == null) {
		try {
			ivjJLabel3 = new javax.swing.JLabel();
			ivjJLabel3.setName("JLabel3");
			ivjJLabel3.setText("Apply kick in steps of");
			ivjJLabel3.setBounds(290, 30, 120, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel3;
}
/**
 * Return the JLabel4 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel4() {
	if (ivjJLabel4 == null) {
		try {
			ivjJLabel4 = new javax.swing.JLabel();
			ivjJLabel4.setName("JLabel4");
			ivjJLabel4.setText("Tune");
			ivjJLabel4.setBounds(5, 105, 30, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel4;
}
/**
 * Return the JLabel5 property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getJLabel5() {
	if (ivjJLabel5 == null) {
		try {
			ivjJLabel5 = new javax.swing.JLabel();
			ivjJLabel5.setName("JLabel5");
			ivjJLabel5.setText("Correction factor");
			ivjJLabel5.setBounds(230, 105, 100, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel5;
}
/**
 * Return the KickAngleText property value.
 * @return com.selbedor.gui.components.NumberField
 */
private com.selbedor.gui.components.NumberField getKickAngleText() {
	if (ivjKickAngleText == null) {
		try {
			ivjKickAngleText = new com.selbedor.gui.components.NumberField();
			ivjKickAngleText.setName("KickAngleText");
			ivjKickAngleText.setText("0.1");
			ivjKickAngleText.setBounds(420, 7, 70, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjKickAngleText;
}
/**
 * Return the LogButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getLogButton() {
	if (ivjLogButton == null) {
		try {
			ivjLogButton = new javax.swing.JButton();
			ivjLogButton.setName("LogButton");
			ivjLogButton.setText("Log...");
			ivjLogButton.setBounds(500, 65, 50, 25);
			ivjLogButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogButton;
}
/**
 * Return the LogFrame property value.
 * @return javax.swing.JFrame
 */
private javax.swing.JFrame getLogFrame() {
	if (ivjLogFrame == null) {
		try {
			ivjLogFrame = new javax.swing.JFrame();
			ivjLogFrame.setName("LogFrame");
			ivjLogFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjLogFrame.setBounds(18, 210, 530, 240);
			ivjLogFrame.setTitle("Tune Measurement Log");
			ivjLogFrame.setContentPane(getLogFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogFrame;
}
/**
 * Return the LogFrameContentPane property value.
 * @return javax.swing.JPanel
 */
private javax.swing.JPanel getLogFrameContentPane() {
	if (ivjLogFrameContentPane == null) {
		try {
			ivjLogFrameContentPane = new javax.swing.JPanel();
			ivjLogFrameContentPane.setName("LogFrameContentPane");
			ivjLogFrameContentPane.setLayout(new java.awt.BorderLayout());
			getLogFrameContentPane().add(getLogScrollPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogFrameContentPane;
}
/**
 * Return the LogScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private javax.swing.JScrollPane getLogScrollPane() {
	if (ivjLogScrollPane == null) {
		try {
			ivjLogScrollPane = new javax.swing.JScrollPane();
			ivjLogScrollPane.setName("LogScrollPane");
			getLogScrollPane().setViewportView(getLogText());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogScrollPane;
}
/**
 * Return the LogText property value.
 * @return javax.swing.JTextArea
 */
private javax.swing.JTextArea getLogText() {
	if (ivjLogText == null) {
		try {
			ivjLogText = new javax.swing.JTextArea();
			ivjLogText.setName("LogText");
			ivjLogText.setTabSize(20);
			// The header columns match the row that _start appends after each successful fit, and
			// tab size 20 keeps them aligned.
			ivjLogText.setText("time\taxis\tnew tune\tcorrection factor\tstarting tune\tSTD\n");
			ivjLogText.setBounds(0, 0, 160, 120);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLogText;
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
			ivjMessageLabel.setText("<messages>");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMessageLabel;
}
/**
 * Returns the display name of this model.
 * @return java.lang.String
 */
public java.lang.String getName() {
	return "Tune Measurement";
}
/**
 * Return the SimpleChart property value.
 * @return com.selbedor.gui.components.spikechart.BaseChart
 */
private com.selbedor.gui.components.spikechart.BaseChart getSimpleChart() {
	if (ivjSimpleChart == null) {
		try {
			ivjSimpleChart = new com.selbedor.gui.components.spikechart.BaseChart();
			ivjSimpleChart.setName("SimpleChart");
			ivjSimpleChart.setBackground(java.awt.Color.white);
			// This FunctionDataModel becomes data source 0, whose function _start replaces after
			// each fit.
			ivjSimpleChart.getChartArea().addDataSource(new com.selbedor.gui.components.spikechart.FunctionDataModel());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSimpleChart;
}
/**
 * Return the SimpleChartFrame property value.
 * @return javax.swing.JFrame
 */
private javax.swing.JFrame getSimpleChartFrame() {
	if (ivjSimpleChartFrame == null) {
		try {
			ivjSimpleChartFrame = new javax.swing.JFrame();
			ivjSimpleChartFrame.setName("SimpleChartFrame");
			ivjSimpleChartFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			ivjSimpleChartFrame.setBounds(629, 151, 359, 191);
			ivjSimpleChartFrame.setTitle("Tune Fit Chart");
			ivjSimpleChartFrame.setContentPane(getJFrameContentPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSimpleChartFrame;
}
/**
 * Return the StartButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getStartButton() {
	if (ivjStartButton == null) {
		try {
			ivjStartButton = new javax.swing.JButton();
			ivjStartButton.setName("StartButton");
			ivjStartButton.setText("Start");
			ivjStartButton.setBounds(10, 65, 85, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStartButton;
}
/**
 * Return the StepText property value.
 * @return com.selbedor.gui.components.NumberField
 */
private com.selbedor.gui.components.NumberField getStepText() {
	if (ivjStepText == null) {
		try {
			ivjStepText = new com.selbedor.gui.components.NumberField();
			ivjStepText.setName("StepText");
			ivjStepText.setText("0.1");
			ivjStepText.setBounds(420, 32, 70, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStepText;
}
/**
 * Return the TuneCorrectionLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getTuneCorrectionLabel() {
	if (ivjTuneCorrectionLabel == null) {
		try {
			ivjTuneCorrectionLabel = new javax.swing.JLabel();
			ivjTuneCorrectionLabel.setName("TuneCorrectionLabel");
			ivjTuneCorrectionLabel.setText("<correction>");
			ivjTuneCorrectionLabel.setBounds(335, 105, 160, 21);
			ivjTuneCorrectionLabel.setForeground(java.awt.Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTuneCorrectionLabel;
}
/**
 * Return the TuneFitChartButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getTuneFitChartButton() {
	if (ivjTuneFitChartButton == null) {
		try {
			ivjTuneFitChartButton = new javax.swing.JButton();
			ivjTuneFitChartButton.setName("TuneFitChartButton");
			ivjTuneFitChartButton.setText("Tune Fit Chart...");
			ivjTuneFitChartButton.setBounds(260, 65, 100, 25);
			ivjTuneFitChartButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTuneFitChartButton;
}
/**
 * Return the TuneLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getTuneLabel() {
	if (ivjTuneLabel == null) {
		try {
			ivjTuneLabel = new javax.swing.JLabel();
			ivjTuneLabel.setName("TuneLabel");
			ivjTuneLabel.setText("<tune>");
			ivjTuneLabel.setBounds(40, 105, 160, 21);
			ivjTuneLabel.setForeground(java.awt.Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTuneLabel;
}
/**
 * Return the VerCorrectorsComboBox property value.
 * @return javax.swing.JComboBox
 */
private javax.swing.JComboBox getVerCorrectorsComboBox() {
	if (ivjVerCorrectorsComboBox == null) {
		try {
			ivjVerCorrectorsComboBox = new javax.swing.JComboBox();
			ivjVerCorrectorsComboBox.setName("VerCorrectorsComboBox");
			ivjVerCorrectorsComboBox.setBounds(127, 32, 120, 21);
			ivjVerCorrectorsComboBox.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerCorrectorsComboBox;
}
/**
 * Return the VerticalTuneRadioButton property value.
 * @return javax.swing.JRadioButton
 */
private javax.swing.JRadioButton getVerticalTuneRadioButton() {
	if (ivjVerticalTuneRadioButton == null) {
		try {
			GroupBoxBorder ivjLocalBorder;
			ivjLocalBorder = new GroupBoxBorder();
			ivjLocalBorder.setTitle("Tune Measurement");
			ivjVerticalTuneRadioButton = new javax.swing.JRadioButton();
			ivjVerticalTuneRadioButton.setName("VerticalTuneRadioButton");
			ivjVerticalTuneRadioButton.setBorder(ivjLocalBorder);
			ivjVerticalTuneRadioButton.setText("Vertical Tune");
			ivjVerticalTuneRadioButton.setBounds(5, 30, 110, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjVerticalTuneRadioButton;
}
/**
 * The exception handler for all events.
 * @param exception The exception handled.
 */
private void handleException(Throwable exception) {
	// Errors are only printed to standard output, so the caller continues after them.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Updates the selected corrector when the horizontal combo box changes.
 */
public void horCorrectorsComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
	// Ignored while the vertical plane is chosen, so only the active plane's combo sets index.
	if (getHorizontalTuneRadioButton().isSelected())
		index = getHorCorrectorsComboBox().getSelectedIndex();
}
/**
 * Switches between horizontal and vertical measurement.
 */
public void horizontalTuneRadioButton_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
	// Only the horizontal button is listened to. Because both buttons share a ButtonGroup,
	// choosing Vertical deselects Horizontal and fires this handler, which then takes the else
	// branch.
	if (getHorizontalTuneRadioButton().isSelected())
	{
		orientation = Orientation.HORIZONTAL;
		index = getHorCorrectorsComboBox().getSelectedIndex();
		getHorCorrectorsComboBox().setEnabled(true);
		getVerCorrectorsComboBox().setEnabled(false);
	}
	else
	{
		orientation = Orientation.VERTICAL;
		index = getVerCorrectorsComboBox().getSelectedIndex();
		getHorCorrectorsComboBox().setEnabled(false);
		getVerCorrectorsComboBox().setEnabled(true);
	}
}
/**
 * Connects the model to the tools and keeps the corrector lists up to date.
 */
public void init(OrbitAnalyseToolsProvider tools)
{
	super.init(tools);
	
	// When the manipulator reports ALL_DATA, the corrector lists are rebuilt and index is re-read,
	// because the old position may no longer match the new lists.
	tools.getOrbitManipulatorBean().addPropertyChangeListener(OrbitManipulatorBean.ALL_DATA, new PropertyChangeListener()
	{
		public void propertyChange(java.beans.PropertyChangeEvent e)
		{
			updateCombos();
			
			if (getHorizontalTuneRadioButton().isSelected())
				index = getHorCorrectorsComboBox().getSelectedIndex();
			else
				index = getVerCorrectorsComboBox().getSelectedIndex();
		}
	});


	// Fills the combos once at startup. A new DefaultComboBoxModel selects its first name, so
	// index becomes 0 when the plane has correctors.
	updateCombos();	
	if (getHorizontalTuneRadioButton().isSelected())
		index = getHorCorrectorsComboBox().getSelectedIndex();
	else
		index = getVerCorrectorsComboBox().getSelectedIndex();
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// The vertical radio button is not registered; its changes arrive as deselection events on the
	// horizontal button.
	getStartButton().addActionListener(ivjEventHandler);
	getAbortButton().addActionListener(ivjEventHandler);
	getHorCorrectorsComboBox().addItemListener(ivjEventHandler);
	getVerCorrectorsComboBox().addItemListener(ivjEventHandler);
	getHorizontalTuneRadioButton().addItemListener(ivjEventHandler);
	getTuneFitChartButton().addActionListener(ivjEventHandler);
	getBPMButton().addActionListener(ivjEventHandler);
	getLogButton().addActionListener(ivjEventHandler);
}
/**
 * Initializes the Model
 */
private void initialize() {
	try {
		setName("TuneMeasurementModel");
		setPreferredSize(new java.awt.Dimension(560, 155));
		setLayout(new java.awt.GridBagLayout());
		setSize(560, 155);

		java.awt.GridBagConstraints constraintsMessageLabel = new java.awt.GridBagConstraints();
		// The message label sits in row 1 below the controls panel in row 0, and weighty 1.0 gives
		// the controls panel all spare height.
		constraintsMessageLabel.gridx = 0; constraintsMessageLabel.gridy = 1;
		constraintsMessageLabel.fill = java.awt.GridBagConstraints.BOTH;
		constraintsMessageLabel.weightx = 1.0;
		constraintsMessageLabel.insets = new java.awt.Insets(3, 3, 3, 3);
		add(getMessageLabel(), constraintsMessageLabel);

		java.awt.GridBagConstraints constraintsControlsPanel = new java.awt.GridBagConstraints();
		constraintsControlsPanel.gridx = 0; constraintsControlsPanel.gridy = 0;
		constraintsControlsPanel.fill = java.awt.GridBagConstraints.BOTH;
		constraintsControlsPanel.anchor = java.awt.GridBagConstraints.WEST;
		constraintsControlsPanel.weightx = 1.0;
		constraintsControlsPanel.weighty = 1.0;
		add(getControlsPanel(), constraintsControlsPanel);
		
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Called outside the try so the two radio buttons are grouped, and thus mutually exclusive,
	// even if layout setup failed.
	getButtonGroup();
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Shows the panel in its own frame without calling init, so the corrector combos stay empty.
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		TuneMeasurementModel aTuneMeasurementModel;
		aTuneMeasurementModel = new TuneMeasurementModel();
		frame.setContentPane(aTuneMeasurementModel);
		frame.setSize(aTuneMeasurementModel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of com.selbedor.databush.utilities.AbstractOrbitAnalyzerModel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Enables or disables the model and all its controls.
 */
public void setEnabled(boolean en) 
{
	// Unlike enabledOnStart, this also toggles the Abort button, and it applies to the whole
	// panel.
	super.setEnabled(en);
	
	getStartButton().setEnabled(en);
	getHorizontalTuneRadioButton().setEnabled(en);
	getVerticalTuneRadioButton().setEnabled(en);
	getKickAngleText().setEnabled(en);
	getStepText().setEnabled(en);
	getAbortButton().setEnabled(en);
	if (getHorizontalTuneRadioButton().isSelected())
		getHorCorrectorsComboBox().setEnabled(en);
	else
		getVerCorrectorsComboBox().setEnabled(en);
}
/**
 * Starts the measurement on a new thread.
 */
public void start()
{
	// Controls are disabled and the flag is cleared before the thread exists. invoker is assigned
	// before start(), so _start finds its monitor set.
	enabledOnStart(false);
	aborted = false;
	tools.setOtherEnabled(false, this);
	invoker = new Thread()
	{
		public void run()
		{
			_start();
		}
	};
	invoker.start();
}
/**
 * Handles the Start button.
 */
public void startButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	start();
}
/**
 * Refills the corrector combo boxes from the orbit manipulator.
 */
private void updateCombos()
{
	// Each name array is sized by the plane's element count and filled from the corrector list
	// iterator; for example, three correctors give three names.
	int c = tools.getOrbitManipulatorBean().getElementCount(Orientation.HORIZONTAL);
	String[] namesH = new String[c];
	int i = 0;
	ElementIterator it = tools.getOrbitManipulatorBean().getCorrectorsList(Orientation.HORIZONTAL).elementIterator();
	while (it.hasNext())
		namesH[i++] = it.next().getName();
	getHorCorrectorsComboBox().setModel(new DefaultComboBoxModel<>(namesH));
	
	c = tools.getOrbitManipulatorBean().getElementCount(Orientation.VERTICAL);
	String[] namesV = new String[c];
	i = 0;
	it = tools.getOrbitManipulatorBean().getCorrectorsList(Orientation.VERTICAL).elementIterator();
	while (it.hasNext())
		namesV[i++] = it.next().getName();
	getVerCorrectorsComboBox().setModel(new DefaultComboBoxModel<>(namesV));
}
/**
 * Updates the selected corrector when the vertical combo box changes.
 */
public void verCorrectorsComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
	if (getVerticalTuneRadioButton().isSelected())
		index = getVerCorrectorsComboBox().getSelectedIndex();
}
/**
 * Dispatches component events to the connection methods.
 */
class IvjEventHandler implements ActionListener, ItemListener
{
	public void actionPerformed(final java.awt.event.ActionEvent e)
	{
		// The getters return the cached components, so comparing the event source by identity
		// routes each event to its connection method.
		if (e.getSource() == TuneMeasurementModel.this.getStartButton())
			connEtoC1(e);
		if (e.getSource() == TuneMeasurementModel.this.getAbortButton())
			connEtoC2(e);
		if (e.getSource() == TuneMeasurementModel.this.getTuneFitChartButton())
			connEtoM1(e);
		if (e.getSource() == TuneMeasurementModel.this.getBPMButton())
			connEtoM2(e);
		if (e.getSource() == TuneMeasurementModel.this.getLogButton())
			connEtoM3(e);
	};
	public void itemStateChanged(final java.awt.event.ItemEvent e)
	{
		if (e.getSource() == TuneMeasurementModel.this.getHorCorrectorsComboBox())
			connEtoC3(e);
		if (e.getSource() == TuneMeasurementModel.this.getVerCorrectorsComboBox())
			connEtoC4(e);
		if (e.getSource() == TuneMeasurementModel.this.getHorizontalTuneRadioButton())
			connEtoC5(e);
	};
}
}
