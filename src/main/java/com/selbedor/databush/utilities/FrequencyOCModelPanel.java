/*
 * Shows a model's RF frequency correction amplification as a percentage and writes edits back to
 * it. Child components are built lazily by their getters on first call. initialize sizes the
 * panel, registers the listener on the number field and adds the titled data panel. A change of
 * the field's "value" property reaches connEtoC1, which divides by 100 and stores the result in
 * the model. updatePanel goes the other way, multiplying by 100 and formatting with one decimal.
 */
package com.selbedor.databush.utilities;

import com.selbedor.gui.components.GroupBoxBorder;
import com.selbedor.gui.components.NumberField;

import java.awt.event.ItemEvent;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A JPanel that enables editing the amplification of the
 * RF frequency orbit correction, shown in percent.
 *  
 */
public class FrequencyOCModelPanel extends AbstractSVDOCModelPanel {
	private FrequencyOrbitCorrectionModel model;
	private JPanel ivjFrequencyDataPanel = null;
	private JLabel ivjFrequencyNameLabel = null;
	private NumberField ivjAmplificationText = null;
	/**
	 * Always one fraction digit and at least one integer digit, so a model value of 1.0 shows as
	 * "100.0" and 0.05 as "5.0".
	 */
	private DecimalFormat format=new DecimalFormat("#0.0");

	class IvjEventHandler implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent e) {
			// Only the "value" property is passed on, so other bound properties fired by the field
			// never write to the model.
			if (!e.getPropertyName().equals("value"))
			return;
			if (e.getSource() == FrequencyOCModelPanel.this.getAmplificationText())
				connEtoC1();
			};
		};

	FrequencyOCModelPanel.IvjEventHandler ivjEventHandler =
		new FrequencyOCModelPanel.IvjEventHandler();
	private JLabel ivjJLabel1 = null;

/**
 * Leaves model null, so connEtoC1 and updatePanel change nothing; main uses this form to show the
 * layout alone.
 */
public FrequencyOCModelPanel() {
	super();
	initialize();
}
	/**
	 * FrequencyOCModelPanel constructor.
	 * @param m com.selbedor.databush.utilities.FrequencyOrbitCorrectionModel
	 */
	public FrequencyOCModelPanel(FrequencyOrbitCorrectionModel m) {
		super(m);
		// Assigned before updatePanel so the field is filled from this model.
		model=m;
		initialize();
		updatePanel();
	}
/**
 * @param itemEvent java.awt.event.ItemEvent
 */
