/*
 * Lets the user choose one registered automatic orbit correction model, shows that model's visual
 * component, and starts, stops, aborts or test-starts it, writing the model's callbacks into a
 * styled message area. The combo box entries and automaticOCModels are kept parallel by position,
 * so a selection event maps the selected index straight back to a model. Plain orbit correction
 * models are kept in one list per orientation, with one selected model per orientation. At the
 * moment an automatic model is selected, it is handed these lists, the selected models and the
 * manipulator and analyzer beans, so init should run before any selection. The started, stopped
 * and aborted callbacks lock or unlock the controls through lockWindows.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.AutomaticOrbitCorrectionListener;
import com.selbedor.databush.utilities.AutomaticOrbitCorrectionModel;
import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.OrbitCorrectionModel;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.gui.components.ReportTextArea;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Panel for selecting and controlling automatic orbit correction models.
 */
public class AutomaticOrbitCorrectionPanel extends JPanel implements AutomaticOrbitCorrectionListener {

	/**
	 * This is the shared default style context; initialize adds the warning and error styles to
	 * it, and every message append looks its style up here by name.
	 */
	private StyleContext styles = StyleContext.getDefaultStyleContext();

	private JButton ivjAbortButton = null;
	private JPanel ivjControlsPanel = null;
	private JScrollPane ivjMessagesScrollPane = null;
	private ReportTextArea ivjMessagesTextPane = null;
	private JSplitPane ivjSplitPane = null;
	private JButton ivjStartButton = null;
	private JButton ivjStopButton = null;
	private JPanel ivjUpperPanel = null;
	/**
	 * Stays null until a model is selected, and start, stop, abort and startTestCorrection do
	 * nothing while it is null. The panel is registered as a listener only on this model.
	 */
	protected AutomaticOrbitCorrectionModel selectedAOCModel;
	private JComboBox ivjModelsComboBox = null;
	/**
	 * Slot 0 holds horizontal models and slot 1 vertical ones, indexed by Orientation.value().
	 * setSelectedAutomaticOCModel hands slot 0 over as HORIZONTAL and slot 1 as VERTICAL, so
	 * value() must give 0 and 1 for those orientations. The 10 is only an initial capacity.
	 */
	protected ArrayList[] avaliableOCModels = {
			new ArrayList(
				10),
			new ArrayList(
				10)};

	/**
	 * "default" is also the name StyleContext uses for its root style, so progress messages get
	 * the context's base style unchanged.
	 */
	public static final String DEFAULT_STYLE = "default";
	public static final String ERROR_STYLE = "error";
	public static final String WARNING_STYLE = "warning";

	/**
	 * One selected model per orientation, using the same indexing as avaliableOCModels. A slot
	 * stays null until setSelectedOCModel fills it, and a null slot is still passed on when an
	 * automatic model is selected.
	 */
	protected OrbitCorrectionModel[] selectedOCModel =
		new OrbitCorrectionModel[2];

	/**
	 * The position of each model here must equal the position of its name in the combo box; the
	 * add and remove methods keep both in step.
	 */
	protected ArrayList automaticOCModels =
		new ArrayList(19);

	private JScrollPane ivjModelPanel = null;

