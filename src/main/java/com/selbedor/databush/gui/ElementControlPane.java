/*
 * One-row Swing panel that controls one power supply and, through a combo box, one of the magnets
 * it drives. init binds the power supply, fills the combo and enables the controls. Picking a
 * magnet calls setMagnet, which sets the title, units, range and format of the field wheelswitch
 * for that magnet type. Turning a wheelswitch writes to the power supply or magnet, and
 * fieldChanged events from the owning DataBush push values back. The setting flag and the
 * lastCurrent/lastField values keep these two directions from echoing each other, and destroy
 * undoes init.
 */
package com.selbedor.databush.gui;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

/**
 * Registered as a DataBush listener, but only fieldChanged does work; the other callbacks are
 * empty.
 */
public class ElementControlPane extends javax.swing.JPanel implements com.selbedor.databush.DataBushListener, com.selbedor.databush.gui.Destroyable {
	private javax.swing.JComboBox magnetComboBox;
	private com.selbedor.gui.components.LabelledWheelswitch magneticField;
	private com.selbedor.gui.components.LabelledWheelswitch psCurrent;
	private javax.swing.JLabel psNameLabel;
	private com.selbedor.databush.PowerSupply powerSupply;

	/**
	 * Last current, energy and field shown or sent; each setter skips a value equal to its last
	 * one, and all start at Double.MIN_VALUE as a not-yet-seen marker. lastCurrent and lastField
	 * are shared by the write-to-device and write-to-display paths, so a value the user just sent
	 * is not written back to its wheelswitch.
	 */
	private double lastCurrent=Double.MIN_VALUE,lastEnergy=Double.MIN_VALUE,lastField=Double.MIN_VALUE;
	
	private com.selbedor.databush.MagnetElement magnet;
    
	/**
	 * Step of the current's last shown decimal, recomputed in init from the current format.
	 */
	private double precision = 0.0001;	// default value
	
	private com.selbedor.databush.utilities.ValueControl valueControl=new com.selbedor.databush.utilities.ValueControl();
	
	// true while the wheelswitches are updated from the model, so their change events are ignored
	private boolean setting = false;
	
	public static final int CURRENT = 0;
	public static final int FIELD = 1;

	/**
	 * Selection state set by setSelected: slider is CURRENT or FIELD and indexes sliderColor,
	 * digipot is LEFT or RIGHT and indexes selectedColor; both stay NONE until then.
	 */
	private boolean selected = false;
	public static final int RIGHT = 0;
	public static final int LEFT = 1;
	private int slider = NONE;
	public static final int NONE = -1;
	private int digipot = NONE;
	
	private Color[] selectedColor = new Color[]{
		new Color(184,104,104),
		new Color(104,104,184)
	};
	/**
	 * Captured after initialize and put back on the wheelswitches when the pane is deselected.
	 */
	private Color defaultBackground;
	private Color[] sliderColor = new Color[]{
		new Color(204,104,104),
		new Color(104,104,204)
	};
	
	public ElementControlPane() {
		super();
		initialize();
	}
	/**
	 * Builds the panel and binds it to the given power supply at once; exceptions from init reach
	 * the caller.
	 */
	public ElementControlPane(com.selbedor.databush.PowerSupply newPowerSupply) throws com.selbedor.databush.ControlSystemException, com.selbedor.datatypes.DataExchangeException {
		super();
		initialize();
		init(newPowerSupply);
	}
	public void beamChanged(com.selbedor.databush.DataBushEvent e) {}
    
