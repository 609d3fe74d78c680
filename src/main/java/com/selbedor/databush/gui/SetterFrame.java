package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.PackedDBException;
import com.selbedor.gui.components.NumberField;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Frame for entering a value and passing it to a setter method of a DataBush element.
 */

public class SetterFrame extends JFrame implements ActionListener, PropertyChangeListener {
	/**
	 * Set by init(); set() calls method on target.
	 */
	private DataBushElement target;
	private Method method;
	private DataBush db;
	private JCheckBox ivjApplyCheck = null;
	private JPanel ivjButtonPanel = null;
	private FlowLayout ivjButtonPanelFlowLayout = null;
	private JPanel ivjSetterContentPane = null;
	private JButton ivjApplyButton = null;
	/**
	 * Head of the listener chain. While it is null, Apply neither sets the value nor notifies
	 * anyone.
	 */
	protected transient SetterFrameListener fieldSetterFrameListenerEventMulticaster = null;
	private JCheckBox ivjUpdateCheck = null;
/**
 * Construct a new frame with no title.
 */
public SetterFrame() {
	super();
	initialize();
}
/**
 * Construct a new frame with the specified title.
 *
 * @param title java.lang.String
 */
public SetterFrame(String title) {
	// Like the no-argument constructor, this one calls initialize(), so the content pane
	// and listeners are set up.
	super(title);
	initialize();
}
public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getApplyButton()) 
		connEtoC3(e);
}
public void addSetterFrameListener(SetterFrameListener newListener) {
	fieldSetterFrameListenerEventMulticaster = SetterFrameListenerEventMulticaster.add(fieldSetterFrameListenerEventMulticaster, newListener);
}
/**
 * connEtoC1:  (Slider1.value --> SetterFrame.slider_Value(double))
 * @param arg1 java.beans.PropertyChangeEvent
 */
