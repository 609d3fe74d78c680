/*
 * Shows x and z chromaticity and momentum compaction in read-only text fields, using values
 * computed by a LinearOpticsCalculatorBean. The caller first passes a DataBush to the bean through
 * init. Pressing Update asks the bean to recompute. The bean's property-change events are routed
 * to linearOpticsCalculatorBean_PropertyChange, which reads the bean's three getters and writes
 * them to the fields. Components and the bean are created lazily by getters and cached in fields,
 * so every access goes through those getters. Only the no-argument constructor lays out and wires
 * the components. Failures in the builders, the wiring and the event paths are printed to standard
 * output instead of being thrown.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.LinearOpticsCalculatorBean;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ShortOpticsDataPane extends javax.swing.JPanel {
	/**
	 * The three text fields are written only by the property-change refresh; the user cannot edit
	 * them.
	 */
	private JTextField ivjchromaticityXText = null;
	private JTextField ivjchromaticityZText = null;
	private JTextField ivjCompactionText = null;
	private JButton ivjCopyButton = null;
	/**
	 * This one listener instance serves both the Update button and the bean. Field initializers
	 * run before the constructor body, so it already exists when initialize registers it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private JLabel ivjJLabel1 = null;
	private JLabel ivjJLabel2 = null;
	private JLabel ivjJLabel3 = null;
	private JLabel ivjJLabel4 = null;
	private LinearOpticsCalculatorBean ivjLinearOpticsCalculatorBean = null;
	private JButton ivjUpdateButton = null;

/**
 * Events are dispatched by comparing each source with the cached getters. Each getter returns the
 * same instance after its first call, so an identity check picks out the right component.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Action events from any other source are ignored.
			if (e.getSource() == ShortOpticsDataPane.this.getUpdateButton()) 
				connEtoM1(e);
		};
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// Any property name from the bean triggers the same full refresh of all three fields.
			if (evt.getSource() == ShortOpticsDataPane.this.getLinearOpticsCalculatorBean()) 
				connEtoC1();
		};
	};
/**
 * Creates the pane and builds its components.
 */
public ShortOpticsDataPane() {
	super();
	// Builds the layout and then registers the listeners; without this the panel stays empty.
	initialize();
}
/**
 * Creates the pane with the given layout; components are not built.
 * @param layout java.awt.LayoutManager
 */
public ShortOpticsDataPane(java.awt.LayoutManager layout) {
	// Skips initialize, so no children are added and no listeners are registered. The lazy getters
	// still create components if they are called later.
	super(layout);
}
/**
 * Creates the pane with the given layout and buffering; components are not built.
 * @param layout java.awt.LayoutManager
 * @param isDoubleBuffered boolean
 */