	/**
	 * Routes combo selection changes to the magnet setter and wheelswitch "value" changes to the
	 * device writers.
	 */
	class EventHandler implements java.awt.event.ItemListener, java.beans.PropertyChangeListener {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			if (e.getSource() == ElementControlPane.this.getMagnetComboBox()) 
				handleMagnetComboBoxItemChange(e);

		}
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// A user change of the current goes to the power supply; any failure is only printed.
			if (evt.getSource() == ElementControlPane.this.getPSCurrent() && evt.getPropertyName().equals("value") && !setting) {
				try {
					ElementControlPane.this.setValueToPS(ElementControlPane.this.getPSCurrent().getValue());
				} catch (Exception e) {
					ElementControlPane.this.handleException(e);
				}
			}
			if (evt.getSource() == ElementControlPane.this.getMagneticField() && evt.getPropertyName().equals("value") && !setting) {
				try {
					ElementControlPane.this.setValueToMagnet(ElementControlPane.this.getMagneticField().getValue());
				} catch (Exception e) {
					ElementControlPane.this.handleException(e);
				}
			}
		}
	};
	EventHandler eventHandler;
	
	/**
	 * Wraps the combo handler so any Throwable is printed instead of reaching the Swing event
	 * thread.
	 */
	private void handleMagnetComboBoxItemChange(java.awt.event.ItemEvent event) {
		try {
			this.magnetComboBox_ItemStateChanged(event);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
    
	/**
	 * Disables the controls first so no user edits arrive during teardown, then unregisters from
	 * the DataBush that init registered with. The combo handler acts only on SELECTED events, so
	 * emptying the combo after powerSupply is nulled does not call setMagnet.
	 */
	public void destroy() {
		setEnabledControls(false);
		if (powerSupply != null) 
			powerSupply.getOwner().removeDataBushListener(this);
		powerSupply = null;
		magnet = null;
		getPSNameLabel().setText("");
		getMagnetComboBox().removeAllItems();
	}
	/**
	 * Re-reads the current and the selected magnet's value on each field change; equal values are
	 * dropped by the lastCurrent/lastField checks.
	 */
	public void fieldChanged(com.selbedor.databush.DataBushEvent e) {
		setValueToCurrentSlider(powerSupply.getCurrent());
		setValueToMagnetSlider();
	}

	private JLabel arrowLabel = null;
	
	private JLabel getArrowLabel() {
		if (arrowLabel == null) {
			try {
				arrowLabel = new JLabel();
				arrowLabel.setName("ArrowLabel");
				arrowLabel.setFont(new java.awt.Font("Arial", 1, 48));
				arrowLabel.setText("");
				arrowLabel.setForeground(new java.awt.Color(85,84,255));
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return arrowLabel;
	}
	public int getDigipot() {
		return digipot;
	}
	public com.selbedor.databush.MagnetElement getMagnet() {
		return magnet;
	}

	private javax.swing.JComboBox getMagnetComboBox() {
		if (magnetComboBox == null) {
			try {
				magnetComboBox = new javax.swing.JComboBox();
				magnetComboBox.setName("MagnetComboBox");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return magnetComboBox;
	}

	/**
	 * Field wheelswitch; these quadrupole-style defaults stand until setMagnet sets title, units,
	 * range and format for the chosen magnet type.
	 */
	private com.selbedor.gui.components.LabelledWheelswitch getMagneticField() {
		if (magneticField == null) {
			try {
				magneticField = new com.selbedor.gui.components.LabelledWheelswitch();
				magneticField.setEnhanced(false);
				magneticField.setName("MagneticFieldSlider");
				magneticField.setTitle("k");
				magneticField.setUnits("1/m");
				magneticField.setFormat("%+5.4f");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return magneticField;
	}
	public com.selbedor.databush.PowerSupply getPowerSupply() {
		return powerSupply;
	}
	private com.selbedor.gui.components.LabelledWheelswitch getPSCurrent() {
		if (psCurrent == null) {
			try {
				psCurrent = new com.selbedor.gui.components.LabelledWheelswitch();
				psCurrent.setEnhanced(false);
				psCurrent.setTitle("Current");
				psCurrent.setName("PSCurrentSlider");
				psCurrent.setUnits("A");
				psCurrent.setTitle("Current");
				psCurrent.setFormat("%+5.2f");
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return psCurrent;
	}
	/**
	 * Shows a placeholder name until init sets the power supply name; destroy blanks it.
	 */
	private javax.swing.JLabel getPSNameLabel() {
		if (psNameLabel == null) {
			try {
				psNameLabel = new javax.swing.JLabel();
				psNameLabel.setName("PSNameLabel");
				psNameLabel.setText("PS_SR.01");
				psNameLabel.setForeground(java.awt.Color.black);
			} catch (java.lang.Throwable exc) {
				handleException(exc);
			}
		}
		return psNameLabel;
	}
	public int getSlider() {
		return slider;
	}
	/**
	 * Prints to standard output only; the caller carries on afterwards.
	 */
	private void handleException(java.lang.Throwable exception)
	{
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}
	public void inconsistentData(com.selbedor.databush.DataBushEvent e) {}
	/**
	 * Expects a non-null power supply and a new or destroyed pane, since items are only appended
	 * to the combo. Registers with the owner DataBush before reading values so later field changes
	 * reach fieldChanged.
	 */
	public void init(com.selbedor.databush.PowerSupply newPowerSupply) throws com.selbedor.databush.ControlSystemException, com.selbedor.datatypes.DataExchangeException 
	{
		powerSupply = newPowerSupply;
		
		powerSupply.getOwner().addDataBushListener(this);
		
		getPSCurrent().setMinimum(powerSupply.getMinCurrent());
		getPSCurrent().setMaximum(powerSupply.getMaxCurrent());
		
		// The device's own format replaces the default only while it is connected.
		if (powerSupply.isConnected())
			getPSCurrent().setFormat(powerSupply.getCurrentServer().getCharacteristic("format").toString());
			
		setValueToCurrentSlider(powerSupply.getCurrent());
		getPSNameLabel().setText(powerSupply.getName());
		
		// Derives precision from the digit after the dot: for "%+5.2f" the dot is at index 3, the
		// digit is 2, so precision = 10^(-1-2) = 0.001. Only one digit is read.
		int i = getPSCurrent().getFormat().indexOf('.');
		if (i > 0)
		{
			precision = Math.pow(10, -1-Integer.valueOf(String.valueOf(getPSCurrent().getFormat().charAt(i+1))).intValue());
		}

		com.selbedor.databush.MagnetIterator m = powerSupply.getDependingMagnets().elementIterator();
		StringBuffer b = new StringBuffer();
		com.selbedor.util.PrintfFormat format = new com.selbedor.util.PrintfFormat("%.2f");
		// Each item is the magnet index padded to two characters, a space, the position in %.2f
		// right-aligned by up to two leading spaces, a space and the name; index 3, position 5.5,
		// name QF gives "3    5.50 QF". Item order follows the iterator, and
		// magnetComboBox_ItemStateChanged maps a selected index back to a magnet by that order.
		while (m.hasNext())
		{
			com.selbedor.databush.MagnetElement mag = m.next();
			
			b.append(mag.getIndex());
			while (b.length()<2) b.append(" ");
			b.append(" ");
			//21.23 BPM_BT1.01
			if (mag.getPosition() < 100) b.append(" ");
			if (mag.getPosition() < 10) b.append(" ");
			b.append(format.sprintf(mag.getPosition()));
			b.append(" ");
			b.append(mag.getName());
			// Adding the first item to the empty combo also selects it, which fires SELECTED and
			// calls setMagnet for that magnet.
			getMagnetComboBox().addItem(b.toString());
			// The buffer is reused, so it is emptied after each item.
			b.delete(0, b.length());
		}
		setEnabledControls(true);
	}
	/**
	 * Hooks up the shared handler; called from initialize once all components exist.
	 */
	private void initConnections() throws java.lang.Exception {
		
		getMagnetComboBox().addItemListener(eventHandler);
		
		getPSCurrent().addPropertyChangeListener(eventHandler);
		getMagneticField().addPropertyChangeListener(eventHandler);
	}
	/**
	 * Lays out one row of GridBag cells: name label at x=1, current wheelswitch at x=2, magnet
	 * combo at x=3, field wheelswitch at x=4. Controls start disabled until init binds a power
	 * supply.
	 */
	private void initialize() {
		try {
			eventHandler = new EventHandler();
			setName("ElementControlPane");
			setPreferredSize(new java.awt.Dimension(540, 42));
			setBorder(new javax.swing.border.EtchedBorder());
			setLayout(new GridBagLayout());
			setSize(571, 42);
			setMinimumSize(new java.awt.Dimension(540, 42));
			java.awt.GridBagConstraints constraintsPSNameLabel = new java.awt.GridBagConstraints();
			constraintsPSNameLabel.gridx = 1; constraintsPSNameLabel.gridy = 0;
			constraintsPSNameLabel.weighty = 1.0;
			constraintsPSNameLabel.weightx = 1.0;
			constraintsPSNameLabel.insets = new java.awt.Insets(2,
				0,
				2,
				4);
			add(getPSNameLabel(), constraintsPSNameLabel);

			java.awt.GridBagConstraints constraintsPSCurrentSlider = new java.awt.GridBagConstraints();
			constraintsPSCurrentSlider.gridx = 2; constraintsPSCurrentSlider.gridy = 0;
			constraintsPSCurrentSlider.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsPSCurrentSlider.weightx = 1.0;
			constraintsPSCurrentSlider.weighty = 1.0;
			constraintsPSCurrentSlider.insets = new java.awt.Insets(2,
				0,
				2,
				4);
			add(getPSCurrent(), constraintsPSCurrentSlider);
			java.awt.GridBagConstraints constraintsMagnetComboBox = new java.awt.GridBagConstraints();
			constraintsMagnetComboBox.gridx = 3; constraintsMagnetComboBox.gridy = 0;
			constraintsMagnetComboBox.weighty = 1.0;
			constraintsMagnetComboBox.weightx = 1.0;
			constraintsMagnetComboBox.insets = new java.awt.Insets(2,
				4,
				2,
				4);
			add(getMagnetComboBox(), constraintsMagnetComboBox);
			java.awt.GridBagConstraints constraintsMagneticFieldSlider = new java.awt.GridBagConstraints();
			constraintsMagneticFieldSlider.gridx = 4; constraintsMagneticFieldSlider.gridy = 0;
			constraintsMagneticFieldSlider.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsMagneticFieldSlider.weightx = 1.0;
			constraintsMagneticFieldSlider.weighty = 1.0;
			constraintsMagneticFieldSlider.insets = new java.awt.Insets(2,
				2,
				2,
				4);
			add(getMagneticField(), constraintsMagneticFieldSlider);
			initConnections();
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
		defaultBackground = getBackground();
		setEnabledControls(false);
	}
	public boolean isSelected() {
		return selected;
	}
	public void machineFunctionsChanged(com.selbedor.databush.DataBushEvent e) {}
	
	/**
	 * Only SELECTED is acted on, so the DESELECTED half of a change is ignored. The combo index is
	 * used as the position in getDependingMagnets.
	 */
	public void magnetComboBox_ItemStateChanged(java.awt.event.ItemEvent itemEvent) {
		if (itemEvent.getStateChange() == java.awt.event.ItemEvent.SELECTED)
		{
			setMagnet(powerSupply.getDependingMagnets().get(getMagnetComboBox().getSelectedIndex()));
		}
	}
	/**
	 * Shows an unbound pane in a frame; with no power supply every control stays disabled.
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
			ElementControlPane aElementControlPane;
			aElementControlPane = new ElementControlPane();
			frame.setContentPane(aElementControlPane);
			frame.setSize(aElementControlPane.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.show();
			java.awt.Insets insets = frame.getInsets();
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			frame.setVisible(true);
		} catch (java.lang.Throwable exception) {
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}
	public void rfChanged(com.selbedor.databush.DataBushEvent e) {}
	public void setEnabledControls(boolean enable)
	{
		getPSCurrent().setEnabled(enable);
		getMagnetComboBox().setEnabled(enable);
		getMagneticField().setEnabled(enable);
	}
	
	/**
	 * Ignores magnets driven by another power supply. Changing the selected index fires SELECTED,
	 * which leads to setMagnet; choosing the index already selected fires nothing.
	 */
	public void selectMagnet(com.selbedor.databush.CalibratedMagnet magnet) {
		if (!powerSupply.equals(magnet.getPSHandle())) return;
		getMagnetComboBox().setSelectedIndex(powerSupply.getDependingMagnets().indexOf(magnet));
	}
    
	/**
	 * The range is applied only when min and max differ, so equal bounds leave the previous range.
	 * A DataExchangeException while reading bounds or format is printed, and the wheelswitch is
	 * still filled with the magnet's value.
	 */
	private void setMagnet(com.selbedor.databush.MagnetElement newMagnet)
	{
		magnet = newMagnet;
		
		try {
			if (magnet instanceof com.selbedor.databush.AbstractBending) {
				getMagneticField().setTitle("B");
				getMagneticField().setUnits("T");
				
				double min = ((com.selbedor.databush.AbstractBending)magnet).getMinDipoleField();
				double max = ((com.selbedor.databush.AbstractBending)magnet).getMaxDipoleField();
				if (min != max) {
					getMagneticField().setMaximum(max);
					getMagneticField().setMinimum(min);
				}
				if (((com.selbedor.databush.CalibratedMagnet)magnet).isConnected())
					getMagneticField().setFormat(((com.selbedor.databush.AbstractBending)magnet).getFieldServer().getCharacteristic("format").toString());
			} else if (magnet instanceof com.selbedor.databush.Quadrupole) {
				getMagneticField().setTitle("k");
				getMagneticField().setUnits("1/m");
				
				double max = ((com.selbedor.databush.Quadrupole)magnet).getMaxQuadrupoleStrength();
				double min = ((com.selbedor.databush.Quadrupole)magnet).getMinQuadrupoleStrength();
				if (min != max) {
					getMagneticField().setMaximum(max);
					getMagneticField().setMinimum(min);
				}
				if (((com.selbedor.databush.CalibratedMagnet)magnet).isConnected())
					getMagneticField().setFormat(((com.selbedor.databush.Quadrupole)magnet).getFieldServer().getCharacteristic("format").toString());
			} else if (magnet instanceof com.selbedor.databush.AbstractCorrector) {
				getMagneticField().setTitle("angle");
				getMagneticField().setUnits("mrad");
				
				double max = ((com.selbedor.databush.AbstractCorrector)magnet).getMaxAngle();
				double min = ((com.selbedor.databush.AbstractCorrector)magnet).getMinAngle();
				if (min != max) {
					getMagneticField().setMaximum(max);
					getMagneticField().setMinimum(min);
				}
				if (((com.selbedor.databush.CalibratedMagnet)magnet).isConnected())
					getMagneticField().setFormat(((com.selbedor.databush.AbstractCorrector)magnet).getFieldServer().getCharacteristic("format").toString());
			}			
		}
		catch (com.selbedor.datatypes.DataExchangeException e)
		{
			e.printStackTrace();
		}
		
		setValueToMagnetSlider();
	}
	/**
	 * Skips when the energy equals the last one seen; lastEnergy is not reset when the magnet
	 * changes, as setMagnet sets the range itself.
	 */
	private void setMagnetMinMax(double energy)
	{
		if (magnet == null) return;
		if (energy == lastEnergy) return;
		lastEnergy = energy;
		
		if (magnet instanceof com.selbedor.databush.AbstractBending){
			try {
				getMagneticField().setMinimum(((com.selbedor.databush.AbstractBending)magnet).getMinDipoleField());
				getMagneticField().setMaximum(((com.selbedor.databush.AbstractBending)magnet).getMaxDipoleField());				
			}catch (Exception e) {
				handleException(e);
			}
		}else if (magnet instanceof com.selbedor.databush.Quadrupole){
			try {
				getMagneticField().setMinimum(((com.selbedor.databush.Quadrupole)magnet).getMinQuadrupoleStrength());
				getMagneticField().setMaximum(((com.selbedor.databush.Quadrupole)magnet).getMaxQuadrupoleStrength());				
			}catch (Exception e) {
				handleException(e);
			}
		}else if (magnet instanceof com.selbedor.databush.AbstractCorrector){
			try {
				getMagneticField().setMinimum(((com.selbedor.databush.AbstractCorrector)magnet).getMinAngle());
				getMagneticField().setMaximum(((com.selbedor.databush.AbstractCorrector)magnet).getMaxAngle());				
			}catch (Exception e) {
				handleException(e);
			}
		}
	}
	/**
	 * While selected the arrow reads "<" for LEFT and ">" otherwise. The wheelswitch that is the
	 * chosen slider gets sliderColor[slider], the other gets selectedColor[digipot]; e.g.
	 * slider=FIELD, digipot=RIGHT gives current selectedColor[0] and field sliderColor[1].
	 * Deselecting restores defaultBackground.
	 */
	public void setSelected(boolean newSelected, int slider, int digipot) {
		selected = newSelected;
		this.slider = slider;
		this.digipot = digipot;
		getArrowLabel().setText(selected ? digipot == LEFT ? "<" : ">" : "");
		
		getPSCurrent().setBackground(selected? slider == CURRENT ? sliderColor[slider] : selectedColor[digipot] : defaultBackground);
		getMagneticField().setBackground(selected? slider == FIELD ? sliderColor[slider] : selectedColor[digipot] : defaultBackground);

	}
	/**
	 * setting is raised around setValue so the resulting property change is not sent back to the
	 * power supply.
	 */
	private void setValueToCurrentSlider(double val) {
		if (val == lastCurrent) return;
		lastCurrent = val;
		setting = true;
		getPSCurrent().setValue(val);
		setting = false;
	}
	/**
	 * Dipoles and quadrupoles trigger a linear-optics update after the write, while a corrector
	 * returns before it. For any other type nothing is written but the optics update still runs.
	 */
	public void setValueToMagnet(double fieldValue) throws com.selbedor.databush.PackedDBException {
		if (magnet == null) return;
		if (lastField == fieldValue) return;
		lastField = fieldValue;
		if (magnet instanceof com.selbedor.databush.AbstractBending){
			com.selbedor.databush.AbstractBending b = (com.selbedor.databush.AbstractBending)magnet;
			b.setDipoleField(fieldValue);
		}else if (magnet instanceof com.selbedor.databush.Quadrupole){
			com.selbedor.databush.Quadrupole b = (com.selbedor.databush.Quadrupole)magnet;
			b.setQuadrupoleStrength(fieldValue);
		}else if (magnet instanceof com.selbedor.databush.AbstractCorrector){
			com.selbedor.databush.AbstractCorrector b = (com.selbedor.databush.AbstractCorrector)magnet;
			b.setAngle(fieldValue);	
			return;
		}
		try {
			magnet.getOwner().getDataBushInfo().updateLinearOptics();
		} catch (com.selbedor.databush.DataBushException e) {
			handleException(e);
		}
	}
	/**
	 * Refreshes the range for the current energy, then reads the value matching the magnet type;
	 * NaN for any other type leaves the wheelswitch unchanged.
	 */
	private void setValueToMagnetSlider() {
		if (magnet == null) return;
		setMagnetMinMax(magnet.getOwner().getDataBushInfo().getEnergy());
		
		double val = Double.NaN;
		
		if (magnet instanceof com.selbedor.databush.AbstractBending)
			val = ((com.selbedor.databush.AbstractBending)magnet).getDipoleField();
		else if (magnet instanceof com.selbedor.databush.Quadrupole)
			val = ((com.selbedor.databush.Quadrupole)magnet).getQuadrupoleStrength();
		else if (magnet instanceof com.selbedor.databush.AbstractCorrector)
			val = ((com.selbedor.databush.AbstractCorrector)magnet).getAngle();
		
		// Skips the value last written by setValueToMagnet or last shown here.
		if (!Double.isNaN(val) && lastField != val)
		{
			lastField = val;
			setting = true;
			getMagneticField().setValue(val);
			setting = false;
		}
	}
	/**
	 * Skips a current equal to the last one shown or sent, including one just displayed by
	 * setValueToCurrentSlider.
	 */
	public void setValueToPS(double current) {
		if (powerSupply == null) return;
		if (lastCurrent == current) return;
		lastCurrent = current;
		powerSupply.setCurrent(current);
	}
	public void statusChanged(com.selbedor.databush.DataBushEvent e) {}	
}