private void connEtoC1(PropertyChangeEvent arg1) {
	try {
		slider_Value(getSlider1().getValue());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (ApplyButton.action.actionPerformed(java.awt.event.ActionEvent) --> SetterFrame.fireApplyButtonAction_actionPerformed())
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(ActionEvent arg1) {
	try {
		this.fireApplyButtonAction_actionPerformed(new EventObject(this));
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Sets the entered value and notifies the listeners, unless the value is not a number.
 */
protected void fireApplyButtonAction_actionPerformed(EventObject newEvent) {
	if (fieldSetterFrameListenerEventMulticaster == null) {
		return;
	}
	// NaN marks an entry that cannot be parsed; then nothing is set and no listener is told.
	if (!Double.isNaN(getValue()))
	{
		set(getValue()); // set it
		// Listeners are notified even if the reflective call failed, because set() handles its own
		// exceptions.
		fieldSetterFrameListenerEventMulticaster.applyButtonAction_actionPerformed(newEvent);						
	}
}
/**
 * Return the ApplyButton property value.
 * @return javax.swing.JButton
 */

private JButton getApplyButton() {
	if (ivjApplyButton == null) {
		try {
			ivjApplyButton = new JButton();
			ivjApplyButton.setName("ApplyButton");
			ivjApplyButton.setText("Set Value to Element");
			ivjApplyButton.setActionCommand("ApplyButton");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjApplyButton;
}
/**
 * Return the ApplyCheck property value.
 * @return javax.swing.JCheckBox
 */

private JCheckBox getApplyCheck() {
	if (ivjApplyCheck == null) {
		try {
			ivjApplyCheck = new JCheckBox();
			ivjApplyCheck.setName("ApplyCheck");
			// Both check boxes start unselected, hidden and disabled, so slider-driven apply and
			// the DataBush update stay off unless code selects them.
			ivjApplyCheck.setSelected(false);
			ivjApplyCheck.setText("Apply on change");
			ivjApplyCheck.setEnabled(false);
			ivjApplyCheck.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjApplyCheck;
}
/**
 * Return the ButtonPanel property value.
 * @return javax.swing.JPanel
 */

private JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new JPanel();
			ivjButtonPanel.setName("ButtonPanel");
			ivjButtonPanel.setLayout(getButtonPanelFlowLayout());
			// The content pane has no layout manager, so each child needs explicit bounds.
			ivjButtonPanel.setBounds(6, 120, 421, 35);
			getButtonPanel().add(getApplyCheck(), getApplyCheck().getName());
			getButtonPanel().add(getUpdateCheck(), getUpdateCheck().getName());
			getButtonPanel().add(getApplyButton(), getApplyButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}
/**
 * Return the ButtonPanelFlowLayout property value.
 * @return java.awt.FlowLayout
 */

private FlowLayout getButtonPanelFlowLayout() {
	// A new layout is made on each call. Right alignment keeps the buttons at the panel's right
	// edge.
	FlowLayout ivjButtonPanelFlowLayout = null;
	try {
		ivjButtonPanelFlowLayout = new FlowLayout();
		ivjButtonPanelFlowLayout.setAlignment(FlowLayout.RIGHT);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjButtonPanelFlowLayout;
}
private JPanel getSetterContentPane() {
	if (ivjSetterContentPane == null) {
		try {
			ivjSetterContentPane = new JPanel();
			ivjSetterContentPane.setName("SetterContentPane");
			ivjSetterContentPane.setLayout(null);
			getSetterContentPane().add(getButtonPanel(), getButtonPanel().getName());
			getSetterContentPane().add(getTextComboBox1(), getTextComboBox1().getName());
			getSetterContentPane().add(getUnitsLabel(), getUnitsLabel().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSetterContentPane;
}
private SimpleSlider ivjSlider1 = null;
/**
 * Return the Slider1 property value.
 * @return SimpleSlider
 */

private SimpleSlider getSlider1() {
	if (ivjSlider1 == null) {
		try {
			ivjSlider1 = new SimpleSlider();
			ivjSlider1.setName("Slider1");
			// The slider is only listened to; it is never added to the content pane.
			ivjSlider1.setBounds(130, 337, 424, 115);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSlider1;
}
private NumberField ivjTextComboBox1 = null;
/**
 * Return the TextComboBox1 property value.
 * @return com.selbedor.gui.components.NumberField
 */

private NumberField getTextComboBox1() {
	if (ivjTextComboBox1 == null) {
		try {
			ivjTextComboBox1 = new NumberField();
			ivjTextComboBox1.setName("TextComboBox1");
			ivjTextComboBox1.setBounds(45, 46, 324, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTextComboBox1;
}
private JLabel ivjUnitsLabel = null;
/**
 * Return the UnitsLabel property value.
 * @return javax.swing.JLabel
 */

private JLabel getUnitsLabel() {
	if (ivjUnitsLabel == null) {
		try {
			ivjUnitsLabel = new JLabel();
			ivjUnitsLabel.setName("UnitsLabel");
			ivjUnitsLabel.setText("units");
			ivjUnitsLabel.setBounds(377, 52, 45, 15);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUnitsLabel;
}
/**
 * Return the UpdateCheck property value.
 * @return javax.swing.JCheckBox
 */

private JCheckBox getUpdateCheck() {
	if (ivjUpdateCheck == null) {
		try {
			ivjUpdateCheck = new JCheckBox();
			ivjUpdateCheck.setName("UpdateCheck");
			ivjUpdateCheck.setSelected(false);
			ivjUpdateCheck.setText("update DB on apply");
			ivjUpdateCheck.setEnabled(false);
			ivjUpdateCheck.setVisible(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateCheck;
}
/**
 * Returns the entered value, or NaN if it cannot be parsed.
 */
public double getValue() {
	try {
		return getTextComboBox1().getDoubleValue();
	}
	catch (NumberFormatException e)
	{
		// Callers treat NaN as "no valid value".
		return Double.NaN;
	}
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	System.out.println("SetterFrame> - UNCAUGHT EXCEPTION -");
	exception.printStackTrace(System.out);
}
public void init(DataBushElement target, Method method) {

	this.target = target;
	this.method = method;
	
	// Gives titles like "[name].setter() ::full.class.Name".
	setTitle("[" + target.getName() + "]." + method.getName() + "()" + " ::" + target.getClass().getName());
	
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	getApplyButton().addActionListener(this);
	getSlider1().addPropertyChangeListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	try {
		setName("SetterFrame");
		// Disposes only this frame and leaves the application running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(440, 185);
		setResizable(false);
		setContentPane(getSetterContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

static Class windowClass;

/**
 * main entrypoint - starts the part when it is run as an application
 * 
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	try {
		SetterFrame aSetterFrame;
			aSetterFrame = new SetterFrame();
			// attach the VisualAge window closer if it is available
			try {
				// The closer is looked up by name, so the frame still opens when that class is
				// absent; any failure here is ignored.
				Class aCloserClass = Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
				// The Window class is cached after the first lookup.
				Class[] parmTypes = { windowClass == null ? (windowClass = classForName("java.awt.Window")) : windowClass };
				Object[] parms = { aSetterFrame };
				Constructor aCtor = aCloserClass.getConstructor(parmTypes);
				aCtor.newInstance(parms);
			} catch (java.lang.Throwable exc) {
			}
		
		aSetterFrame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JFrame");
		exception.printStackTrace(System.out);
	}
}
public void propertyChange(PropertyChangeEvent evt) {
	// Only changes to the slider's "value" property can trigger an apply.
	if ((evt.getSource() == getSlider1()) && (evt.getPropertyName().equals("value")))
		connEtoC1(evt);
}
public void removeSetterFrameListener(SetterFrameListener newListener) {
	fieldSetterFrameListenerEventMulticaster = SetterFrameListenerEventMulticaster.remove(fieldSetterFrameListenerEventMulticaster, newListener);
}
/**
 * Invokes the setter method on the target element with the given value.
 * @param element double
 */
public void set(double element) {
	try {
		// The setter gets one boxed Double, so it must take a single double or Double parameter.
		Object[] par = { new Double(element) };
		// Failures from the call, including those thrown by the setter itself, are printed and not
		// passed on.
		method.invoke(target, par);
	}
	catch (Throwable e)
	{
		handleException(e);
	}
	// Runs only with UpdateCheck selected and a DataBush given through setDataBush(). It runs even
	// when the setter call failed.
	if (getUpdateCheck().isSelected() && (db != null)) {
		try {
			db.update();
		} catch (PackedDBException ex) {
			handleException(ex);
		}
	}
}
/**
 * @param newDb com.selbedor.databush.DataBush
 */
public void setDataBush(DataBush newDb) {
	db = newDb;
}
/**
 * @param u java.lang.String
 */
public void setUnit(String u) {
	getUnitsLabel().setText(u);
}
public void setValue(double d) {
	getTextComboBox1().setDoubleValue(d);
}
/**
 * Initializes the frame for the given target and setter and shows it.
 * @param target com.selbedor.databush.DataBushElement
 * @param method java.lang.reflect.Method
 */
public void show(DataBushElement target, Method method) {
	init(target, method);
	show();
}
/**
 * @param newValue double
 */
public void slider_Value(double newValue) {
	// Slider moves apply only while ApplyCheck is selected.
	if (getApplyCheck().isSelected())
		fireApplyButtonAction_actionPerformed(new EventObject(this));
}
static Class classForName(String className) {
try {
	try {
		return Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
		// Turns a missing class into an unchecked error that keeps the original as its cause.
		throw new java.lang.NoClassDefFoundError().initCause(e);
	}
} catch(Throwable classNotFoundEx) {
    // Because rethrow is declared to return an exception, the compiler sees this path end.
    throw rethrow(classNotFoundEx);
}

}
/**
 * T is erased, so the cast checks nothing at runtime. The original throwable escapes even though
 * this method declares no checked exception.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable classNotFoundEx) throws T {
    throw (T) classNotFoundEx;
}
}