public ShortOpticsDataPane(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
/**
 * Creates the pane with the given buffering; components are not built.
 * @param isDoubleBuffered boolean
 */
public ShortOpticsDataPane(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
/**
 * connEtoC1:  (LinearOpticsCalculatorBean.propertyChange.propertyChange(java.beans.PropertyChangeEvent) --> ShortOpticsDataPane.linearOpticsCalculatorBean_PropertyChange()V)
 */
private void connEtoC1() {
	// The catch keeps an error from formatting or the bean's getters from propagating back into
	// the code that fired the property change.
	try {
		this.linearOpticsCalculatorBean_PropertyChange();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (UpdateButton.action.actionPerformed(java.awt.event.ActionEvent) --> LinearOpticsCalculatorBean.update()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// The fields change only if the bean then fires a property change, which the handler
		// routes to connEtoC1.
		getLinearOpticsCalculatorBean().update();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the chromaticityXText property value.
 * @return javax.swing.JTextField
 */
private JTextField getchromaticityXText() {
	// Created on first call and cached. If construction throws, the exception is printed and the
	// field may be null or only partly configured.
	if (ivjchromaticityXText == null) {
		try {
			ivjchromaticityXText = new JTextField();
			ivjchromaticityXText.setName("chromaticityXText");
			// A preferred and minimum size of 80 by 20 keeps GridBagLayout from shrinking the
			// field below that when space is short.
			ivjchromaticityXText.setPreferredSize(new java.awt.Dimension(80, 20));
			ivjchromaticityXText.setMinimumSize(new java.awt.Dimension(80, 20));
			ivjchromaticityXText.setMargin(new java.awt.Insets(0, 2, 0, 2));
			// The field only displays computed output, so editing is turned off.
			ivjchromaticityXText.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchromaticityXText;
}
/**
 * Return the chromaticityZText property value.
 * @return javax.swing.JTextField
 */
private JTextField getchromaticityZText() {
	if (ivjchromaticityZText == null) {
		try {
			ivjchromaticityZText = new JTextField();
			ivjchromaticityZText.setName("chromaticityZText");
			ivjchromaticityZText.setPreferredSize(new java.awt.Dimension(80, 20));
			ivjchromaticityZText.setMinimumSize(new java.awt.Dimension(80, 20));
			ivjchromaticityZText.setMargin(new java.awt.Insets(0, 2, 0, 2));
			ivjchromaticityZText.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjchromaticityZText;
}
/**
 * Return the CompactionText property value.
 * @return javax.swing.JTextField
 */
private JTextField getCompactionText() {
	if (ivjCompactionText == null) {
		try {
			ivjCompactionText = new JTextField();
			ivjCompactionText.setName("CompactionText");
			ivjCompactionText.setPreferredSize(new java.awt.Dimension(80, 20));
			ivjCompactionText.setMinimumSize(new java.awt.Dimension(80, 20));
			ivjCompactionText.setMargin(new java.awt.Insets(0, 2, 0, 2));
			ivjCompactionText.setEditable(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCompactionText;
}
/**
 * Return the CopyButton property value.
 * @return javax.swing.JButton
 */
private JButton getCopyButton() {
	if (ivjCopyButton == null) {
		try {
			ivjCopyButton = new JButton();
			ivjCopyButton.setName("CopyButton");
			ivjCopyButton.setText("Copy");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCopyButton;
}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("Chromaticity");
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
private JLabel getJLabel2() {
	if (ivjJLabel2 == null) {
		try {
			ivjJLabel2 = new JLabel();
			ivjJLabel2.setName("JLabel2");
			ivjJLabel2.setText("Compaction");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel2;
}
/**
 * Return the JLabel3 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel3() {
	if (ivjJLabel3 == null) {
		try {
			ivjJLabel3 = new JLabel();
			ivjJLabel3.setName("JLabel3");
			ivjJLabel3.setText("z");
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
private JLabel getJLabel4() {
	if (ivjJLabel4 == null) {
		try {
			ivjJLabel4 = new JLabel();
			ivjJLabel4.setName("JLabel4");
			ivjJLabel4.setText("x");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel4;
}
/**
 * Return the LinearOpticsCalculatorBean property value.
 * @return com.selbedor.databush.utilities.LinearOpticsCalculatorBean
 */
private LinearOpticsCalculatorBean getLinearOpticsCalculatorBean() {
	// Exactly one bean is created and cached. The listener registration, init and the refresh all
	// use this instance, so the bean that is registered is the one that gets read.
	if (ivjLinearOpticsCalculatorBean == null) {
		try {
			ivjLinearOpticsCalculatorBean = new com.selbedor.databush.utilities.LinearOpticsCalculatorBean();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLinearOpticsCalculatorBean;
}
/**
 * Return the UpdateButton property value.
 * @return javax.swing.JButton
 */
private JButton getUpdateButton() {
	if (ivjUpdateButton == null) {
		try {
			ivjUpdateButton = new JButton();
			ivjUpdateButton.setName("UpdateButton");
			ivjUpdateButton.setText("Update");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateButton;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	// The exception is swallowed after printing, and the caller continues with whatever state it
	// had reached.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// The getters create the button and the bean if they do not exist yet, so registration never
	// sees a null component unless creation failed.
	getUpdateButton().addActionListener(ivjEventHandler);
	getLinearOpticsCalculatorBean().addPropertyChangeListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		com.selbedor.gui.components.GroupBoxBorder ivjLocalBorder;
		ivjLocalBorder = new com.selbedor.gui.components.GroupBoxBorder();
		ivjLocalBorder.setTitle("Integrated Data");
		setName("ShortOpticsDataPane");
		setBorder(ivjLocalBorder);
		setLayout(new java.awt.GridBagLayout());
		// This 335 by 114 size is what main copies to its frame before adding the window insets.
		setSize(335, 114);

		// The grid has three rows. Row 0 holds "Chromaticity" in column 0, "x" in 1, the x field
		// in 2, "z" in 3 and the z field in 4. Row 1 holds "Compaction" in column 0 and its field
		// in column 2. Row 2 holds Update across columns 1 and 2 and Copy across columns 3 and 4.
		java.awt.GridBagConstraints constraintsUpdateButton = new java.awt.GridBagConstraints();
		constraintsUpdateButton.gridx = 1; constraintsUpdateButton.gridy = 2;
		constraintsUpdateButton.gridwidth = 2;
		constraintsUpdateButton.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getUpdateButton(), constraintsUpdateButton);

		java.awt.GridBagConstraints constraintsCopyButton = new java.awt.GridBagConstraints();
		constraintsCopyButton.gridx = 3; constraintsCopyButton.gridy = 2;
		constraintsCopyButton.gridwidth = 2;
		constraintsCopyButton.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getCopyButton(), constraintsCopyButton);

		java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
		constraintsJLabel1.gridx = 0; constraintsJLabel1.gridy = 0;
		constraintsJLabel1.anchor = java.awt.GridBagConstraints.WEST;
		// A weight of 1.0 on the row labels and the fields spreads extra panel space among them.
		constraintsJLabel1.weightx = 1.0;
		constraintsJLabel1.weighty = 1.0;
		constraintsJLabel1.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getJLabel1(), constraintsJLabel1);

		java.awt.GridBagConstraints constraintsJLabel2 = new java.awt.GridBagConstraints();
		constraintsJLabel2.gridx = 0; constraintsJLabel2.gridy = 1;
		constraintsJLabel2.anchor = java.awt.GridBagConstraints.WEST;
		constraintsJLabel2.weightx = 1.0;
		constraintsJLabel2.weighty = 1.0;
		constraintsJLabel2.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getJLabel2(), constraintsJLabel2);

		java.awt.GridBagConstraints constraintschromaticityXText = new java.awt.GridBagConstraints();
		constraintschromaticityXText.gridx = 2; constraintschromaticityXText.gridy = 0;
		constraintschromaticityXText.weightx = 1.0;
		constraintschromaticityXText.weighty = 1.0;
		constraintschromaticityXText.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getchromaticityXText(), constraintschromaticityXText);

		java.awt.GridBagConstraints constraintsCompactionText = new java.awt.GridBagConstraints();
		constraintsCompactionText.gridx = 2; constraintsCompactionText.gridy = 1;
		constraintsCompactionText.weightx = 1.0;
		constraintsCompactionText.weighty = 1.0;
		constraintsCompactionText.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getCompactionText(), constraintsCompactionText);

		java.awt.GridBagConstraints constraintschromaticityZText = new java.awt.GridBagConstraints();
		constraintschromaticityZText.gridx = 4; constraintschromaticityZText.gridy = 0;
		constraintschromaticityZText.weightx = 1.0;
		constraintschromaticityZText.weighty = 1.0;
		constraintschromaticityZText.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getchromaticityZText(), constraintschromaticityZText);

		java.awt.GridBagConstraints constraintsJLabel3 = new java.awt.GridBagConstraints();
		constraintsJLabel3.gridx = 3; constraintsJLabel3.gridy = 0;
		// This label has no weight and a zero right inset, so it keeps its preferred width and
		// sits right against the z field.
		constraintsJLabel3.anchor = java.awt.GridBagConstraints.EAST;
		constraintsJLabel3.insets = new java.awt.Insets(4, 4, 4, 0);
		add(getJLabel3(), constraintsJLabel3);

		java.awt.GridBagConstraints constraintsJLabel4 = new java.awt.GridBagConstraints();
		constraintsJLabel4.gridx = 1; constraintsJLabel4.gridy = 0;
		// This label has the same zero-weight, zero-right-inset setup, so it sits right against
		// the x field.
		constraintsJLabel4.anchor = java.awt.GridBagConstraints.EAST;
		constraintsJLabel4.insets = new java.awt.Insets(4, 4, 4, 0);
		add(getJLabel4(), constraintsJLabel4);
		// The connections are wired last, inside the same try block. If any earlier layout step
		// throws, they are skipped and the pane never reacts to Update.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Gives the calculator bean the DataBush whose optics it integrates.
 */
public void init(com.selbedor.databush.DataBush db) {
	// Delegates to the bean; the pane keeps no reference of its own to the DataBush.
	getLinearOpticsCalculatorBean().init(db);
}
/**
 * Shows the chromaticity and compaction the calculator bean has integrated.
 */
public void linearOpticsCalculatorBean_PropertyChange() {
	// Uses the format "%.4f", so a value of 2.71828 is shown as 2.7183. Called directly, this
	// method has no catch, so an exception reaches the caller.
	com.selbedor.util.PrintfFormat f = new com.selbedor.util.PrintfFormat("%.4f");
	getchromaticityXText().setText(f.sprintf(getLinearOpticsCalculatorBean().getChromaticityX()));
	getchromaticityZText().setText(f.sprintf(getLinearOpticsCalculatorBean().getChromaticityZ()));
	getCompactionText().setText(f.sprintf(getLinearOpticsCalculatorBean().getMomentumCompaction()));
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	try {
		/* Create the frame */
		JFrame aShortOpticsDataPaneFrame = new JFrame();
		ShortOpticsDataPane aShortOpticsDataPane;

		aShortOpticsDataPane = new com.selbedor.databush.gui.ShortOpticsDataPane();
		aShortOpticsDataPaneFrame.setContentPane(aShortOpticsDataPane);
		// First sizes the frame to the pane's 335 by 114, which still includes the frame's own
		// decorations.
		aShortOpticsDataPaneFrame.setSize(aShortOpticsDataPane.getSize());
		aShortOpticsDataPaneFrame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the window ends the whole JVM.
				System.exit(0);
			};
		});
		aShortOpticsDataPaneFrame.show();
		// The insets are read only after show because a frame reports its real decoration sizes
		// once it is displayable.
		java.awt.Insets insets = aShortOpticsDataPaneFrame.getInsets();
		// Enlarges the frame by its insets so the content area keeps the pane's size. With insets
		// of 30 on top and 8 on each other side, the frame becomes 351 by 152.
		aShortOpticsDataPaneFrame.setSize(aShortOpticsDataPaneFrame.getWidth() + insets.left + insets.right, aShortOpticsDataPaneFrame.getHeight() + insets.top + insets.bottom);
		aShortOpticsDataPaneFrame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
/**
 * Returns a string representation of this object.
 * @return java.lang.String
 */
public String toString() {
	return super.toString();
}
}