	/**
	 * One handler serves all buttons and the combo box and dispatches on the event source. Each
	 * branch goes through a connEto method that catches any Throwable, so a failure in a handler
	 * never reaches Swing's event thread.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == AutomaticOrbitCorrectionPanel.this.getStartButton())
				connEtoM1(e);
			if (e.getSource() == AutomaticOrbitCorrectionPanel.this.getStopButton())
				connEtoM2(e);
			if (e.getSource() == AutomaticOrbitCorrectionPanel.this.getAbortButton())
				connEtoM3(e);
			// Pressing the Start Test button calls startTestCorrection.
			if (e.getSource() == AutomaticOrbitCorrectionPanel.this.getStartTestButton())
				connEtoM4(e);
		};
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == AutomaticOrbitCorrectionPanel.this.getModelsComboBox())
				connEtoC1(e);
		};
	};
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private WindowLocker windowLocker;
	protected OrbitManipulatorBean orbitManipulator;
	private BeamAnalyzerBean beamAnalizer;
	private javax.swing.JButton ivjStartTestButton = null;
/**
 * Creates the panel and builds its components.
 */
public AutomaticOrbitCorrectionPanel() {
	super();
	initialize();
}
/**
 * Aborts the selected automatic orbit correction model.
 */
public void abort() {
	if (selectedAOCModel == null)
		return;
	// A failure thrown by the model is shown in the message area in the warning style and printed
	// to stdout. The lock state is left unchanged, because only the model's callbacks change it.
	try {
		selectedAOCModel.abort();
	}
	catch (Throwable t) {
		getMessagesTextPane().append(
			"ABORT FAILED! error in model " + t.toString(),
			styles.getStyle(WARNING_STYLE));
		System.out.println("--- ERROR INTERCEPTED WHILE ABORTING ---");
		t.printStackTrace();
		System.out.println("----------------------------------------");
	}
}
/**
 * Called when the model was aborted.
 * @param message java.lang.String
 */
public void aborted(String message) {
	// Unlocks the controls and writes the message in the red error style.
	lockWindows(false);
		getMessagesTextPane().append(
			message + "\n",
			styles.getStyle(ERROR_STYLE));
}
public void addAutomaticOCModel(
	AutomaticOrbitCorrectionModel newOCModel) {
	// Duplicates are detected with equals, and a repeated registration is ignored.
	if (automaticOCModels.contains(newOCModel))
		return;
	// The list is extended before the combo box, so that any selection event the combo fires while
	// adding the name already finds the model at the matching index.
	automaticOCModels.add(newOCModel);
	getModelsComboBox().addItem(newOCModel.getName());
	// if this is the first model, select it as the current model
	if (automaticOCModels.size() == 1) {
		getModelsComboBox().setSelectedIndex(0);
	}
}
public void addOCModel(OrbitCorrectionModel newOCModel) {
	// The model is filed under its orientation, and a model already in that list is ignored.
	if (avaliableOCModels[newOCModel.getOrientation().value()].contains(newOCModel))
		return;
	avaliableOCModels[newOCModel.getOrientation().value()].add(newOCModel);
}
/**
 * connEtoC1:  (ModelsComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> AutomaticOrbitCorrectionPanel.modelsComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC1(java.awt.event.ItemEvent arg1) {
	try {
		// Only the combo box's item events reach this method, and any exception is printed by
		// handleException rather than propagated.
		modelsComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (StartButton.action.actionPerformed(java.awt.event.ActionEvent) --> AutomaticOrbitCorrectionPanel.start()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		start();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM2:  (StopButton.action.actionPerformed(java.awt.event.ActionEvent) --> AutomaticOrbitCorrectionPanel.stop()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		stop();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM3:  (AbortButton.action.actionPerformed(java.awt.event.ActionEvent) --> AutomaticOrbitCorrectionPanel.abort()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM3(java.awt.event.ActionEvent arg1) {
	try {
		abort();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM4:  (StartTestButton.action.actionPerformed(java.awt.event.ActionEvent) --> AutomaticOrbitCorrectionPanel.startTestCorrection()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM4(java.awt.event.ActionEvent arg1) {
	try {
		startTestCorrection();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the AbortButton property value.
 * @return javax.swing.JButton
 */
private JButton getAbortButton() {
	// Every component getter in this class creates its component on the first call and returns the
	// same instance afterwards. This way the listeners attached in initConnections are on the very
	// components that the layout getters placed.
	if (ivjAbortButton == null) {
		try {
			ivjAbortButton = new javax.swing.JButton();
			ivjAbortButton.setName("AbortButton");
			// Font style 1 is Font.BOLD.
			ivjAbortButton.setFont(new java.awt.Font("Arial", 1, 18));
			ivjAbortButton.setText("Abort");
			ivjAbortButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjAbortButton.setForeground(java.awt.Color.red);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAbortButton;
}
/**
 * Accepts orientation 0 or 1; any other index throws ArrayIndexOutOfBoundsException. The list
 * returned is the panel's own list, not a copy.
 */
public ArrayList getAvaliableOCModels(int orientation) {
	return avaliableOCModels[orientation];
}
/**
 * @return BeamAnalyzerBean
 */
public BeamAnalyzerBean getBeamAnalizer() {
	return beamAnalizer;
}
/**
 * Return the ControlsPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getControlsPanel() {
	// One grid row holds, from column 1 to column 5, the model combo box, Start Test, Start, Stop
	// and Abort. Only the combo box stretches horizontally; the others are widened by their ipadx.
	if (ivjControlsPanel == null) {
		try {
			ivjControlsPanel = new javax.swing.JPanel();
			ivjControlsPanel.setName("ControlsPanel");
			ivjControlsPanel.setPreferredSize(
				new java.awt.Dimension(0, 45));
			ivjControlsPanel.setBorder(new javax.swing.border.EtchedBorder());
			ivjControlsPanel.setLayout(new java.awt.GridBagLayout());
			ivjControlsPanel.setMinimumSize(new java.awt.Dimension(0, 50));
			java.awt.GridBagConstraints constraintsStartButton =
				new java.awt.GridBagConstraints();
			constraintsStartButton.gridx = 3;
			constraintsStartButton.gridy = 1;
			constraintsStartButton.weightx = 1.0;
			constraintsStartButton.ipadx = 39;
			constraintsStartButton.insets =
				new java.awt.Insets(4, 4, 4, 4);
			// The field is already assigned by this point, so calling the getter again just
			// returns it and does not rebuild the panel.
			getControlsPanel().add(
				getStartButton(),
				constraintsStartButton);
			java.awt.GridBagConstraints constraintsStopButton =
				new java.awt.GridBagConstraints();
			constraintsStopButton.gridx = 4;
			constraintsStopButton.gridy = 1;
			constraintsStopButton.weightx = 1.0;
			constraintsStopButton.ipadx = 41;
			constraintsStopButton.insets =
				new java.awt.Insets(4, 4, 4, 4);
			getControlsPanel().add(
				getStopButton(),
				constraintsStopButton);
			java.awt.GridBagConstraints constraintsAbortButton =
				new java.awt.GridBagConstraints();
			constraintsAbortButton.gridx = 5;
			constraintsAbortButton.gridy = 1;
			constraintsAbortButton.weightx = 1.0;
			constraintsAbortButton.ipadx = 21;
			constraintsAbortButton.ipady = 2;
			constraintsAbortButton.insets =
				new java.awt.Insets(4, 4, 4, 4);
			getControlsPanel().add(
				getAbortButton(),
				constraintsAbortButton);
			java.awt.GridBagConstraints constraintsModelsComboBox =
				new java.awt.GridBagConstraints();
			constraintsModelsComboBox.gridx = 1;
			constraintsModelsComboBox.gridy = 1;
			constraintsModelsComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsModelsComboBox.weightx = 1.0;
			constraintsModelsComboBox.ipadx = 24;
			constraintsModelsComboBox.insets =
				new java.awt.Insets(4, 4, 4, 4);
			getControlsPanel().add(
				getModelsComboBox(),
				constraintsModelsComboBox);
			java.awt.GridBagConstraints constraintsStartTestButton = new java.awt.GridBagConstraints();
			constraintsStartTestButton.gridx = 2; constraintsStartTestButton.gridy = 1;
			constraintsStartTestButton.weightx = 1.0;
			constraintsStartTestButton.ipadx = 39;
			constraintsStartTestButton.insets = new java.awt.Insets(4, 4, 4, 4);
			getControlsPanel().add(getStartTestButton(), constraintsStartTestButton);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjControlsPanel;
}
/**
 * Return the MessagesScrollPane property value.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getMessagesScrollPane() {
	if (ivjMessagesScrollPane == null) {
		try {
			ivjMessagesScrollPane = new javax.swing.JScrollPane();
			ivjMessagesScrollPane.setName("MessagesScrollPane");
			ivjMessagesScrollPane.setMinimumSize(
				new java.awt.Dimension(22, 70));
			// The scroll pane wraps the report area, so long logs scroll instead of growing the
			// split pane's bottom half.
			getMessagesScrollPane().setViewportView(
				getMessagesTextPane());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMessagesScrollPane;
}
/**
 * Return the MessagesTextPane property value.
 * @return ReportTextArea
 */
private ReportTextArea getMessagesTextPane() {
	if (ivjMessagesTextPane == null) {
		try {
			ivjMessagesTextPane = new ReportTextArea();
			ivjMessagesTextPane.setName("MessagesTextPane");
			ivjMessagesTextPane.setLocation(0, 0);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMessagesTextPane;
}
/**
 * Return the ModelPanel property value, which shows the selected model's component.
 * @return javax.swing.JScrollPane
 */
private JScrollPane getModelPanel() {
	// Its viewport is replaced by the selected model's component on every selection and is cleared
	// when the selected model is removed.
	if (ivjModelPanel == null) {
		try {
			ivjModelPanel = new javax.swing.JScrollPane();
			ivjModelPanel.setName("ModelPanel");
			ivjModelPanel.setAutoscrolls(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModelPanel;
}
/**
 * Return the ModelsComboBox property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getModelsComboBox() {
	if (ivjModelsComboBox == null) {
		try {
			ivjModelsComboBox = new javax.swing.JComboBox();
			ivjModelsComboBox.setName("ModelsComboBox");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModelsComboBox;
}
/**
 * @return OrbitManipulatorBean
 */
public OrbitManipulatorBean getOrbitManipulator() {
	return orbitManipulator;
}
/**
 * @return AutomaticOrbitCorrectionModel
 */
public AutomaticOrbitCorrectionModel getSelectedModel() {
	return selectedAOCModel;
}
public OrbitCorrectionModel getSelectedOCModel(int orientation) {
	return selectedOCModel[orientation];
}
/**
 * Return the SplitPane property value.
 * @return javax.swing.JSplitPane
 */
private JSplitPane getSplitPane() {
	if (ivjSplitPane == null) {
		try {
			// Orientation 0 is JSplitPane.VERTICAL_SPLIT, so the panes sit one above the other and
			// the divider starts 350 pixels from the top.
			ivjSplitPane = new javax.swing.JSplitPane(0);
			ivjSplitPane.setName("SplitPane");
			ivjSplitPane.setDividerLocation(
				350
				);
			// "top" and "bottom" are the string values of JSplitPane.TOP and JSplitPane.BOTTOM.
			getSplitPane().add(getUpperPanel(), "top");
			getSplitPane().add(
				getMessagesScrollPane(),
				"bottom");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSplitPane;
}
/**
 * Return the StartButton property value.
 * @return javax.swing.JButton
 */
private JButton getStartButton() {
	if (ivjStartButton == null) {
		try {
			ivjStartButton = new javax.swing.JButton();
			ivjStartButton.setName("StartButton");
			ivjStartButton.setText("Start");
			ivjStartButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjStartButton.setForeground(
				new java.awt.Color(0, 177, 0));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStartButton;
}
/**
 * Return the StartTestButton property value.
 * @return javax.swing.JButton
 */
private JButton getStartTestButton() {
	if (ivjStartTestButton == null) {
		try {
			ivjStartTestButton = new javax.swing.JButton();
			ivjStartTestButton.setName("StartTestButton");
			ivjStartTestButton.setText("Start Test");
			ivjStartTestButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjStartTestButton.setForeground(
				Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStartTestButton;
}
/**
 * Return the StopButton property value.
 * @return javax.swing.JButton
 */
private JButton getStopButton() {
	if (ivjStopButton == null) {
		try {
			ivjStopButton = new javax.swing.JButton();
			ivjStopButton.setName("StopButton");
			ivjStopButton.setText("Stop");
			ivjStopButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
			ivjStopButton.setForeground(
				new java.awt.Color(205, 0, 0));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStopButton;
}
/**
 * Return the UpperPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getUpperPanel() {
	if (ivjUpperPanel == null) {
		try {
			ivjUpperPanel = new javax.swing.JPanel();
			ivjUpperPanel.setName("UpperPanel");
			ivjUpperPanel.setLayout(new java.awt.BorderLayout());
			// The buttons sit below the model's component, which takes the remaining space in the
			// centre.
			getUpperPanel().add(getControlsPanel(), "South");
			getUpperPanel().add(getModelPanel(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpperPanel;
}
/**
 * @return WindowLocker
 */
public WindowLocker getWindowLocker() {
	return windowLocker;
}
/**
 * Prints uncaught exceptions to stdout.
 */
private void handleException(Throwable exception) {
	// Every failure inside a getter or connEto method ends up here and is only printed, so a
	// broken component leaves a null field rather than an exception.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * The beans are read only when a model is selected. Calling this or the setters later does not
 * reach a model that is already selected.
 */
public void init(WindowLocker lock, OrbitManipulatorBean om, BeamAnalyzerBean ba) {
	windowLocker = lock;
	orbitManipulator = om;
	beamAnalizer = ba;
}
/**
 * initConnections method comment.
 * @throws java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	getModelsComboBox().addItemListener(ivjEventHandler);
	getStartButton().addActionListener(ivjEventHandler);
	getStopButton().addActionListener(ivjEventHandler);
	getAbortButton().addActionListener(ivjEventHandler);
	getStartTestButton().addActionListener(ivjEventHandler);

}
/**
 * Initialize the class.
 */
private void initialize() {
	// The split pane getter pulls in every other component getter, so the whole tree is built
	// before initConnections attaches the handler.
	try {
		setName("AutomaticOrbitCorrectionPanel");
		setLayout(new java.awt.BorderLayout());
		setSize(483, 449);
		add(getSplitPane(), "Center");
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}

	// The warning style derives from the default style and turns blue. The error style derives
	// from the warning style and overrides the colour with red, so it inherits any other warning
	// attributes.
	Style sty = styles.getStyle(StyleContext.DEFAULT_STYLE);

	sty = styles.addStyle(WARNING_STYLE, sty);
	StyleConstants.setForeground(sty, Color.blue);

	sty = styles.addStyle(ERROR_STYLE, sty);
	StyleConstants.setForeground(sty, Color.red);

}
/**
 * Enables or disables the controls while a correction is running.
 * @param lock boolean
 */
public void lockWindows(boolean lock) {
	// Stop and Abort are deliberately left enabled, so a running correction can still be halted
	// while start, test and model switching are blocked.
	getStartButton().setEnabled(!lock);
	getModelsComboBox().setEnabled(!lock);
	getStartTestButton().setEnabled(!lock);
	if (windowLocker != null) {
		windowLocker.setWindowLocked(lock);
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Runs the panel alone in a frame, with no beans and no models registered.
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		AutomaticOrbitCorrectionPanel aAutomaticOrbitCorrectionPanel;
		aAutomaticOrbitCorrectionPanel =
			new AutomaticOrbitCorrectionPanel();
		frame.setContentPane(aAutomaticOrbitCorrectionPanel);
		frame.setSize(aAutomaticOrbitCorrectionPanel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		// Once the frame is shown its decoration insets are known, so the frame grows by them and
		// the content keeps the 483 by 449 size set in initialize.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(
			frame.getWidth() + insets.left + insets.right,
			frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println(
			"Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * This runs for both the DESELECTED and the SELECTED event of a change, and each time it reads the
 * current index, so the newly chosen model is selected twice. An index of -1 makes get throw,
 * which connEtoC1 catches and prints.
 */
public void modelsComboBox_ItemStateChanged(
	java.awt.event.ItemEvent itemEvent) {
	setSelectedAutomaticOCModel(
		(AutomaticOrbitCorrectionModel) automaticOCModels.get(
			getModelsComboBox().getSelectedIndex()));
}
/**
 * Called when the model reports progress.
 * @param progress double
 * @param message java.lang.String
 */
public void progressReported(double progress, String message) {
		// Only the message is shown; the progress value is not displayed.
		getMessagesTextPane().append(message + "\n", styles.getStyle(DEFAULT_STYLE));
}
public void removeAutomaticOCModel(
	AutomaticOrbitCorrectionModel newAutomaticOCModel) {
	if (!automaticOCModels.contains(newAutomaticOCModel))
		return;
	// The model is located by equals in the list, and the same position is then removed from the
	// combo box.
	int index = automaticOCModels.indexOf(newAutomaticOCModel);
	// The item is removed by position with the listener detached, so the combo stays parallel to
	// the list and its automatic reselection does not index a list of a different length.
	getModelsComboBox().removeItemListener(ivjEventHandler);
	getModelsComboBox().removeItemAt(index);
	automaticOCModels.remove(index);
	getModelsComboBox().addItemListener(ivjEventHandler);
	// If the removed model was selected, the panel stops listening to it, clears the view and
	// selects whatever the combo now shows. Example: with A, B, C and B selected, removing B makes
	// the combo select A, which is at index 0 of the new list [A, C], so A becomes selected.
	if (newAutomaticOCModel == selectedAOCModel) {
		selectedAOCModel.removeAutomaticOrbitCorrectionListener(this);
		selectedAOCModel = null;
		getModelPanel().setViewportView(null);
		// Index -1 means the combo box is empty, and then no model stays selected.
		if (getModelsComboBox().getSelectedIndex() >= 0)
			setSelectedAutomaticOCModel(
				(AutomaticOrbitCorrectionModel) automaticOCModels.get(
					getModelsComboBox().getSelectedIndex()));
	}
	// With a single model left, its entry is forced to be the combo box's selection while the
	// listener is attached again.
	if (automaticOCModels.size() == 1) {
		getModelsComboBox().setSelectedIndex(0);
	}
}
public void removeOCModel(OrbitCorrectionModel newOCModel) {
	if (!avaliableOCModels[newOCModel.getOrientation().value()]
		.contains(newOCModel))
		return;
	// Only the list entry is removed; an entry for the same model in selectedOCModel is left as it
	// is.
	avaliableOCModels[newOCModel.getOrientation().value()].remove(
		newOCModel);
}
/**
 * @param newBeamAnalizer BeamAnalyzerBean
 */
public void setBeamAnalizer(BeamAnalyzerBean newBeamAnalizer) {
	beamAnalizer = newBeamAnalizer;
}
/**
 * @param newOrbitManipulator OrbitManipulatorBean
 */
public void setOrbitManipulator(OrbitManipulatorBean newOrbitManipulator) {
	orbitManipulator = newOrbitManipulator;
}
/**
 * Selects a registered automatic orbit correction model and hands it the
 * current beans and orbit correction models.
 * @param aoc AutomaticOrbitCorrectionModel
 */
public void setSelectedAutomaticOCModel(
	AutomaticOrbitCorrectionModel aoc) {

	// Only registered models are accepted. A null model fails here too, because
	// addAutomaticOCModel cannot register null without throwing at getName.
	if (!automaticOCModels.contains(aoc))
		throw new IllegalArgumentException(
			"Try to set non registred automatic orbit correction model!");

	// The old model's listener is detached first, so started, stopped, aborted and progress
	// callbacks come only from the current model.
	if (selectedAOCModel != null)
		selectedAOCModel.removeAutomaticOrbitCorrectionListener(this);
		
	selectedAOCModel = aoc;
	
	selectedAOCModel.addAutomaticOrbitCorrectionListener(this);
	selectedAOCModel.setOrbitManipulator(orbitManipulator);
	selectedAOCModel.setBeamAnalyzer(beamAnalizer);

	// The horizontal list comes from slot 0 and the vertical list from slot 1 of the array.
	selectedAOCModel.setAvaliableOCModels(
		Orientation.HORIZONTAL,
		avaliableOCModels[0]);
	selectedAOCModel.setAvaliableOCModels(Orientation.VERTICAL,
		avaliableOCModels[1]);

	selectedAOCModel.setSelectedOCModel(
		Orientation.HORIZONTAL,
		selectedOCModel[0]);
	selectedAOCModel.setSelectedOCModel(
		Orientation.VERTICAL,
		selectedOCModel[1]);

	// The scroll pane now shows the component that the model supplies.
	getModelPanel().setViewportView(
		selectedAOCModel.getVisualComponent());
	// This brings the combo box in line when the call comes from code. When the call came from the
	// combo box itself the names already match, so no further selection event starts another
	// round. Items are matched by name with equals, so the first entry with an equal name is
	// chosen.
	if (!getModelsComboBox().getSelectedItem().equals(
		selectedAOCModel.getName())) {
		getModelsComboBox().setSelectedItem(selectedAOCModel.getName());
	}

}
public void setSelectedOCModel(OrbitCorrectionModel newSelectedOCModel) {
	// The slot is picked by the model's own orientation. Any automatic model selected later
	// receives this model as well.
	selectedOCModel[newSelectedOCModel.getOrientation().value()] =
		newSelectedOCModel;
	// The model that is already selected is updated at once, so it does not wait for the next
	// selection.
	if (selectedAOCModel != null)
		selectedAOCModel.setSelectedOCModel(
			newSelectedOCModel.getOrientation(),
			newSelectedOCModel);
}
/**
 * @param newWindowLocker WindowLocker
 */
public void setWindowLocker(WindowLocker newWindowLocker) {
	windowLocker = newWindowLocker;
}
/**
 * Starts the selected automatic orbit correction model.
 */
public void start() {
	// Starting does not lock the controls by itself; the lock comes only when the model calls
	// started.
	if (selectedAOCModel == null)
		return;
	try {
		selectedAOCModel.start();
	}
	catch (Throwable t) {
		getMessagesTextPane().append(
			"START FAILED! error in model " + t.toString(),
			styles.getStyle(WARNING_STYLE));
		System.out.println("--- ERROR INTERCEPTED WHILE STARTING ---");
		t.printStackTrace();
		System.out.println("----------------------------------------");
	}
}
/**
 * Called when the model was started.
 * @param message java.lang.String
 */
public void started(String message) {
	// Locks the controls for the duration of the run and logs the message in the warning style.
	lockWindows(true);
		getMessagesTextPane().append(
			message + "\n",
			styles.getStyle(WARNING_STYLE));
}
/**
 * Starts a test correction with the selected model.
 */
public void startTestCorrection() {
	// The test run uses the same null guard and the same failure reporting as start.
	if (selectedAOCModel == null)
		return;
	try {
		selectedAOCModel.startTestCorrection();
	}
	catch (Throwable t) {
		getMessagesTextPane().append(
			"START TEST FAILED! error in model " + t.toString(),
			styles.getStyle(WARNING_STYLE));
		System.out.println("--- ERROR INTERCEPTED WHILE STARTING TEST ---");
		t.printStackTrace();
		System.out.println("---------------------------------------------");
	}
}
/**
 * Stops the selected automatic orbit correction model.
 */
public void stop() {
	// The unlock comes only when the model later calls stopped.
	if (selectedAOCModel == null)
		return;
	try {
		selectedAOCModel.stop();
	}
	catch (Throwable t) {
		getMessagesTextPane().append(
			"STOP FAILED! error in model " + t.toString(),
			styles.getStyle(WARNING_STYLE));
		System.out.println("--- ERROR INTERCEPTED WHILE STOPPING ---");
		t.printStackTrace();
		System.out.println("----------------------------------------");
	}
}
/**
 * Called when the model was stopped.
 * @param message java.lang.String
 */
public void stopped(String message) {
	// Unlocks the controls so that another model can be chosen and started.
	lockWindows(false);
		getMessagesTextPane().append(
			message + "\n",
			styles.getStyle(WARNING_STYLE));
}
}
