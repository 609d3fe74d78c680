/*
 * A Swing panel that shows six linear-optics values of one marker in wheelswitch controls (beta
 * and alpha in X and Z, dispersion and its derivative) and writes user edits back into the
 * DataBushInfo of the marker's owner. init binds the marker, registers the pane as a listener on
 * the owner and fills the controls. A "value" change on a control flows through IvjEventHandler
 * and a connEtoM method into a setToDataBush method, which updates the info and asks it to
 * recompute linear optics. The array last caches the six values, and every path in the pane
 * compares against it, so that setting a control from the info does not write the same value back.
 * When matching is on, machineFunctionsChanged events from the match marker's owner copy that
 * marker's values into this marker's info.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.DataBushListener;
import com.selbedor.databush.Marker;
import com.selbedor.databush.applications.MachineFunctionsManipulator;

/**
 * Pane for showing marker optics and allowing optics change.
 *
 */
public class MarkerControlPane extends javax.swing.JPanel implements DataBushListener, Destroyable {
    /**
     * Each component field stays null until its getter first runs and then caches the created
     * component; initialize triggers all getters.
     */
    private javax.swing.JLabel ivjNameLabel = null;
    private com.selbedor.gui.components.LabelledWheelswitch ivjBetaXSlider = null;
    private com.selbedor.gui.components.LabelledWheelswitch ivjAlphaXSlider = null;
    private com.selbedor.gui.components.LabelledWheelswitch ivjAlphaZSlider = null;
    private com.selbedor.gui.components.LabelledWheelswitch ivjBetaZSlider = null;
    private com.selbedor.gui.components.LabelledWheelswitch ivjDispersionSlider = null;
    private javax.swing.JCheckBox ivjMatchCheckBox = null;

    /**
     * Null until init runs and again after destroy; the owner of this marker supplies info and
     * receives this pane as a listener.
     */
    private Marker marker;
    /**
     * DataBushInfo of the marker's owner. The setToDataBush methods write it, and setDataFromMatch
     * overwrites it with the match values.
     */
    private DataBushInfo info;
    /**
     * DataBushInfo of the match marker's owner, set by startMatch and only ever read here.
     */
    private DataBushInfo matchInfo;

    /**
     * Cache of the six displayed values in fixed order: beta X, beta Z, alpha X, alpha Z, D, D'.
     * Double.MIN_VALUE is the smallest positive double, not the most negative one. The first
     * setDataToSliders call therefore copies the info unless all six info values equal exactly
     * that number.
     */
    private double[] last = new double[] {
        Double.MIN_VALUE,
        Double.MIN_VALUE,
        Double.MIN_VALUE,
        Double.MIN_VALUE,
        Double.MIN_VALUE,
        Double.MIN_VALUE };

