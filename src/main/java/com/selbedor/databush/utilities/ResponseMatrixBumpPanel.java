/*
 * Builds a fixed-size Swing panel that edits a ResponseMatrixBumpModel: the bump height, the BPM
 * to bump, how many BPMs are bumped, the minimal eigenvalue, and whether a response matrix loaded
 * from a file is used. Each control is created once by its getter and placed by initialize, then
 * wired by initConnections to one shared inner handler. That handler dispatches by event source to
 * the connEtoC methods, which push the new value into the model and print any Throwable instead of
 * letting it escape. Values flow back from the model only through updatePanel. A model must be
 * given through the second constructor before user edits arrive.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.gui.BPMonitorsComboBox;
import com.selbedor.gui.components.NumberField;

import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  A panel for bumping a BPM element using the response matrix.
 */
public class ResponseMatrixBumpPanel extends JPanel
{

	private BPMonitorsComboBox ivjBumpElementComboBox = null;
	private NumberField ivjBumpHeightText = null;
	private JLabel ivjFileNameLabel = null;
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel3 = null;
	private JLabel ivjJLabel31 = null;
	private JLabel ivjJLabel5 = null;
	private JLabel ivjJLabel51 = null;
	private JButton ivjLoadButton = null;
	private NumberField ivjMinimalEigenvalueText = null;
	private NumberField ivjUsedEigenvalueLabel = null;
	private JCheckBox ivjUseExtRMCheckBox = null;
	/**
	 * Target of every handler and source for updatePanel; stays null when the no-arg constructor
	 * is used.
	 */
	private ResponseMatrixBumpModel model;
	/**
	 * Field initializers run before the constructor body, so this handler already exists when
	 * initialize calls initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JFileChooser ivjFileChooser = null;
	/**
	 * Read-only NumberField that updatePanel fills with the size of the model's corrector list.
	 */
	private NumberField ivjEigenvaluesLabel = null;
	private JLabel ivjJLabel6 = null;
	private NumberField ivjBumpedCountText = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel4 = null;
	/**
	 * One listener for every control; it tells controls apart by identity, comparing the event
	 * source with the getters, which return the same instances that initConnections registered.
	 */
	class IvjEventHandler
		implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.beans.PropertyChangeListener
	{
		/**
		 * Only the load button registers for action events, so other sources are ignored.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			if (e.getSource() == ResponseMatrixBumpPanel.this.getLoadButton())
				connEtoC5(e);
		};
		/**
		 * @param e java.beans.PropertyChangeEvent
		 */
		public void propertyChange(java.beans.PropertyChangeEvent e)
		{
			// A component's PropertyChangeListener also receives unrelated bound properties such
			// as fonts or ancestors; only "value" changes are forwarded to the model.
			if (!e.getPropertyName().equals("value"))
				return;

			if (e.getSource() == ResponseMatrixBumpPanel.this.getBumpHeightText())
				connEtoC1();
			if (e.getSource() == ResponseMatrixBumpPanel.this.getMinimalEigenvalueText())
				connEtoC4();
			if (e.getSource() == ResponseMatrixBumpPanel.this.getBumpedCountText())
				connEtoC6();
		};
		/**
		 * @param e java.awt.event.ItemEvent
		 */
		public void itemStateChanged(java.awt.event.ItemEvent e)
		{
			// Combo and check box fire for both deselection and selection; the called methods
			// decide which state matters.
			if (e.getSource() == ResponseMatrixBumpPanel.this.getBumpElementComboBox())
				connEtoC2(e);
			if (e.getSource() == ResponseMatrixBumpPanel.this.getUseExtRMCheckBox())
				connEtoC3(e);
		};
	};
/**
 * Leaves model null; only the layout is usable, as main does.
 */
public ResponseMatrixBumpPanel() {
	super();
	initialize();
}
/**
 * Calls model.getDataBush() after initialize, so a null mod ends in a NullPointerException here.
 */
public ResponseMatrixBumpPanel(ResponseMatrixBumpModel mod)
{
	super();
	model=mod;
	initialize();
	// Fills the combo box from the model's data so a BPM can be chosen.
	getBumpElementComboBox().setDataBush(model.getDataBush());
}
public void bumpElementComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
	// A selection change fires DESELECTED for the old item, then SELECTED for the new one; only
	// the latter updates the model, so it is set once per change.
	if(itemEvent.getStateChange()==ItemEvent.SELECTED)
		model.setBumpedElement(getBumpElementComboBox().getSelectedElement());
}
/**
 * connEtoC1:  (BumpHeightText.property.propertyChange --> model.setBumpHeight(double))
 */
