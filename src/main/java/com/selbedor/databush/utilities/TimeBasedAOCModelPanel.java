/*
 * A Swing panel that shows and edits the settings of a TimeBasedAutomaticOC: the idle time, the
 * minimal RMS improvement, and whether horizontal and vertical correction are on. Edits flow from
 * the widgets into the model through one shared handler, which routes check box actions and
 * "value" property changes to the connEtoC methods and from there to the model setters. Values
 * flow the other way only when update() is called, which copies the model into the widgets and
 * builds a summary line for each plane. Widgets are created lazily by their getters, so
 * initialize() builds them while laying them out and then registers the listeners. The handlers
 * and update() do nothing when no model is set, so the panel also runs alone, as main does.
 */
package com.selbedor.databush.utilities;

import com.selbedor.gui.components.NumberField;
import com.selbedor.util.PrintfFormat;

public class TimeBasedAOCModelPanel extends javax.swing.JPanel {

	/**
	 * Used only in update() to print the orbit scale as a percentage with one decimal, e.g. a
	 * scale of 0.125 times 100 gives "12.5".
	 */
	private PrintfFormat format = new PrintfFormat("%.1f");
	/**
	 * Single listener for all four editable widgets; it tells them apart by comparing the event
	 * source with each getter's instance.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel2 = null;
	private javax.swing.JLabel ivjJLabel3 = null;
	private javax.swing.JLabel ivjJLabel4 = null;
	/**
	 * May be null, either from the no-argument constructor or from setModel(null); every path that
	 * writes to or reads from it, except getModel, checks for null first.
	 */
	private TimeBasedAutomaticOC model;
	private NumberField ivjIdleTimeText = null;
	protected boolean lock;
	private javax.swing.JCheckBox ivjHorizontalCheckBox = null;
	private javax.swing.JLabel ivjHorizontalLabel = null;
	private javax.swing.JCheckBox ivjVerticalCheckBox = null;
	private javax.swing.JLabel ivjVerticalLabel = null;
	private NumberField ivjMinRMSImprovementComboBox = null;

	/**
	 * Dispatches by source identity, so the getters must always return the same instance that was
	 * registered in initConnections.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == TimeBasedAOCModelPanel.this.getHorizontalCheckBox())
				connEtoC2(e);
			if (e.getSource() == TimeBasedAOCModelPanel.this.getVerticalCheckBox())
				connEtoC3(e);
		}
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Swing components fire property changes for many bound properties, so only "value"
			// changes are passed on to the model.
			if (!evt.getPropertyName().equals("value")) return;
			if (evt.getSource() == TimeBasedAOCModelPanel.this.getMinRMSImprovementComboBox())
				connEtoC4();
			if (evt.getSource() == TimeBasedAOCModelPanel.this.getIdleTimeText())
				connEtoC1();
		}
	};

	public TimeBasedAOCModelPanel() {
		super();
		initialize();
	}

	/**
	 * The model is stored but not read during initialize, so the widgets keep their defaults until
	 * update() is called.
	 */
	public TimeBasedAOCModelPanel(TimeBasedAutomaticOC model) {
		super();
		this.model = model;
		initialize();
	}