public void amplificationText_ItemStateChanged(ItemEvent itemEvent) {
	return;
}
private void connEtoC1() {
	try 
	{
	      if(model!=null)
			model.setFrequencyCorrectionAmplification(getAmplificationText().getDoubleValue()/100.0);
	      }
	 catch (java.lang.Throwable ivjExc) 
	 {
		// Any Throwable, including one from reading the field's value, is only printed, and the
		// model keeps its previous value.
		handleException(ivjExc);
	    }
}
	private NumberField getAmplificationText() {
		// If creating the field throws, the field stays null and null is returned, so a later call
		// tries again.
		if (ivjAmplificationText == null) {
			try {
				ivjAmplificationText = new NumberField();
				ivjAmplificationText.setName("AmplificationText");
				ivjAmplificationText.setPreferredSize(new java.awt.Dimension(124, 21));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAmplificationText;
	}
/**
 * Return the FrequencyDataPanel property value.
 * @return javax.swing.JPanel
 */
private JPanel getFrequencyDataPanel() {
	if (ivjFrequencyDataPanel == null) {
		try {
			GroupBoxBorder ivjLocalBorder;
			ivjLocalBorder = new GroupBoxBorder();
			ivjLocalBorder.setTitle("RF Frequency Correction");
			ivjFrequencyDataPanel = new javax.swing.JPanel();
			ivjFrequencyDataPanel.setName("FrequencyDataPanel");
			ivjFrequencyDataPanel.setBorder(ivjLocalBorder);
			ivjFrequencyDataPanel.setLayout(new java.awt.GridBagLayout());
			// These bounds take effect only while the parent does not lay out its children itself;
			// initialize later shifts this position by 20 pixels.
			ivjFrequencyDataPanel.setBounds(30, 120, 250, 55);
			java.awt.GridBagConstraints constraintsFrequencyNameLabel = new java.awt.GridBagConstraints();
			constraintsFrequencyNameLabel.gridx = 0;
			constraintsFrequencyNameLabel.gridy = 0;
			constraintsFrequencyNameLabel.anchor = java.awt.GridBagConstraints.WEST;
			constraintsFrequencyNameLabel.insets = new java.awt.Insets(1, 11, 1, 4);
			// Calling the getter from inside itself is harmless here because the field was already
			// set above and is returned directly.
			getFrequencyDataPanel().add(getFrequencyNameLabel(), constraintsFrequencyNameLabel);
			java.awt.GridBagConstraints constraintsAmplificationText = new java.awt.GridBagConstraints();
			constraintsAmplificationText.gridx = 1;
			constraintsAmplificationText.gridy = 0;
			constraintsAmplificationText.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsAmplificationText.weightx = 1.0;
			constraintsAmplificationText.insets = new java.awt.Insets(4, 4, 4, 4);
			getFrequencyDataPanel().add(getAmplificationText(), constraintsAmplificationText);

			java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
			// The "%" label sits in column 2, right of the field that takes the full horizontal
			// weight.
			constraintsJLabel1.gridx = 2; constraintsJLabel1.gridy = 0;
			constraintsJLabel1.insets = new java.awt.Insets(4, 4, 4, 11);
			getFrequencyDataPanel().add(getJLabel1(), constraintsJLabel1);

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjFrequencyDataPanel;
}
	/**
	 * Return the FrequencyNameLabel property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getFrequencyNameLabel() {
		if (ivjFrequencyNameLabel == null) {
			try {
				ivjFrequencyNameLabel = new javax.swing.JLabel();
				ivjFrequencyNameLabel.setName("FrequencyNameLabel");
				ivjFrequencyNameLabel.setText("amplification :");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFrequencyNameLabel;
	}
/**
 * Return the JLabel1 property value.
 * @return javax.swing.JLabel
 */
private JLabel getJLabel1() {
	if (ivjJLabel1 == null) {
		try {
			ivjJLabel1 = new javax.swing.JLabel();
			ivjJLabel1.setName("JLabel1");
			ivjJLabel1.setText("%");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJLabel1;
}
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	private void handleException(java.lang.Throwable exception) {

		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}
/**
 * Initializes connections
 * @exception java.lang.Exception
 */
private void initConnections() throws java.lang.Exception {
	// Registering once per panel matters because each extra registration would make each value
	// change write to the model again.
	getAmplificationText().addPropertyChangeListener(ivjEventHandler);
}
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		try {
			setName("FrequencyOCModelPanel");
			setPreferredSize(new java.awt.Dimension(780, 160));
			setSize(780, 160);
			setMinimumSize(new java.awt.Dimension(780, 160));
			setMaximumSize(new java.awt.Dimension(780, 160));
			// If an earlier step throws, this registration is skipped and edits never reach the
			// model, although the data panel below is still added.
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
		add(getFrequencyDataPanel());
		// Moves the data panel 20 pixels left and up from where it now sits, e.g. from (30,120) to
		// (10,100).
		getFrequencyDataPanel().setLocation(getFrequencyDataPanel().getLocation().x-20,getFrequencyDataPanel().getLocation().y-20);
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			FrequencyOCModelPanel aFrequencyOCModelPanel;
			aFrequencyOCModelPanel = new FrequencyOCModelPanel();
			frame.setContentPane(aFrequencyOCModelPanel);
			frame.setSize(aFrequencyOCModelPanel.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of com.selbedor.databush.accessories.EmpiricOCModelPanel");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * Updates panel.
	 */
	public void updatePanel() {
	      if(model!=null)
			getAmplificationText().setText(format.format(model.getFrequencyCorrectionAmplification()*100.0));
		// Runs even when model is null.
		super.updatePanel();
	}
}
