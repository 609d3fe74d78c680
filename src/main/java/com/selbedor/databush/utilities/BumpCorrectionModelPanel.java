/*
 * Fixed-size Swing editor for a bump model, with a height field, an angle field and an element
 * combo box, each created lazily by its getter and placed at absolute coordinates. Edits flow into
 * the model: a NumberField "value" change or a combo selection reaches the shared event handler,
 * which calls a connEtoC method that writes to the model and prints any Throwable. updatePanel
 * goes the other way and copies the model into the widgets. The model must be set before
 * initialize runs, because building the combo box reads the model's data bush.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.gui.OpticalElementsComboBox;
import com.selbedor.gui.components.NumberField;

import java.awt.event.ItemEvent;

import javax.swing.JLabel;

/**
 * Panel to specify a bump
 */

public class BumpCorrectionModelPanel extends javax.swing.JPanel {
	private com.selbedor.gui.components.NumberField ivjBumpAngleText = null; 

	private com.selbedor.gui.components.NumberField ivjBumpHeightText = null;

	private javax.swing.JLabel ivjJLabel1 = null;
	private javax.swing.JLabel ivjJLabel2 = null;
	private javax.swing.JLabel ivjJLabel3 = null;
	private javax.swing.JLabel ivjJLabel4 = null;