private void connEtoC1() {
	try {
		// Any failure here, including a null model, is printed by handleException and the model
		// keeps its previous height.
		model.setBumpHeight(getBumpHeightText().getDoubleValue()); 
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (BumpElementComboBox.item.itemStateChanged(java.awt.event.ItemEvent) --> ResponseMatrixBumpPanel.bumpElementComboBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 */
private void connEtoC2(java.awt.event.ItemEvent arg1) {
	try {
		bumpElementComboBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (UseExtRMCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> ResponseMatrixBumpPanel.useExtRMCheckBox_ItemStateChanged(Ljava.awt.event.ItemEvent;)V)
 */
private void connEtoC3(java.awt.event.ItemEvent arg1) {
	try {
		useExtRMCheckBox_ItemStateChanged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (MinimalEigenvalueText.property.propertyChange --> model.setMinimalEigenvalue(double))
 */
private void connEtoC4() {
	try {
		// Without a model the entered value is dropped silently instead of reaching
		// handleException.
		if(model!=null)
			model.setMinimalEigenvalue(getMinimalEigenvalueText().getDoubleValue());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC5:  (LoadButton.action.actionPerformed(java.awt.event.ActionEvent) --> ResponseMatrixBumpPanel.loadButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 */
private void connEtoC5(java.awt.event.ActionEvent arg1) {
	try {
		loadButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC6:  (BumpedCountText.property.propertyChange --> model.setBumpedCount(int))
 */
private void connEtoC6() {
	try {
		// The long is narrowed to int, which keeps only the low 32 bits; for example 4294967297
		// becomes 1.
		model.setBumpedCount((int)getBumpedCountText().getLongValue());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the BumpedCountText property value.
 * @return NumberField
 */
private NumberField getBumpedCountText() 
{
	// Each getter builds its component on first call and returns the same object afterward, which
	// the handler's identity checks rely on.
	if (ivjBumpedCountText == null) 
	{
		try 
		{
			ivjBumpedCountText = new NumberField();
			ivjBumpedCountText.setName("BumpedCountText");
			// Positions rely on the null layout set in initialize; this field sits between the
			// "for" label at x 465 and the "BPMs" label at x 570 in the top row.
			ivjBumpedCountText.setBounds(490, 5, 70, 21);
			ivjBumpedCountText.setNumberType(java.lang.Double.class);
		} catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	return ivjBumpedCountText;
}
/**
 * Return the BumpElementComboBox property value.
 * @return BPMonitorsComboBox
 */
private BPMonitorsComboBox getBumpElementComboBox() 
{
	if (ivjBumpElementComboBox == null) {
		try {
			ivjBumpElementComboBox = new BPMonitorsComboBox();
			ivjBumpElementComboBox.setName("BumpElementComboBox");
			ivjBumpElementComboBox.setBounds(275, 5, 180, 21);
			ivjBumpElementComboBox.setPositionShown(true);
		} 
		catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	return ivjBumpElementComboBox;
}
/**
 * Return the BumpHeightText property value.
 * @return NumberField
 */
private NumberField getBumpHeightText() {
	if (ivjBumpHeightText == null) {
		try {
			ivjBumpHeightText = new NumberField();
			ivjBumpHeightText.setName("BumpHeightText");
			ivjBumpHeightText.setBounds(90, 5, 70, 21);
			ivjBumpHeightText.setNumberType(java.lang.Double.class);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBumpHeightText;
}
/**
 * Return the EigenvaluesLabel property value.
 * @return NumberField
 */
private NumberField getEigenvaluesLabel() 
{
	if (ivjEigenvaluesLabel == null) 
	{
		try 
		{
			ivjEigenvaluesLabel = new NumberField();
			ivjEigenvaluesLabel.setName("EigenvaluesLabel");
			// The placeholder text stays until updatePanel writes the count; setEditable(false)
			// makes the field display only.
			ivjEigenvaluesLabel.setText("eigen");
			ivjEigenvaluesLabel.setBounds(185, 58, 30, 21);
			ivjEigenvaluesLabel.setForeground(java.awt.Color.black);
			ivjEigenvaluesLabel.setEditable(false);
		} 
		catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	return ivjEigenvaluesLabel;
}
/**
 * Return the FileChooser property value.
 * @return JFileChooser
 */
private javax.swing.JFileChooser getFileChooser() {
	if (ivjFileChooser == null) {
		try {
			ivjFileChooser = new javax.swing.JFileChooser();
			ivjFileChooser.setName("FileChooser");
			ivjFileChooser.setBounds(80, 193, 500, 300);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileChooser;
}
/**
 * Return the FileNameLabel property value.
 * @return JLabel
 */
private javax.swing.JLabel getFileNameLabel() {
	if (ivjFileNameLabel == null) {
		try {
			ivjFileNameLabel = new javax.swing.JLabel();
			ivjFileNameLabel.setName("FileNameLabel");
			// Kept until a load attempt, which replaces it with the chosen path or an error text.
			ivjFileNameLabel.setText("no file loaded");
			ivjFileNameLabel.setBounds(300, 31, 300, 21);
			ivjFileNameLabel.setForeground(java.awt.Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFileNameLabel;
}
/**
 * Return the JLabel1 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Bump Height");
			ivjJLabel1.setBounds(5, 5, 80, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
/**
 * Return the JLabel2 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new javax.swing.JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("for");
			ivjJLabel2.setBounds(465, 5, 20, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JLabel3 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel3() {
	if (ivjJLabel3 == null) {
		try {
			ivjJLabel3 = new javax.swing.JLabel();
			ivjJLabel3.setName("JLabel3");
			ivjJLabel3.setText("mm");
			ivjJLabel3.setBounds(170, 5, 45, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel3;
}
/**
 * Return the JLabel31 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel31() {
	if (ivjJLabel31 == null) {
		try {
			ivjJLabel31 = new javax.swing.JLabel();
			ivjJLabel31.setName("JLabel31");
			ivjJLabel31.setLocation(new java.awt.Point(5, 55));
			ivjJLabel31.setText("Min Eigenvalue");
			ivjJLabel31.setMaximumSize(new java.awt.Dimension(84, 17));
			ivjJLabel31.setBounds(new java.awt.Rectangle(5, 55, 90, 21));
			// This later setBounds replaces the location and bounds set just above, so the label
			// ends at x 239, y 58 in the second row.
			ivjJLabel31.setBounds(239, 58, 90, 21);
			ivjJLabel31.setMinimumSize(new java.awt.Dimension(84, 17));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel31;
}
/**
 * Return the JLabel4 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel4() {
	if (ivjJLabel4 == null) {
		try {
			ivjJLabel4 = new javax.swing.JLabel();
			ivjJLabel4.setName("JLabel4");
			ivjJLabel4.setText("BPMs");
			ivjJLabel4.setBounds(570, 5, 35, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel4;
}
/**
 * Return the JLabel5 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel5() {
	if (ivjJLabel5 == null) {
		try {
			ivjJLabel5 = new javax.swing.JLabel();
			ivjJLabel5.setName("JLabel5");
			ivjJLabel5.setText("At BPM");
			ivjJLabel5.setBounds(225, 5, 50, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel5;
}
/**
 * Return the JLabel51 property value.
 * @return JLabel
 */
private javax.swing.JLabel getJLabel51() {
	if (ivjJLabel51 == null) {
		try {
			ivjJLabel51 = new javax.swing.JLabel();
			ivjJLabel51.setName("JLabel51");
			ivjJLabel51.setText("Used Eigenvectors");
			ivjJLabel51.setBounds(5, 58, 110, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel51;
}
/**
 * Return the JLabel6 property value.
 * @return JLabel
 */
private JLabel getJLabel6() {
	if (ivjJLabel6 == null) {
		try {
			ivjJLabel6 = new JLabel();
			ivjJLabel6.setName("JLabel6");
			ivjJLabel6.setText("out of");
			ivjJLabel6.setBounds(149, 58, 35, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel6;
}
/**
 * Return the LoadButton property value.
 * @return JButton
 */
private javax.swing.JButton getLoadButton() {
	if (ivjLoadButton == null) {
		try {
			ivjLoadButton = new javax.swing.JButton();
			ivjLoadButton.setName("LoadButton");
			ivjLoadButton.setText("Load...");
			ivjLoadButton.setBounds(205, 31, 85, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLoadButton;
}
/**
 * Return the MinimalEigenvalueText property value.
 * @return NumberField
 */
private NumberField getMinimalEigenvalueText() {
	if (ivjMinimalEigenvalueText == null) {
		try {
			ivjMinimalEigenvalueText = new NumberField();
			ivjMinimalEigenvalueText.setName("MinimalEigenvalueText");
			ivjMinimalEigenvalueText.setLocation(new java.awt.Point(99, 55));
			// The initial "0.01" is shown only; the model receives a value only after a later
			// "value" change event.
			ivjMinimalEigenvalueText.setText("0.01");
			ivjMinimalEigenvalueText.setMaximumSize(new java.awt.Dimension(32767, 25));
			ivjMinimalEigenvalueText.setFont(new java.awt.Font("dialog", 0, 12));
			ivjMinimalEigenvalueText.setBounds(new java.awt.Rectangle(99, 55, 124, 21));
			ivjMinimalEigenvalueText.setEditable(true);
			ivjMinimalEigenvalueText.setMinimumSize(new java.awt.Dimension(120, 25));
			// The last setBounds wins, placing the field at x 329, y 58 with width 80, right of
			// the "Min Eigenvalue" label.
			ivjMinimalEigenvalueText.setBounds(329, 58, 80, 21);
			ivjMinimalEigenvalueText.setNumberType(java.lang.Double.class);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMinimalEigenvalueText;
}
/**
 * Return the UsedEigenvalueLabel property value.
 * @return NumberField
 */
private NumberField getUsedEigenvalueLabel() {
	if (ivjUsedEigenvalueLabel == null) {
		try {
			ivjUsedEigenvalueLabel = new NumberField();
			ivjUsedEigenvalueLabel.setName("UsedEigenvalueLabel");
			ivjUsedEigenvalueLabel.setText("eigen");
			ivjUsedEigenvalueLabel.setBounds(114, 58, 30, 21);
			ivjUsedEigenvalueLabel.setForeground(java.awt.Color.black);
			ivjUsedEigenvalueLabel.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUsedEigenvalueLabel;
}
/**
 * Return the UseExtRMCheckBox property value.
 * @return JCheckBox
 */
private javax.swing.JCheckBox getUseExtRMCheckBox() {
	if (ivjUseExtRMCheckBox == null) {
		try {
			ivjUseExtRMCheckBox = new javax.swing.JCheckBox();
			ivjUseExtRMCheckBox.setName("UseExtRMCheckBox");
			ivjUseExtRMCheckBox.setText("Use ResponseMatrix from File");
			ivjUseExtRMCheckBox.setBounds(5, 31, 190, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUseExtRMCheckBox;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) 
{
	// Prints the trace to standard output and returns without rethrowing, so the panel keeps
	// running and the model keeps whatever values it had.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	// All six sources share ivjEventHandler; the getters return the existing components, so no new
	// controls are created here.
	getBumpHeightText().addPropertyChangeListener(ivjEventHandler);
	getBumpElementComboBox().addItemListener(ivjEventHandler);
	getUseExtRMCheckBox().addItemListener(ivjEventHandler);
	getMinimalEigenvalueText().addPropertyChangeListener(ivjEventHandler);
	getLoadButton().addActionListener(ivjEventHandler);
	getBumpedCountText().addPropertyChangeListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try
	{
		setName("ResponseMatrixBumpPanel");
		setPreferredSize(new java.awt.Dimension(610, 83));
		// With no layout manager, each component's own setBounds fixes its position; preferred,
		// minimum and maximum sizes are all 610 by 83, so a parent layout cannot resize the panel.
		setLayout(null);
		setSize(610, 83);
		setMinimumSize(new java.awt.Dimension(610, 83));
		setMaximumSize(new java.awt.Dimension(610, 83));
		// Components are added in reading order: top row height, unit and BPM choice, second row
		// file controls, third row eigen counts and limit.
		add(getJLabel1(), getJLabel1().getName());
		add(getBumpHeightText(), getBumpHeightText().getName());
		add(getJLabel3(), getJLabel3().getName());
		add(getJLabel5(), getJLabel5().getName());
		add(getBumpElementComboBox(), getBumpElementComboBox().getName());
		add(getUseExtRMCheckBox(), getUseExtRMCheckBox().getName());
		add(getLoadButton(), getLoadButton().getName());
		add(getFileNameLabel(), getFileNameLabel().getName());
		add(getJLabel51(), getJLabel51().getName());
		add(getUsedEigenvalueLabel(), getUsedEigenvalueLabel().getName());
		add(getJLabel6(), getJLabel6().getName());
		add(getEigenvaluesLabel(), getEigenvaluesLabel().getName());
		add(getJLabel31(), getJLabel31().getName());
		add(getMinimalEigenvalueText(), getMinimalEigenvalueText().getName());
		add(getJLabel2(), getJLabel2().getName());
		add(getBumpedCountText(), getBumpedCountText().getName());
		add(getJLabel4(), getJLabel4().getName());

		// Registered only after every component is built and configured, so the setup calls in the
		// getters never reach the handler.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
public void loadButton_ActionPerformed(java.awt.event.ActionEvent actionEvent)
{
	// Blocks until the dialog closes; a cancel or error result leaves the model and the file label
	// unchanged.
	int ret=getFileChooser().showOpenDialog(this);
	getFileChooser();
	if(ret==JFileChooser.APPROVE_OPTION)
	{
		try
		{
			// If reading the file throws, setExternalResponseMatrix is never reached and the model
			// keeps its previous matrix.
			model.setExternalResponseMatrix(new ResponseMatrix(getFileChooser().getSelectedFile()));
			// The label shows the path only after the model has accepted the new matrix.
			getFileNameLabel().setText(getFileChooser().getSelectedFile().toString());
		}
		catch(Exception e)
		{
			// Any Exception from loading or from the model is shown to the user in a modal dialog
			// instead of going to handleException.
			JOptionPane.showMessageDialog(this,"ERROR loading responce matrix file:\n\n"+e.toString(),"ERROR",JOptionPane.ERROR_MESSAGE);
			getFileNameLabel().setText("ERROR loading responce matrix file!");
		}
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	// Uses the no-arg constructor, so the panel runs with a null model; edits then reach
	// handleException, except the minimal eigenvalue, which is skipped.
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		ResponseMatrixBumpPanel aResponseMatrixBumpPanel;
		aResponseMatrixBumpPanel = new ResponseMatrixBumpPanel();
		frame.setContentPane(aResponseMatrixBumpPanel);
		// The panel's size is 610 by 83 after initialize, and the frame takes that size.
		frame.setSize(aResponseMatrixBumpPanel.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the window ends the whole JVM.
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Copies model values into the controls and needs a non-null model. The third row reads, for
 * example, "Used Eigenvectors 5 out of 12" when the model uses 5 eigenvectors and holds 12
 * correctors.
 */
public void updatePanel()
{
	getBumpHeightText().setText(Double.toString(model.getBumpHeight()));
	getBumpElementComboBox().setSelectedElement(model.getBumpedElement());
	getUseExtRMCheckBox().setSelected(model.isUseExternalResponseMatrix());
	getMinimalEigenvalueText().setText(Double.toString(model.getMinimalEigenvalue()));
	// The leading space pads the number inside the 30-pixel read-only field.
	getUsedEigenvalueLabel().setText(" "+Integer.toString(model.getEigenvectorsUsed()));
	getEigenvaluesLabel().setText(" "+Integer.toString(model.getCorrectors().size()));
	// Written as a plain integer, for example "3", matching the count that connEtoC6 sends to the
	// model.
	getBumpedCountText().setText(Integer.toString(model.getBumpedCount()));
}
public void useExtRMCheckBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent)
{
	// Reads the box's current state rather than the event's state, so selection and deselection
	// both leave the model matching the box.
	model.setUseExternalResponseMatrix(getUseExtRMCheckBox().isSelected());
}
}