    private com.selbedor.gui.components.LabelledWheelswitch ivjDispersionPSlider = null;
/**
 * One handler serves all six controls and the match checkbox. Only the "value" property starts a
 * write, so other property changes (for example enabling a control) are ignored. The checks are
 * independent ifs, but a given source matches at most one of them.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == MarkerControlPane.this.getMatchCheckBox()) 
				connEtoM7(e);
		};
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			if (evt.getSource() == MarkerControlPane.this.getBetaXSlider() && (evt.getPropertyName().equals("value"))) 
				connEtoM1(evt);
			if (evt.getSource() == MarkerControlPane.this.getBetaZSlider() && (evt.getPropertyName().equals("value"))) 
				connEtoM2(evt);
			if (evt.getSource() == MarkerControlPane.this.getAlphaXSlider() && (evt.getPropertyName().equals("value"))) 
				connEtoM3(evt);
			if (evt.getSource() == MarkerControlPane.this.getAlphaZSlider() && (evt.getPropertyName().equals("value"))) 
				connEtoM4(evt);
			if (evt.getSource() == MarkerControlPane.this.getDispersionSlider() && (evt.getPropertyName().equals("value"))) 
				connEtoM5(evt);
			if (evt.getSource() == MarkerControlPane.this.getDispersionPSlider() && (evt.getPropertyName().equals("value"))) 
				connEtoM6(evt);
		};
	};
	/**
	 * Registered on every control by initConnections, so it must exist before initialize runs;
	 * field initialisers run before the constructor body, which guarantees this.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Supplies the match marker in startMatch; stays null until init runs, and destroy clears it.
	 */
	private MachineFunctionsManipulator mfm;
	/**
	 * Null until startMatch finds a match; while set, this pane also listens to the match marker's
	 * owner.
	 */
	private Marker matchMarker;
	private boolean matchingEnabled = false;
/**
 * Creates an empty pane with disabled sliders.
 */
public MarkerControlPane() {
	super();
	initialize();
}
/**
 * Allocates label with the name of the given marker and sets the data bush
 * listener for the given marker to this class.
 * @param newMarker	marker which information and optics is manipulated through this label
 * @param enableMatching enables the match checkbox on the pane
 * @param manipulator machine functions manipulator
 */
public MarkerControlPane(Marker newMarker, boolean enableMatching, MachineFunctionsManipulator manipulator) {
	super();
	initialize();
	// init must follow initialize: initialize ends by disabling the controls, and init re-enables
	// them. The reverse order would leave the pane disabled.
	init(newMarker, enableMatching, manipulator);
}
/**
 * Empty DataBushListener callbacks; machineFunctionsChanged is the only event this pane acts on.
 */
public void beamChanged(DataBushEvent e) {}
/**
 * connEtoM1:  (BetaXSlider.propertyChange(java.beans.PropertyChangeEvent) --> MarkerControlPane.setToDataBushBx()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoM1(java.beans.PropertyChangeEvent arg1) {
	// Any Throwable from the write is printed and swallowed, so a failed optics update does not
	// propagate back into the control that fired the event. The other connEtoM methods follow the
	// same pattern.
	try {
		this.setToDataBushBx();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM2:  (BetaZSlider.propertyChange(java.beans.PropertyChangeEvent) --> MarkerControlPane.setToDataBushBz()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoM2(java.beans.PropertyChangeEvent arg1) {
	try {
		this.setToDataBushBz();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM3:  (AlphaXSlider.propertyChange(java.beans.PropertyChangeEvent) --> MarkerControlPane.setToDataBushAx()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoM3(java.beans.PropertyChangeEvent arg1) {
	try {
		this.setToDataBushAx();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM4:  (AlphaZSlider.propertyChange(java.beans.PropertyChangeEvent) --> MarkerControlPane.setToDataBushAz()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoM4(java.beans.PropertyChangeEvent arg1) {
	try {
		this.setToDataBushAz();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM5:  (DispersionSlider.propertyChange(java.beans.PropertyChangeEvent) --> MarkerControlPane.setToDataBushD()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoM5(java.beans.PropertyChangeEvent arg1) {
	try {
		this.setToDataBushD();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM6:  (DispersionPSlider.propertyChange(java.beans.PropertyChangeEvent) --> MarkerControlPane.setToDataBushDp()V)
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoM6(java.beans.PropertyChangeEvent arg1) {
	try {
		this.setToDataBushDp();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM7:  (MatchCheckBox.action.actionPerformed(java.awt.event.ActionEvent) --> MarkerControlPane.startMatch()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM7(java.awt.event.ActionEvent arg1) {
	try {
		// Runs on every action event of the checkbox. startMatch itself decides, from
		// matchingEnabled, whether anything happens.
		this.startMatch();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Disassociates its data from the data bush. 
 */
public void destroy() {
	// Both owners are unregistered so no further machineFunctionsChanged calls arrive, because
	// those calls would dereference the fields cleared below.
	if (marker != null)
		(marker.getOwner()).removeDataBushListener(this);
	marker = null;
	if (matchMarker != null)
		matchMarker.getOwner().removeDataBushListener(this);
	matchMarker = null;
	info = null;
	matchInfo = null;
	mfm = null;
	getNameLabel().setText("");
	// Disabling the controls stops user edits from reaching the setToDataBush methods while info
	// is null. The controls and last keep their old values, so the two stay consistent with each
	// other.
	setEnabledSliders(false);
	getMatchCheckBox().setEnabled(false);
}
public void fieldChanged(DataBushEvent e) {}
/**
 * Return the AlphaXSlider property value.
 * @return com.selbedor.gui.components.LabelledWheelswitch
 */
private com.selbedor.gui.components.LabelledWheelswitch getAlphaXSlider() {
	// Created and configured once on first call. If construction fails the exception is only
	// printed and the field stays null. If a setter fails, the field holds a partly configured
	// component.
	if (ivjAlphaXSlider == null) {
		try {
			ivjAlphaXSlider = new com.selbedor.gui.components.LabelledWheelswitch();
			ivjAlphaXSlider.setEnhanced(false);
			ivjAlphaXSlider.setName("AlphaXSlider");
			ivjAlphaXSlider.setUnits("m");
			ivjAlphaXSlider.setLayoutOrientation(1);
			ivjAlphaXSlider.setFormat("%.4f");
			ivjAlphaXSlider.setTitle("a X");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAlphaXSlider;
}
/**
 * Return the AlphaZSlider property value.
 * @return com.selbedor.gui.components.LabelledWheelswitch
 */
private com.selbedor.gui.components.LabelledWheelswitch getAlphaZSlider() {
	if (ivjAlphaZSlider == null) {
		try {
			ivjAlphaZSlider = new com.selbedor.gui.components.LabelledWheelswitch();
			ivjAlphaZSlider.setEnhanced(false);
			ivjAlphaZSlider.setName("AlphaZSlider");
			ivjAlphaZSlider.setUnits("m");
			ivjAlphaZSlider.setLayoutOrientation(1);
			ivjAlphaZSlider.setFormat("%.4f");
			ivjAlphaZSlider.setTitle("a Z");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAlphaZSlider;
}
/**
 * Return the BetaXSlider property value.
 * @return com.selbedor.gui.components.LabelledWheelswitch
 */
private com.selbedor.gui.components.LabelledWheelswitch getBetaXSlider() {
	if (ivjBetaXSlider == null) {
		try {
			ivjBetaXSlider = new com.selbedor.gui.components.LabelledWheelswitch();
			ivjBetaXSlider.setEnhanced(false);
			ivjBetaXSlider.setName("BetaXSlider");
			ivjBetaXSlider.setLayoutOrientation(1);
			ivjBetaXSlider.setFormat("%.4f");

			// Only the beta X control gets a starting value; the others keep the component's
			// default until init copies real values into all six.
			ivjBetaXSlider.setValue(2.52);

			ivjBetaXSlider.setUnits("m");
			ivjBetaXSlider.setTitle("b X");

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBetaXSlider;
}
/**
 * Return the BetaZSlider property value.
 * @return com.selbedor.gui.components.LabelledWheelswitch
 */
private com.selbedor.gui.components.LabelledWheelswitch getBetaZSlider() {
	if (ivjBetaZSlider == null) {
		try {
			ivjBetaZSlider = new com.selbedor.gui.components.LabelledWheelswitch();
			ivjBetaZSlider.setEnhanced(false);
			ivjBetaZSlider.setName("BetaZSlider");
			ivjBetaZSlider.setUnits("m");
			ivjBetaZSlider.setLayoutOrientation(1);
			ivjBetaZSlider.setFormat("%.4f");
			ivjBetaZSlider.setTitle("b Z");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjBetaZSlider;
}
/**
 * Return the DispersionPSlider property value.
 * @return com.selbedor.gui.components.LabelledWheelswitch
 */
private com.selbedor.gui.components.LabelledWheelswitch getDispersionPSlider() {
	if (ivjDispersionPSlider == null) {
		try {
			ivjDispersionPSlider = new com.selbedor.gui.components.LabelledWheelswitch();
			ivjDispersionPSlider.setEnhanced(false);
			ivjDispersionPSlider.setName("DispersionPSlider");
			ivjDispersionPSlider.setUnits("m");
			ivjDispersionPSlider.setLayoutOrientation(1);
			ivjDispersionPSlider.setFormat("%.4f");
			ivjDispersionPSlider.setTitle("D'");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDispersionPSlider;
}
/**
 * Return the DispersionSlider property value.
 * @return com.selbedor.gui.components.LabelledWheelswitch
 */
private com.selbedor.gui.components.LabelledWheelswitch getDispersionSlider() {
	if (ivjDispersionSlider == null) {
		try {
			ivjDispersionSlider = new com.selbedor.gui.components.LabelledWheelswitch();
			ivjDispersionSlider.setEnhanced(false);
			ivjDispersionSlider.setName("DispersionSlider");
			ivjDispersionSlider.setUnits("m");
			ivjDispersionSlider.setLayoutOrientation(1);
			ivjDispersionSlider.setFormat("%.4f");
			ivjDispersionSlider.setTitle("D");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDispersionSlider;
}
/**
 * Getter for the marker.
 */
public Marker getMarker()
{
	return marker;
}
/**
 * Return the MatchCheckBox property value.
 * @return javax.swing.JCheckBox
 */
private javax.swing.JCheckBox getMatchCheckBox() {
	if (ivjMatchCheckBox == null) {
		try {
			ivjMatchCheckBox = new javax.swing.JCheckBox();
			ivjMatchCheckBox.setName("MatchCheckBox");
			ivjMatchCheckBox.setText("Match");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMatchCheckBox;
}
/**
 * Return the NameLabel property value.
 * @return javax.swing.JLabel
 */
private javax.swing.JLabel getNameLabel() {
	if (ivjNameLabel == null) {
		try {
			ivjNameLabel = new javax.swing.JLabel();
			ivjNameLabel.setName("NameLabel");
			// Shown only until init replaces it with the marker name; destroy clears it to an
			// empty string.
			ivjNameLabel.setText("MARKER_01");
			ivjNameLabel.setForeground(java.awt.Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNameLabel;
}
/**
 * Prints the given exception to stdout.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

	// Nothing is rethrown, so every caller continues after the trace is printed to standard
	// output.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}
public void inconsistentData(DataBushEvent e) {}
/**
 * Allocates label with the name of the given marker and sets the data bush
 * listener for the given marker to this class.
 * @param newMarker marker which information and optics is manipulated through this label
 * @param enableMatching enables the match checkbox on the pane
 * @param manipulator machine functions manipulator
 */
public void init(Marker newMarker, boolean enableMatching, MachineFunctionsManipulator manipulator) {
	// Precondition: newMarker and its owner are non-null, since both are dereferenced at once.
	marker=newMarker;
	info=marker.getOwner().getDataBushInfo();
	mfm=manipulator;
	getNameLabel().setText(marker.getName());
	marker.getOwner().addDataBushListener(this);
	setEnabledSliders(true);
	setMatchingEnabled(enableMatching);
	// Runs last so the controls are enabled when their values are set. setDataToSliders stores the
	// values in last before it sets the controls, so the resulting value events find no change and
	// write nothing back.
	setDataToSliders();
}
/**
 * Registers the event handler on the sliders and the match checkbox.
 */
private void initConnections() throws java.lang.Exception {
	// Each getter call here also creates its component if needed; initialize calls this after all
	// components have been added.
	getBetaXSlider().addPropertyChangeListener(ivjEventHandler);
	getBetaZSlider().addPropertyChangeListener(ivjEventHandler);
	getAlphaXSlider().addPropertyChangeListener(ivjEventHandler);
	getAlphaZSlider().addPropertyChangeListener(ivjEventHandler);
	getDispersionSlider().addPropertyChangeListener(ivjEventHandler);
	getDispersionPSlider().addPropertyChangeListener(ivjEventHandler);
	getMatchCheckBox().addActionListener(ivjEventHandler);
}
/**
 * Lays out the components and initializes connections.
 */
private void initialize() {
	try {
		setName("MarkerControlPane");
		setPreferredSize(new java.awt.Dimension(646, 38));
		setBorder(new javax.swing.border.EtchedBorder());
		setLayout(new java.awt.GridBagLayout());
		setSize(870, 42);

		// The layout is one row: the name label in column 0, the six controls in columns 1 to 6
		// and the checkbox in column 7. The controls have weightx 1.0 and fill BOTH, so they share
		// any extra width equally. The label and checkbox have no weight and stay at their
		// preferred size.
		java.awt.GridBagConstraints constraintsBetaXSlider = new java.awt.GridBagConstraints();
		constraintsBetaXSlider.gridx = 1; constraintsBetaXSlider.gridy = 0;
		constraintsBetaXSlider.fill = java.awt.GridBagConstraints.BOTH;
		constraintsBetaXSlider.weightx = 1.0;
		constraintsBetaXSlider.weighty = 1.0;
		constraintsBetaXSlider.insets = new java.awt.Insets(0, 2, 0, 2);
		add(getBetaXSlider(), constraintsBetaXSlider);

		java.awt.GridBagConstraints constraintsNameLabel = new java.awt.GridBagConstraints();
		constraintsNameLabel.gridx = 0; constraintsNameLabel.gridy = 0;
		constraintsNameLabel.insets = new java.awt.Insets(2, 6, 2, 6);
		add(getNameLabel(), constraintsNameLabel);

		java.awt.GridBagConstraints constraintsBetaZSlider = new java.awt.GridBagConstraints();
		constraintsBetaZSlider.gridx = 2; constraintsBetaZSlider.gridy = 0;
		constraintsBetaZSlider.fill = java.awt.GridBagConstraints.BOTH;
		constraintsBetaZSlider.weightx = 1.0;
		constraintsBetaZSlider.weighty = 1.0;
		constraintsBetaZSlider.insets = new java.awt.Insets(0, 2, 0, 2);
		add(getBetaZSlider(), constraintsBetaZSlider);

		java.awt.GridBagConstraints constraintsAlphaXSlider = new java.awt.GridBagConstraints();
		constraintsAlphaXSlider.gridx = 3; constraintsAlphaXSlider.gridy = 0;
		constraintsAlphaXSlider.fill = java.awt.GridBagConstraints.BOTH;
		constraintsAlphaXSlider.weightx = 1.0;
		constraintsAlphaXSlider.weighty = 1.0;
		constraintsAlphaXSlider.insets = new java.awt.Insets(0, 2, 0, 2);
		add(getAlphaXSlider(), constraintsAlphaXSlider);

		java.awt.GridBagConstraints constraintsAlphaZSlider = new java.awt.GridBagConstraints();
		constraintsAlphaZSlider.gridx = 4; constraintsAlphaZSlider.gridy = 0;
		constraintsAlphaZSlider.fill = java.awt.GridBagConstraints.BOTH;
		constraintsAlphaZSlider.weightx = 1.0;
		constraintsAlphaZSlider.weighty = 1.0;
		constraintsAlphaZSlider.insets = new java.awt.Insets(0, 2, 0, 2);
		add(getAlphaZSlider(), constraintsAlphaZSlider);

		java.awt.GridBagConstraints constraintsDispersionSlider = new java.awt.GridBagConstraints();
		constraintsDispersionSlider.gridx = 5; constraintsDispersionSlider.gridy = 0;
		constraintsDispersionSlider.fill = java.awt.GridBagConstraints.BOTH;
		constraintsDispersionSlider.weightx = 1.0;
		constraintsDispersionSlider.weighty = 1.0;
		constraintsDispersionSlider.insets = new java.awt.Insets(0, 2, 0, 2);
		add(getDispersionSlider(), constraintsDispersionSlider);

		java.awt.GridBagConstraints constraintsDispersionPSlider = new java.awt.GridBagConstraints();
		constraintsDispersionPSlider.gridx = 6; constraintsDispersionPSlider.gridy = 0;
		constraintsDispersionPSlider.fill = java.awt.GridBagConstraints.BOTH;
		constraintsDispersionPSlider.weightx = 1.0;
		constraintsDispersionPSlider.weighty = 1.0;
		constraintsDispersionPSlider.insets = new java.awt.Insets(0, 2, 0, 2);
		add(getDispersionPSlider(), constraintsDispersionPSlider);

		java.awt.GridBagConstraints constraintsMatchCheckBox = new java.awt.GridBagConstraints();
		constraintsMatchCheckBox.gridx = 7; constraintsMatchCheckBox.gridy = 0;
		constraintsMatchCheckBox.insets = new java.awt.Insets(4, 4, 4, 4);
		add(getMatchCheckBox(), constraintsMatchCheckBox);
		// Listeners are attached only after all components exist and have been laid out.
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// This runs outside the try, so the controls end up disabled even if layout failed part way. A
	// pane built with the no-argument constructor stays inert until init.
	setEnabledSliders(false);
	getMatchCheckBox().setEnabled(false);
}
/**
 * Is matching button active.
 * @return boolean
 */
public boolean isMatchingEnabled() {
	return matchingEnabled;
}
/**
 * Refreshes the sliders from the own marker or copies the data from the matching marker.
 */
public void machineFunctionsChanged(DataBushEvent e) {
	// Dispatch is by event source. Events from the marker's own owner refresh the controls from
	// info. Any other source is treated as the match marker's owner, and its values are copied
	// into info. If both markers share one owner, the first branch wins.
	if(e.getSource()==marker.getOwner())
		setDataToSliders();
	else if(e.getSource()==matchMarker.getOwner())
		setDataFromMatch();
}
/**
 * Shows an empty pane in a frame.
 */
public static void main(java.lang.String[] args) {
	// Stand-alone demo that shows an unbound, disabled pane in a frame and exits the JVM when the
	// window closes.
	try {
		javax.swing.JFrame frame = new javax.swing.JFrame();
		MarkerControlPane aMarkerControlPane;
		aMarkerControlPane = new MarkerControlPane();
		frame.setContentPane(aMarkerControlPane);
		frame.setSize(aMarkerControlPane.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.show();
		// Insets are only known once the frame is shown. Adding them afterwards grows the frame so
		// that its content area keeps the pane's own size.
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
public void rfChanged(DataBushEvent e) {}
/**
 * Fetches data to this class from the matching marker.
 */
public void setDataFromMatch() {
	// Without a match marker there is nothing to copy; matchInfo is set together with matchMarker
	// in startMatch.
	if(matchMarker==null)return;

	// Exact comparison of all six match values against last; the block runs if any one differs. A
	// NaN never equals itself, so a NaN value makes it run on every call.
	if(        last[0]!=matchInfo.getBeta().x()
			|| last[1]!=matchInfo.getBeta().z()
			|| last[2]!=matchInfo.getAlpha().x()
			|| last[3]!=matchInfo.getAlpha().z()
			|| last[4]!=matchInfo.getDispersion().d()
			|| last[5]!=matchInfo.getDispersion().dp()
  )
	{
  	// last is updated before info and the controls are set. The value events raised by
  	// setLastDataToSliders then find the control equal to last and return, so only the single
  	// updateLinearOptics below runs. For example, when beta X of the match moves from 10.0 to
  	// 10.5, last[0] becomes 10.5, info gets setBeta(10.5, last[1]), and setToDataBushBx returns
  	// early.
  	last[0]=matchInfo.getBeta().x();
  	last[1]=matchInfo.getBeta().z();
  	last[2]=matchInfo.getAlpha().x();
  	last[3]=matchInfo.getAlpha().z();
  	last[4]=matchInfo.getDispersion().d();
  	last[5]=matchInfo.getDispersion().dp();
		// just copy the data to info
		info.setBeta(last[0], last[1]);
		info.setAlpha(last[2], last[3]);
		info.setDispersion(last[4],last[5]);

		setLastDataToSliders();
		try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
	}
}
/**
 * Fetches data to sliders from this class info, which is automatically updated when
 * the data bush info changes.
 */
public void setDataToSliders() {
	// Requires info, so it may only be called after init. It updates last and the controls only
	// when at least one of the six info values differs from the cache.
	if( // don't change if there are no changes
			      last[0]!=info.getBeta().x()
			   || last[1]!=info.getBeta().z()
			   || last[2]!=info.getAlpha().x()
			   || last[3]!=info.getAlpha().z()
			   || last[4]!=info.getDispersion().d()
			   || last[5]!=info.getDispersion().dp()
  ) {
  	last[0]=info.getBeta().x();
  	last[1]=info.getBeta().z();
  	last[2]=info.getAlpha().x();
  	last[3]=info.getAlpha().z();
  	last[4]=info.getDispersion().d();
  	last[5]=info.getDispersion().dp();

		setLastDataToSliders();
	}
}
/**
 * Enables/disables sliders.
 * @param e true - enabled; false - disabled
 */
private void setEnabledSliders(boolean e) {
	// Covers the six value controls; the match checkbox is enabled separately.
	getBetaXSlider().setEnabled(e);
	getBetaZSlider().setEnabled(e);
	getAlphaXSlider().setEnabled(e);
	getAlphaZSlider().setEnabled(e);
	getDispersionPSlider().setEnabled(e);
	getDispersionSlider().setEnabled(e);
}
/**
 * Sets values last[] to the sliders.
 */
private final void setLastDataToSliders() {
	// Each setValue can raise a "value" change that reaches a setToDataBush method. Callers store
	// these values in last first, so that method returns early as long as getValue returns the
	// value just set.
	getBetaXSlider ().setValue(last[0]);
	getBetaZSlider ().setValue(last[1]);
	getAlphaXSlider ().setValue(last[2]);
	getAlphaZSlider ().setValue(last[3]);
	getDispersionSlider().setValue(last[4]);
	getDispersionPSlider().setValue(last[5]);
}
/**
 * Sets matching button active.
 * @param newMatchingEnabled boolean
 */
public void setMatchingEnabled(boolean newMatchingEnabled) {
	this.matchingEnabled=newMatchingEnabled;
	getMatchCheckBox().setEnabled(matchingEnabled);
	// When matching is off, the checkbox is hidden as well as disabled, so the pane shows only the
	// name and the six controls.
	getMatchCheckBox().setVisible(matchingEnabled);
}
/**
 * Transfers the data to (the marker of) databush.
 */
public void setToDataBushAx(){
	// This early return is what breaks the loop from setLastDataToSliders back into the info, and
	// it also drops repeated events carrying the same value.
	if(last[2]==getAlphaXSlider().getValue())return;
	// The assignment inside the argument stores the new value in last before setAlpha runs, and
	// the Z value is passed unchanged. For example, with last[2]=0.5, last[3]=-0.2 and the control
	// at 0.7, the call is setAlpha(0.7, -0.2).
	info.setAlpha(last[2]=getAlphaXSlider().getValue(),last[3]);
	// Recomputes optics from the edited info; a failure is printed and the new value stays both in
	// last and in info.
	try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
}
/**
 * Transfers the data to (the marker of) databush.
 */
public void setToDataBushAz(){
	// Same pattern for alpha Z: X is passed unchanged from last[2].
	if(last[3]==getAlphaZSlider().getValue())return; 
	info.setAlpha(last[2],last[3]=getAlphaZSlider().getValue());
	try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
}
/**
 * Transfers the data to (the marker of) databush.
 */
public void setToDataBushBx(){ 
	// Beta writes follow the alpha pattern, with slots 0 and 1 of last as the X and Z pair.
	if(last[0]==getBetaXSlider().getValue())return;
	info.setBeta(last[0]=getBetaXSlider().getValue(),last[1]);
	try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
}
/**
 * Transfers the data to (the marker of) databush.
 */
public void setToDataBushBz(){ 
	if(last[1]==getBetaZSlider().getValue())return;
	info.setBeta(last[0],last[1]=getBetaZSlider().getValue());
	try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
}
/**
 * Transfers the data to (the marker of) databush.
 */
public void setToDataBushD() { 
	// D and D' are written as a pair, so each dispersion method passes the other slot (last[5] or
	// last[4]) unchanged.
	if( last[4]==getDispersionSlider().getValue())return;
	info.setDispersion(last[4]=getDispersionSlider().getValue(),last[5]);
	try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
}
/**
 * Transfers the data to (the marker of) databush.
 */
public void setToDataBushDp(){ 
	if(last[5]==getDispersionPSlider().getValue())return;
	info.setDispersion(last[4],last[5]=getDispersionPSlider().getValue());
	try{info.updateLinearOptics();}catch(Exception e){handleException(e);}
}
/**
 * Starts matching the machine function to the one corresponding to the interested
 * phase space.
 */
public void startMatch()
{
	// Does nothing when the checkbox is not meant to be active, even if an action event still
	// arrives.
	if(!matchingEnabled)return;
	// The controls are disabled before the lookup. After a successful match they stay disabled,
	// because from then on the values follow the match marker.
	getMatchCheckBox().setEnabled(false);
	setEnabledSliders(false);
	
	// A null result means there is no match, which is handled in the else branch.
	matchMarker=mfm.getMatchFor(marker);

	if(matchMarker!=null) 
	{		
		matchInfo=matchMarker.getOwner().getDataBushInfo();
	  // Values are copied once before registering, so the pane shows the match at once instead of
	  // waiting for the first event.
	  setDataFromMatch();
		matchMarker.getOwner().addDataBushListener(this);
	}
	else
	{
		// With no match the pane reverts to manual editing: the checkbox is unchecked and all
		// controls become active again.
		getMatchCheckBox().setSelected(false);
		setEnabledSliders(true);
		getMatchCheckBox().setEnabled(true);
	}
}
public void statusChanged(DataBushEvent e) {}
}