	/**
	 * One listener serves all three widgets and dispatches on the event source, so the single
	 * instance registered in initConnections covers every field.
	 */
	class IvjEventHandler implements java.beans.PropertyChangeListener, java.awt.event.ItemListener {
		public void propertyChange(java.beans.PropertyChangeEvent e) {
	    // A NumberField, as a JComponent, also reports other bound properties; only "value"
	    // carries a user edit, so every other property name is ignored.
	    if (!e.getPropertyName().equals("value")) return; 
			if (e.getSource() == BumpCorrectionModelPanel.this.getBumpHeightText()) 
				connEtoC1();
			if (e.getSource() == BumpCorrectionModelPanel.this.getBumpAngleText()) 
			connEtoC2();
		};
    
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == BumpCorrectionModelPanel.this.getBumpElementComboBox()) 
				connEtoC3(e);
		}
	};
 	/**
 	 * Created by the field initializer, which runs before any constructor body, so it already
 	 * exists when initialize registers it.
 	 */
 	IvjEventHandler ivjEventHandler = new IvjEventHandler();	
	/**
	 * Declared as Bump3CModel yet also holds the Bump4CModel assigned by the 4C constructor, so
	 * Bump4CModel is assignable to it; angle access therefore casts, or checks with instanceof
	 * first.
	 */
	private Bump3CModel model;

	private OpticalElementsComboBox ivjBumpElementComboBox = null;
	private JLabel ivjJLabel5 = null;
	
	public BumpCorrectionModelPanel() {
		super();
		initialize();
	}
	
	public BumpCorrectionModelPanel(Bump3CModel model)
	{
		// Assigned before initialize because getBumpElementComboBox reads model.getDataBush()
		// while the panel is built.
		this.model = model;
		initialize();
		
		// A 3C bump has no angle, so the angle label, its unit label and the field are hidden and
		// the field is disabled; the user cannot enter an angle that connEtoC2 would cast to
		// Bump4CModel.
		getJLabel2().setVisible(false);
		getJLabel4().setVisible(false);
		getBumpAngleText().setEnabled(false);
		getBumpAngleText().setVisible(false);
	}

	public BumpCorrectionModelPanel(Bump4CModel model)
	{
		this.model = model;
		initialize();
	}


	public void bumpElementComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		// A selection change in a combo box fires DESELECTED for the old item and SELECTED for the
		// new one; acting only on SELECTED writes the model once, with the new element.
		if (itemEvent.getStateChange() == ItemEvent.SELECTED)
			model.setBumpedElement(getBumpElementComboBox().getSelectedElement());
	}
	
	private void connEtoC1() {
		try {
			// If reading the field throws, the model setter is never called and the Throwable is
			// only printed.
			model.setBumpHeight(getBumpHeightText().getDoubleValue());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	} 
	
	private void connEtoC2() {
		// With a Bump3CModel the cast throws ClassCastException, which is caught and printed like
		// any other error.
		try {
			((Bump4CModel)model).setBumpAngle((getBumpAngleText().getDoubleValue()));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	} 

	private void connEtoC3(java.awt.event.ItemEvent arg1) {
		try {
			bumpElementComboBox_ItemStateChanged(arg1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private NumberField getBumpAngleText() {
		// The widget is built on the first call only; later calls return the same instance, so
		// initialize and initConnections work on one widget.
		if (ivjBumpAngleText == null) {
			try {
				ivjBumpAngleText = new com.selbedor.gui.components.NumberField();
				ivjBumpAngleText.setName("BumpAngleText");
				// Absolute bounds work because initialize sets a null layout: labels at x=5,
				// fields at x=90, units at x=200, the element label and combo at x=295, rows at
				// y=5 and y=31.
				ivjBumpAngleText.setBounds(90, 31, 100, 21);
				ivjBumpAngleText.setNumberType(java.lang.Double.class);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBumpAngleText;
	}
	
	private OpticalElementsComboBox getBumpElementComboBox() {
		if (ivjBumpElementComboBox == null) {
			try {
				ivjBumpElementComboBox = new com.selbedor.databush.gui.OpticalElementsComboBox();
				ivjBumpElementComboBox.setName("BumpElementComboBox");
				ivjBumpElementComboBox.setBounds(295, 31, 180, 21);
				ivjBumpElementComboBox.setPositionShown(true);
				// Throws when model is null, as with the no-arg constructor; the box was assigned
				// first, so it is still returned without a data bush and the exception is printed.
				ivjBumpElementComboBox.setDataBush(model.getDataBush());
									
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBumpElementComboBox;
	}

	private com.selbedor.gui.components.NumberField getBumpHeightText() {
		if (ivjBumpHeightText == null) {
			try {
				ivjBumpHeightText = new com.selbedor.gui.components.NumberField();
				ivjBumpHeightText.setName("BumpHeightText");
				ivjBumpHeightText.setBounds(90, 5, 100, 21);
				ivjBumpHeightText.setNumberType(java.lang.Double.class);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjBumpHeightText;
	}

	private javax.swing.JLabel getJLabel1() {
		if (ivjJLabel1 == null) {
			try {
				ivjJLabel1 = new javax.swing.JLabel();
				ivjJLabel1.setName("JLabel1");
	
				ivjJLabel1.setText("Bump Height");
				ivjJLabel1.setBounds(5, 5, 100, 21);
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
				ivjJLabel2.setText("Bump Angle");
				ivjJLabel2.setBounds(5, 31, 100, 21);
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
			
				ivjJLabel3.setText("mm");
				ivjJLabel3.setBounds(200, 5, 45, 21);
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
				
	
				ivjJLabel4.setText("mrad");
				ivjJLabel4.setBounds(200, 31, 45, 21);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel4;
	}
	
	private javax.swing.JLabel getJLabel5() {
		if (ivjJLabel5 == null) {
			try {
				ivjJLabel5 = new javax.swing.JLabel();
				ivjJLabel5.setName("JLabel5");
				
	
				ivjJLabel5.setText("Make Bump At Element");
				ivjJLabel5.setBounds(295, 5, 150, 21);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJLabel5;
	}
	
	/**
	 * Only logs to standard output and lets the caller continue, so a widget whose constructor
	 * failed stays null.
	 */
	private void handleException(java.lang.Throwable exception) {

		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}
	
	/**
	 * Initializes connections
	 */
	private void initConnections() throws java.lang.Exception {
		getBumpHeightText().addPropertyChangeListener(ivjEventHandler);
		getBumpAngleText().addPropertyChangeListener(ivjEventHandler);
		getBumpElementComboBox().addItemListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("BumpModelPanel");
			// Preferred, minimum, maximum and current size are all 480 by 57, so the panel keeps
			// that size under any layout that honours these hints.
			setPreferredSize(new java.awt.Dimension(480, 57));
			setLayout(null);
			setSize(480, 57);
			setMinimumSize(new java.awt.Dimension(480, 57));
			setMaximumSize(new java.awt.Dimension(480, 57));
			add(getJLabel1(), getJLabel1().getName());
			add(getJLabel2(), getJLabel2().getName());
			add(getJLabel3(), getJLabel3().getName());
			add(getJLabel4(), getJLabel4().getName());
			add(getBumpHeightText(), getBumpHeightText().getName());
			add(getBumpAngleText(), getBumpAngleText().getName());
			add(getBumpElementComboBox(), getBumpElementComboBox().getName());
			add(getJLabel5(), getJLabel5().getName());
			// Called last in the try block, so if an earlier step throws, no listeners are
			// attached and edits never reach the model.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Standalone preview built with the no-arg constructor, so model is null here; closing the
	 * window exits the JVM.
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			BumpCorrectionModelPanel aBumpModelPanel;
			aBumpModelPanel = new BumpCorrectionModelPanel();
			frame.setContentPane(aBumpModelPanel);
			frame.setSize(aBumpModelPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);};});
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	/**
	 * Copies model state into the widgets, the opposite direction to the event handler; the angle
	 * is written only for a Bump4CModel, matching the hidden angle field of the 3C layout.
	 */
	public void updatePanel() {
		getBumpHeightText().setDoubleValue(model.getBumpHeight());
		if (model instanceof Bump4CModel)
			getBumpAngleText().setDoubleValue(((Bump4CModel)model).getBumpAngle());
		getBumpElementComboBox().setSelectedElement(model.getBumpedElement());
	}
}