	/**
	 * The field's long value is narrowed to int, so values outside int range wrap, e.g. 4294967297
	 * becomes 1. Any exception from reading or from the model setter is printed and swallowed, so
	 * it never reaches the Swing event thread.
	 */
	private void connEtoC1() {
		try {
			if (model != null) model.setIdleTime((int) getIdleTimeText().getLongValue());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Wraps the horizontal handler so a failure there is printed instead of thrown out of the
	 * listener.
	 */
	private void connEtoC2(java.awt.event.ActionEvent arg1) {
		try {
			horizontalCheckBox_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3(java.awt.event.ActionEvent arg1) {
		try {
			verticalCheckBox_ActionPerformed(arg1);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Pushes the field's double value into the model; failures are printed and the model keeps its
	 * previous value.
	 */
	private void connEtoC4() {
		try {
			if (model != null) model.setMinimalRMSImprovement(getMinRMSImprovementComboBox().getDoubleValue());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Lazy getter: the check box is built on the first call and the same instance is returned
	 * afterwards. If construction throws, the error is printed and the field may stay null.
	 */
	private javax.swing.JCheckBox getHorizontalCheckBox() {
		if (ivjHorizontalCheckBox == null) {
			try {
				ivjHorizontalCheckBox = new javax.swing.JCheckBox();
				ivjHorizontalCheckBox.setName("HorizontalCheckBox");
				ivjHorizontalCheckBox.setPreferredSize(new java.awt.Dimension(125, 15));
				ivjHorizontalCheckBox.setText("Correct Horizontal:");
				ivjHorizontalCheckBox.setMinimumSize(new java.awt.Dimension(125, 15));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHorizontalCheckBox;
	}

	/**
	 * Starts empty and is filled by update(); its preferred size is small, but the layout gives it
	 * weightx 1 and fill BOTH so it stretches over the remaining width.
	 */
	private javax.swing.JLabel getHorizontalLabel() {
		if (ivjHorizontalLabel == null) {
			try {
				ivjHorizontalLabel = new javax.swing.JLabel();
				ivjHorizontalLabel.setName("HorizontalLabel");
				ivjHorizontalLabel.setText("");
				ivjHorizontalLabel.setMaximumSize(new java.awt.Dimension(45, 15));
				ivjHorizontalLabel.setPreferredSize(new java.awt.Dimension(45, 15));
				// Style 1 is Font.BOLD.
				ivjHorizontalLabel.setFont(new java.awt.Font("Arial", 1, 12));
				ivjHorizontalLabel.setMinimumSize(new java.awt.Dimension(45, 15));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHorizontalLabel;
	}

	private NumberField getIdleTimeText() {
		if (ivjIdleTimeText == null) {
			try {
				ivjIdleTimeText = new NumberField();
				ivjIdleTimeText.setName("IdleTimeText");
				ivjIdleTimeText.setPreferredSize(new java.awt.Dimension(100, 21));
				ivjIdleTimeText.setMinimumSize(new java.awt.Dimension(100, 21));
				// The Long class object is resolved once through classForName and cached in the
				// static longClass, so later panels reuse it.
				ivjIdleTimeText.setNumberType((longClass == null) ? (longClass = classForName("java.lang.Long")) : longClass);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjIdleTimeText;
	}

	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
				ivjJLabel1.setFont(new java.awt.Font("Arial", 1, 14));
				ivjJLabel1.setText("Time Based Automatic Orbit Correction");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel1;
	}

	private javax.swing.JLabel getJLabel2() {
		if (ivjJLabel2 == null) {
			try {
				ivjJLabel2 = new javax.swing.JLabel();
				ivjJLabel2.setName("JLabel2");
				ivjJLabel2.setText("Correction performed every idle:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel2;
	}

	private javax.swing.JLabel getJLabel3() {
		if (ivjJLabel3 == null) {
			try {
				ivjJLabel3 = new javax.swing.JLabel();
				ivjJLabel3.setName("JLabel3");
				ivjJLabel3.setText("minutes");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel3;
	}

	private javax.swing.JLabel getJLabel4() {
		if (ivjJLabel4 == null) {
			try {
				ivjJLabel4 = new javax.swing.JLabel();
				ivjJLabel4.setName("JLabel4");
				ivjJLabel4.setText("minimal RMS improvement:");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}

	/**
	 * Unlike the idle time field, no number type is set here; the value is read back with
	 * getDoubleValue in connEtoC4.
	 */
	private NumberField getMinRMSImprovementComboBox() {
		if (ivjMinRMSImprovementComboBox == null) {
			try {
				ivjMinRMSImprovementComboBox = new NumberField();
				ivjMinRMSImprovementComboBox.setName("MinRMSImprovementComboBox");
				ivjMinRMSImprovementComboBox.setPreferredSize(new java.awt.Dimension(100, 21));
				ivjMinRMSImprovementComboBox.setMinimumSize(new java.awt.Dimension(100, 21));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjMinRMSImprovementComboBox;
	}

	public TimeBasedAutomaticOC getModel() {
		return model;
	}

	private javax.swing.JCheckBox getVerticalCheckBox() {
		if (ivjVerticalCheckBox == null) {
			try {
				ivjVerticalCheckBox = new javax.swing.JCheckBox();
				ivjVerticalCheckBox.setName("VerticalCheckBox");
				ivjVerticalCheckBox.setPreferredSize(new java.awt.Dimension(125, 15));
				ivjVerticalCheckBox.setText("Correct Vertical:");
				ivjVerticalCheckBox.setMinimumSize(new java.awt.Dimension(125, 15));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjVerticalCheckBox;
	}

	private javax.swing.JLabel getVerticalLabel() {
		if (ivjVerticalLabel == null) {
			try {
				ivjVerticalLabel = new javax.swing.JLabel();
				ivjVerticalLabel.setName("VerticalLabel");
				ivjVerticalLabel.setText("");
				ivjVerticalLabel.setMaximumSize(new java.awt.Dimension(45, 15));
				ivjVerticalLabel.setPreferredSize(new java.awt.Dimension(45, 15));
				ivjVerticalLabel.setFont(new java.awt.Font("Arial", 1, 12));
				ivjVerticalLabel.setMinimumSize(new java.awt.Dimension(45, 15));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjVerticalLabel;
	}

	/**
	 * Prints to standard output and returns normally, so every caller carries on after a failure,
	 * possibly with a partly built widget.
	 */
	private void handleException(java.lang.Throwable exception) {
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	/**
	 * Reads the check box state after the click has toggled it, so the model receives the new
	 * selection.
	 */
	public void horizontalCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		if (model != null) model.setCorrectHorizontal(getHorizontalCheckBox().isSelected());
		return;
	}

	/**
	 * The number fields report edits as property changes and the check boxes as actions, so they
	 * are registered on different listener lists of the same handler.
	 */
	private void initConnections() throws java.lang.Exception {
		getIdleTimeText().addPropertyChangeListener(ivjEventHandler);
		getHorizontalCheckBox().addActionListener(ivjEventHandler);
		getVerticalCheckBox().addActionListener(ivjEventHandler);
		getMinRMSImprovementComboBox().addPropertyChangeListener(ivjEventHandler);
	}

	/**
	 * Grid layout: row 0 holds the title across four columns; row 1 the idle label in columns 0-1,
	 * the field in column 2 and "minutes" in column 3; row 2 the RMS label and its field in column
	 * 2; rows 3 and 4 a check box in column 0 and its summary label across columns 1-3.
	 */
	private void initialize() {
		try {
			setName("TimeBasedAOCModelPanel");
			setAutoscrolls(false);
			setPreferredSize(new java.awt.Dimension(370, 125));
			setLayout(new java.awt.GridBagLayout());
			setSize(366, 125);
			setMinimumSize(new java.awt.Dimension(370, 125));

			java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
			constraintsJLabel1.gridx = 0; constraintsJLabel1.gridy = 0;
			constraintsJLabel1.gridwidth = 4;
			// The title row alone has weighty 1.0, so it takes any extra vertical space.
			constraintsJLabel1.weighty = 1.0;
			constraintsJLabel1.insets = new java.awt.Insets(5, 10, 2, 10);
			add(getJLabel1(), constraintsJLabel1);

			java.awt.GridBagConstraints constraintsJLabel2 = new java.awt.GridBagConstraints();
			constraintsJLabel2.gridx = 0; constraintsJLabel2.gridy = 1;
			constraintsJLabel2.gridwidth = 2;
			constraintsJLabel2.fill = java.awt.GridBagConstraints.VERTICAL;
			constraintsJLabel2.anchor = java.awt.GridBagConstraints.EAST;
			constraintsJLabel2.insets = new java.awt.Insets(4, 10, 5, 3);
			add(getJLabel2(), constraintsJLabel2);

			java.awt.GridBagConstraints constraintsIdleTimeText = new java.awt.GridBagConstraints();
			constraintsIdleTimeText.gridx = 2; constraintsIdleTimeText.gridy = 1;
			constraintsIdleTimeText.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsIdleTimeText.insets = new java.awt.Insets(4, 3, 5, 3);
			add(getIdleTimeText(), constraintsIdleTimeText);

			java.awt.GridBagConstraints constraintsJLabel3 = new java.awt.GridBagConstraints();
			constraintsJLabel3.gridx = 3; constraintsJLabel3.gridy = 1;
			constraintsJLabel3.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel3.insets = new java.awt.Insets(4, 3, 5, 10);
			add(getJLabel3(), constraintsJLabel3);

			java.awt.GridBagConstraints constraintsJLabel4 = new java.awt.GridBagConstraints();
			constraintsJLabel4.gridx = 0; constraintsJLabel4.gridy = 2;
			constraintsJLabel4.gridwidth = 2;
			constraintsJLabel4.fill = java.awt.GridBagConstraints.VERTICAL;
			constraintsJLabel4.anchor = java.awt.GridBagConstraints.WEST;
			constraintsJLabel4.insets = new java.awt.Insets(0, 10, 7, 10);
			add(getJLabel4(), constraintsJLabel4);

			java.awt.GridBagConstraints constraintsHorizontalCheckBox = new java.awt.GridBagConstraints();
			constraintsHorizontalCheckBox.gridx = 0; constraintsHorizontalCheckBox.gridy = 3;
			constraintsHorizontalCheckBox.anchor = java.awt.GridBagConstraints.WEST;
			constraintsHorizontalCheckBox.insets = new java.awt.Insets(0, 15, 4, 7);
			add(getHorizontalCheckBox(), constraintsHorizontalCheckBox);

			java.awt.GridBagConstraints constraintsVerticalCheckBox = new java.awt.GridBagConstraints();
			constraintsVerticalCheckBox.gridx = 0; constraintsVerticalCheckBox.gridy = 4;
			constraintsVerticalCheckBox.anchor = java.awt.GridBagConstraints.WEST;
			constraintsVerticalCheckBox.insets = new java.awt.Insets(0, 15, 5, 7);
			add(getVerticalCheckBox(), constraintsVerticalCheckBox);

			java.awt.GridBagConstraints constraintsHorizontalLabel = new java.awt.GridBagConstraints();
			constraintsHorizontalLabel.gridx = 1; constraintsHorizontalLabel.gridy = 3;
			constraintsHorizontalLabel.gridwidth = 3;
			constraintsHorizontalLabel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsHorizontalLabel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsHorizontalLabel.weightx = 1.0;
			constraintsHorizontalLabel.insets = new java.awt.Insets(0, 0, 4, 10);
			add(getHorizontalLabel(), constraintsHorizontalLabel);

			java.awt.GridBagConstraints constraintsVerticalLabel = new java.awt.GridBagConstraints();
			constraintsVerticalLabel.gridx = 1; constraintsVerticalLabel.gridy = 4;
			constraintsVerticalLabel.gridwidth = 3;
			constraintsVerticalLabel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsVerticalLabel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsVerticalLabel.weightx = 1.0;
			constraintsVerticalLabel.insets = new java.awt.Insets(0, 0, 4, 10);
			add(getVerticalLabel(), constraintsVerticalLabel);

			java.awt.GridBagConstraints constraintsMinRMSImprovementComboBox = new java.awt.GridBagConstraints();
			constraintsMinRMSImprovementComboBox.gridx = 2; constraintsMinRMSImprovementComboBox.gridy = 2;
			constraintsMinRMSImprovementComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsMinRMSImprovementComboBox.insets = new java.awt.Insets(0, 4, 4, 4);
			add(getMinRMSImprovementComboBox(), constraintsMinRMSImprovementComboBox);
			// Listeners are added after all widgets are placed; any exception in layout or wiring
			// falls to the catch below and leaves the panel partly set up.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Only the four editable widgets are enabled or disabled; the labels, including the two
	 * summaries, stay as they are.
	 */
	public void lockWindow(boolean lock) {
		getIdleTimeText().setEnabled(!lock);
		getHorizontalCheckBox().setEnabled(!lock);
		getVerticalCheckBox().setEnabled(!lock);
		getMinRMSImprovementComboBox().setEnabled(!lock);
	}

	/**
	 * Runs the panel with no model, so edits reach no setter and update() would return at once.
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			TimeBasedAOCModelPanel aTimeBasedAOCModelPanel = new TimeBasedAOCModelPanel();
			frame.setContentPane(aTimeBasedAOCModelPanel);
			// getSize returns the 366 by 125 set in initialize, which becomes the frame's starting
			// size.
			frame.setSize(aTimeBasedAOCModelPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				}
			});
			frame.show();
			java.awt.Insets insets = frame.getInsets();
			// Grows the frame by its border insets once it is shown, so the content area matches
			// the panel size, e.g. insets of 30 top and 8 elsewhere turn 366 by 125 into 382 by
			// 163.
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Only replaces the reference; the widgets still show the old values until update() is called.
	 */
	public void setModel(TimeBasedAutomaticOC newModel) {
		this.model = newModel;
	}

	/**
	 * Copies model values into every widget; does nothing when the model is null, leaving the
	 * widgets as they were.
	 */
	public void update() {
		if (model == null) return;
		getIdleTimeText().setText(Integer.toString(model.getIdleTime()));
		getHorizontalCheckBox().setSelected(model.isCorrectHorizontal());
		getVerticalCheckBox().setSelected(model.isCorrectVertical());
		// Shows "NOT DEFINED" when no model is selected for the plane, otherwise name, monitor
		// count, corrector count, scale percent and step; e.g. name X, 10 monitors, 8 correctors,
		// scale 0.5 and step 0.2 give "X  -   BPM#: 10  Cor#: 8  scale: 50.0%  step: 0.2mrad".
		getHorizontalLabel().setText((model.getSelectedOCModel(Orientation.HORIZONTAL) == null) ? "NOT DEFINED" : model.getSelectedOCModel(Orientation.HORIZONTAL).getName() + "  -   BPM#: " + model.getSelectedOCModel(Orientation.HORIZONTAL).getBPMonitors().size() + "  Cor#: " + model.getSelectedOCModel(Orientation.HORIZONTAL).getCorrectors().size() + "  scale: " + format.sprintf(model.getOrbitManipulator().getScale(Orientation.HORIZONTAL) * 100) + "%  step: " + model.getOrbitManipulator().getMaxAllowedStep(Orientation.HORIZONTAL) + "mrad");
		getVerticalLabel().setText((model.getSelectedOCModel(Orientation.VERTICAL) == null) ? "NOT DEFINED" : model.getSelectedOCModel(Orientation.VERTICAL).getName() + "  -   BPM#: " + model.getSelectedOCModel(Orientation.VERTICAL).getBPMonitors().size() + "  Cor#: " + model.getSelectedOCModel(Orientation.VERTICAL).getCorrectors().size() + "  scale: " + format.sprintf(model.getOrbitManipulator().getScale(Orientation.VERTICAL) * 100) + "%  step: " + model.getOrbitManipulator().getMaxAllowedStep(Orientation.VERTICAL) + "mrad");
		// Double.toString writes the value in plain Java form, e.g. 0.05 as "0.05", or in E
		// notation for very small values such as 1.0E-4.
		getMinRMSImprovementComboBox().setText(Double.toString(model.getMinimalRMSImprovement()));
	}

	/**
	 * Same as the horizontal handler: sends the check box's post-click state to the model when one
	 * is set.
	 */
	public void verticalCheckBox_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		if (model != null) model.setCorrectVertical(getVerticalCheckBox().isSelected());
		return;
	}

	// Used for dynamically loading a class.
	static Class classForName(String className) {
		// The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError
		// carrying it as the cause, so callers need no throws clause.
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// Cached class object for java.lang.Long.
	static Class longClass;
}
