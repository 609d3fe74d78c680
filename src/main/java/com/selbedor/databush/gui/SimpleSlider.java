/*
 * Swing panel that edits one double value through a text field, a horizontal slider, step buttons
 * and zoom buttons, and keeps them all in step. The value is held between the limits minimum and
 * maximum, which may be given in either order. The slider's 0..100000 ticks cover only a visible
 * window min..max, whose width is the full range divided by scaleZoom. Changes from the slider,
 * from typing and from the step buttons all go through setValue, which clamps the value or widens
 * the limits, moves the window, writes the slider and text field, and fires a "value" property
 * change. lastTick and textChanging stop these writes from feeding back into setValue, and a
 * daemon thread tied to addNotify and removeNotify rewrites the field when woken.
 */
package com.selbedor.databush.gui;

import com.selbedor.gui.components.numberfield.DoubleDocument;
import com.selbedor.util.PrintfFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class SimpleSlider extends JPanel {
	/** Name of value property. */
	public static final String PROPERTY_VALUE = "value";

	// Visual components
	private javax.swing.JSlider ivjSlider = null;
	private javax.swing.JTextField ivjTextField = null;
	private javax.swing.JLabel ivjUnitsLabel = null;

	// Abstraction fields
	private double value = 0.0;
	/**
	 * Limits of the value; setValue keeps the value between them in either order, so maximum may
	 * lie below minimum, as with the 0 and -5 that initialize uses.
	 */
	private double minimum = 0.0;
	/**
	 * min and max bound the visible window that the slider ticks span; setScaleZoom derives them
	 * from the limits, the zoom and the value, and setValue stretches them when the value leaves
	 * them.
	 */
	private double min = 0.0;
	private double maximum = 0.0;
	private double max = 0.0;
	private String units = "";
	/**
	 * Renders the value for the text field; setFormat replaces it together with fmt, which holds
	 * the same pattern as a string for getFormat.
	 */
	private PrintfFormat format = new PrintfFormat("%.2f");

	private String fmt = "%.2f";
	IvjEventHandler ivjEventHandler;
	/**
	 * Tick last written to or read from the slider; setValueToSlider and setValueInSliderTicks
	 * both return when a tick equals it, so a programmatic knob move is not turned back into a
	 * value.
	 */
	private int lastTick = 0;
	/**
	 * Text field background while the user types; the key listener sets it and setValueToTextField
	 * resets it to white.
	 */
	private Color activeBackground = new Color(250, 250, 170);
	private javax.swing.JLabel ivjTitleLabel = null;
	private String title = "Slider";
	private String fieldTitle = new String();
	/**
	 * When true, setValue widens the limits to take an out-of-range value instead of clamping it.
	 */
	private boolean autoAdjustLimits = false;

	/**
	 * Waits on its own monitor while the panel is shown; null once it is removed. Each wake-up
	 * (notify or interrupt) copies value into the text field from this thread, not from the event
	 * thread.
	 */
	volatile Thread updater;

	/**
	 * Routes the events of all child components: action and change events are matched by their
	 * source, and document events from the text field go to textChanged.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener, javax.swing.event.ChangeListener, javax.swing.event.DocumentListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == SimpleSlider.this.getTextField())
				connEtoM1(e);
			if (e.getSource() == SimpleSlider.this.getWideButton())
				connEtoC2(e);
			if (e.getSource() == SimpleSlider.this.getNarrowButton())
				connEtoC3(e);
			if (e.getSource() == SimpleSlider.this.getDecrementButton())
				connEtoM2(e);
			if (e.getSource() == SimpleSlider.this.getIncrementButton())
				connEtoM3(e);
		};

		public void stateChanged(javax.swing.event.ChangeEvent e) {
			if (e.getSource() == SimpleSlider.this.getSlider())
				connEtoC1(e);
		};

		public void insertUpdate(javax.swing.event.DocumentEvent e) {
			textChanged();
		};

		public void removeUpdate(javax.swing.event.DocumentEvent e) {
			textChanged();
		};

		/**
		 * Attribute changes do not alter the text, so nothing is parsed here.
		 */
		public void changedUpdate(javax.swing.event.DocumentEvent e) {
		};
	};
	private Color selectedColor = Color.pink;
	private boolean selected = false;
	/**
	 * Panel background captured at the end of initialize; setSelected(false) restores it.
	 */
	private Color defaultBackground;
	private javax.swing.JButton ivjNarrowButton = null;
	private javax.swing.JButton ivjWideButton = null;
	private double minVal;
	private double maxVal;
	/**
	 * The full range length divided by this gives the window width; it is kept at 1.0 or more, and
	 * 1.0 means the window is the full range.
	 */
	private double scaleZoom = 1.0;
	/**
	 * Fraction of the visible window width moved by one increment or decrement.
	 */
	private double step = 0.01;
	private javax.swing.JButton ivjDecrementButton = null;
	private javax.swing.JButton ivjIncrementButton = null;
	private boolean debug = false;
	/** True while a text change sets the value, so the text is not written back in the notification. */
	private boolean textChanging = false;

/**
 * All set-up, including the starting limits and value, happens in initialize.
 */
public SimpleSlider() {
	super();
	initialize();
}

/**
 * Colors the panel, the slider and the four buttons; the text field and the labels keep their own
 * backgrounds.
 */
private void _setBackground(Color c) {
	setBackground(c);
	getSlider().setBackground(c);
	getIncrementButton().setBackground(c);
	getDecrementButton().setBackground(c);
	getWideButton().setBackground(c);
	getNarrowButton().setBackground(c);
}

/**
 * connEtoC1:  (Slider.change.stateChanged(javax.swing.event.ChangeEvent) --> SimpleSlider.setValueInSliderTicks(I)V)
 * @param arg1 javax.swing.event.ChangeEvent
 */
private void connEtoC1(javax.swing.event.ChangeEvent arg1) {
	// Each connEto wrapper catches any Throwable and passes it to handleException, so a failing
	// handler does not propagate out of the listener.
	try {
		this.setValueInSliderTicks(getSlider().getValue());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC2:  (WideButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleSlider.wideButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.wideButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC3:  (NarrowButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleSlider.narrowButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	try {
		this.narrowButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM1:  (TextField.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleSlider.setValue(D)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// Text that is not a number makes the Double constructor throw, and handleException
		// reports it; the value and the field then stay as they were.
		this.setValue(new Double(getTextField().getText()));
		// shows the value, clamped and formatted, in place of the typed text
		this.setValueToTextField(value);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM2:  (DecrementButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleSlider.decrement()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		this.decrement();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM3:  (IncrementButton.action.actionPerformed(java.awt.event.ActionEvent) --> SimpleSlider.increment()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM3(java.awt.event.ActionEvent arg1) {
	try {
		this.increment();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

public void decrement() {
	decrement(1);
}

public void decrement(int steps) {
	// The step is scaled by the window width, or by 1.0 when that width is zero; for example,
	// window 10..90 with step 0.01 moves the value down by 0.8 per step. The result passes through
	// setValue, so it is clamped to the limits.
	setValue(value - (Math.abs(max - min) == 0.0 ? 1.0 : Math.abs(max - min)) * step * steps);
}

/**
 * Return the DecrementButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getDecrementButton() {
	if (ivjDecrementButton == null) {
		try {
			ivjDecrementButton = new javax.swing.JButton();
			ivjDecrementButton.setName("DecrementButton");
			ivjDecrementButton.setToolTipText("Decrements the value");
			ivjDecrementButton.setText("<");
			ivjDecrementButton.setPreferredSize(new java.awt.Dimension(15, 16));
			ivjDecrementButton.setFont(new java.awt.Font("Arial", 1, 12));
			ivjDecrementButton.setAlignmentX(0.5F);
			ivjDecrementButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			ivjDecrementButton.setMinimumSize(new java.awt.Dimension(15, 16));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDecrementButton;
}

/**
 * Returns the pattern string that setFormat last accepted, not the PrintfFormat object.
 */
public String getFormat() {
	return fmt;
}

/**
 * Return the IncrementButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getIncrementButton() {
	if (ivjIncrementButton == null) {
		try {
			ivjIncrementButton = new javax.swing.JButton();
			ivjIncrementButton.setName("IncrementButton");
			ivjIncrementButton.setToolTipText("Increments the value");
			ivjIncrementButton.setText(">");
			ivjIncrementButton.setPreferredSize(new java.awt.Dimension(15, 16));
			ivjIncrementButton.setFont(new java.awt.Font("Arial", 1, 12));
			ivjIncrementButton.setAlignmentX(0.5F);
			ivjIncrementButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			ivjIncrementButton.setMinimumSize(new java.awt.Dimension(15, 16));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIncrementButton;
}

public double getMaximum() {
	return maximum;
}

public double getMinimum() {
	return minimum;
}

/**
 * Return the NarrowButton property value.
 * @return javax.swing.JButton
 */
private javax.swing.JButton getNarrowButton() {
	if (ivjNarrowButton == null) {
		try {
			ivjNarrowButton = new javax.swing.JButton();
			ivjNarrowButton.setName("NarrowButton");
			ivjNarrowButton.setToolTipText("Increas Slider Sensitivity");
			ivjNarrowButton.setText("><");
			ivjNarrowButton.setPreferredSize(new java.awt.Dimension(18, 14));
			ivjNarrowButton.setFont(new java.awt.Font("dialog", 0, 10));
			ivjNarrowButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			ivjNarrowButton.setMinimumSize(new java.awt.Dimension(18, 14));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNarrowButton;
}

public double getScaleZoom() {
	return scaleZoom;
}

public Color getSelectedColor() {
	return selectedColor;
}

/**
 * Return the Slider property value.
 * @return javax.swing.JSlider
 */
private javax.swing.JSlider getSlider() {
	if (ivjSlider == null) {
		try {
			ivjSlider = new javax.swing.JSlider();
			ivjSlider.setName("Slider");
			ivjSlider.setPaintLabels(false);
			ivjSlider.setPaintTicks(false);
			ivjSlider.setValue(50000);
			ivjSlider.setPaintTrack(true);
			// Ticks 0..100000 are the slider's whole range; setValueToSlider and
			// setValueInSliderTicks map them linearly onto the window min..max.
			ivjSlider.setMaximum(100000);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSlider;
}

public double getStep() {
	return step;
}

/**
 * Return the TextField property value.
 * @return javax.swing.JTextField
 */
private javax.swing.JTextField getTextField() {
	if (ivjTextField == null) {
		try {
			ivjTextField = new javax.swing.JTextField();
			ivjTextField.setName("TextField");
			ivjTextField.setText("0.0");
			ivjTextField.setPreferredSize(new java.awt.Dimension(65, 16));
			ivjTextField.setAlignmentX(0.5F);
			ivjTextField.setMinimumSize(new java.awt.Dimension(65, 16));
			ivjTextField.setMargin(new java.awt.Insets(0, 3, 1, 3));
			ivjTextField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
			ivjTextField.setDocument(new DoubleDocument());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTextField;
}

public String getTitle() {
	return title;
}

/**
 * Return the TitleLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getTitleLabel() {
	if (ivjTitleLabel == null) {
		try {
			ivjTitleLabel = new JLabel();
			ivjTitleLabel.setName("TitleLabel");
			ivjTitleLabel.setText("Slider");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTitleLabel;
}

/**
 * Units are held only in the label text, so this returns whatever setUnits last put there,
 * initially "units".
 */
public String getUnits() {
	return getUnitsLabel().getText();
}

/**
 * Return the UnitsLabel property value.
 * @return javax.swing.JLabel
 */
private JLabel getUnitsLabel() {
	if (ivjUnitsLabel == null) {
		try {
			ivjUnitsLabel = new JLabel();
			ivjUnitsLabel.setName("UnitsLabel");
			ivjUnitsLabel.setAlignmentX(1.0F);
			ivjUnitsLabel.setText("units");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUnitsLabel;
}

public double getValue() {
	return value;
}

/**
 * Return the WideButton property value.
 * @return javax.swing.JButton
 */
private JButton getWideButton() {
	if (ivjWideButton == null) {
		try {
			ivjWideButton = new JButton();
			ivjWideButton.setName("WideButton");
			ivjWideButton.setToolTipText("Decreas Slider Sensitivity");
			ivjWideButton.setText("<>");
			ivjWideButton.setPreferredSize(new Dimension(18, 14));
			ivjWideButton.setFont(new Font("dialog", 0, 10));
			ivjWideButton.setMargin(new Insets(0, 0, 0, 0));
			ivjWideButton.setMinimumSize(new Dimension(18, 14));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjWideButton;
}

/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
	// Used by every lazy getter and connEto wrapper; it only prints the stack trace to standard
	// output, and execution continues after the failed step.
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}

public void increment() {
	increment(1);
}

public void increment(int steps) {
	// Mirror of decrement(int); a negative steps count moves the value down.
	setValue(value + (Math.abs(max - min) == 0.0 ? 1.0 : Math.abs(max - min)) * step * steps);
}

/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
	// mark the text field as being edited until the value is applied
	getTextField().addKeyListener(new KeyListener() {
		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
			// Any typed key marks the field as being edited; the highlight stays until
			// setValueToTextField paints it white.
			getTextField().setBackground(activeBackground);
		}
	});
	getTextField().addFocusListener(new java.awt.event.FocusAdapter() {
		public void focusLost(java.awt.event.FocusEvent e) {
			// Leaving the field rewrites it from the current value. This drops unparsed text such
			// as a lone "-" and clears the highlight.
			setValueToTextField(value);
		}
	});
	// The text field is wired twice. Enter goes through actionPerformed to connEtoM1, and each
	// insert or remove goes through the document listener to textChanged, so typing updates the
	// value before Enter is pressed.
	getTextField().addActionListener(ivjEventHandler);
	getTextField().getDocument().addDocumentListener(ivjEventHandler);
	getSlider().addChangeListener(ivjEventHandler);
	getWideButton().addActionListener(ivjEventHandler);
	getNarrowButton().addActionListener(ivjEventHandler);
	getDecrementButton().addActionListener(ivjEventHandler);
	getIncrementButton().addActionListener(ivjEventHandler);
}

/**
 * Initialize the class.
 */
private void initialize() {
	try {
		// The handler must exist before initConnections registers it with the components.
		ivjEventHandler = new IvjEventHandler();
		setName("SimpleSlider");
		setPreferredSize(new Dimension(208, 34));
		setLayout(new GridBagLayout());
		setBackground(new Color(204, 204, 204));
		setSize(207, 34);
		setMinimumSize(new Dimension(78, 34));

		GridBagConstraints constraintsTextField = new GridBagConstraints();
		constraintsTextField.gridx = 2;
		constraintsTextField.gridy = 0;
		constraintsTextField.weighty = 1.0;
		constraintsTextField.insets = new Insets(2, 2, 0, 2);
		add(getTextField(), constraintsTextField);

		GridBagConstraints constraintsSlider = new GridBagConstraints();
		constraintsSlider.gridx = 1;
		constraintsSlider.gridy = 1;
		constraintsSlider.gridwidth = 3;
		constraintsSlider.fill = GridBagConstraints.HORIZONTAL;
		constraintsSlider.weightx = 1.0;
		constraintsSlider.weighty = 1.0;
		constraintsSlider.insets = new Insets(0, 0, 2, 0);
		add(getSlider(), constraintsSlider);

		GridBagConstraints constraintsUnitsLabel = new GridBagConstraints();
		constraintsUnitsLabel.gridx = 3;
		constraintsUnitsLabel.gridy = 0;
		constraintsUnitsLabel.gridwidth = 2;
		constraintsUnitsLabel.anchor = GridBagConstraints.EAST;
		constraintsUnitsLabel.insets = new Insets(4, 4, 0, 4);
		add(getUnitsLabel(), constraintsUnitsLabel);

		GridBagConstraints constraintsTitleLabel = new GridBagConstraints();
		constraintsTitleLabel.gridx = 0;
		constraintsTitleLabel.gridy = 0;
		constraintsTitleLabel.gridwidth = 2;
		constraintsTitleLabel.anchor = GridBagConstraints.WEST;
		constraintsTitleLabel.insets = new Insets(4, 4, 0, 4);
		add(getTitleLabel(), constraintsTitleLabel);

		GridBagConstraints constraintsWideButton = new GridBagConstraints();
		constraintsWideButton.gridx = 0;
		constraintsWideButton.gridy = 1;
		add(getWideButton(), constraintsWideButton);

		GridBagConstraints constraintsNarrowButton = new GridBagConstraints();
		constraintsNarrowButton.gridx = 4;
		constraintsNarrowButton.gridy = 1;
		add(getNarrowButton(), constraintsNarrowButton);

		GridBagConstraints constraintsDecrementButton = new GridBagConstraints();
		constraintsDecrementButton.gridx = 1;
		constraintsDecrementButton.gridy = 0;
		constraintsDecrementButton.anchor = GridBagConstraints.EAST;
		constraintsDecrementButton.weightx = 1.0;
		constraintsDecrementButton.insets = new Insets(2, 0, 0, 0);
		add(getDecrementButton(), constraintsDecrementButton);

		GridBagConstraints constraintsIncrementButton = new GridBagConstraints();
		constraintsIncrementButton.gridx = 3;
		constraintsIncrementButton.gridy = 0;
		constraintsIncrementButton.anchor = GridBagConstraints.WEST;
		constraintsIncrementButton.weightx = 1.0;
		constraintsIncrementButton.insets = new Insets(2, 0, 0, 0);
		add(getIncrementButton(), constraintsIncrementButton);
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Captured after the gray background above is set, so deselecting returns to that gray.
	defaultBackground = getBackground();
	// These calls start with reversed limits. setMaximum(-5.0) first centers a window on value 0
	// at 2.5..-2.5, which leaves the limits, so setScaleZoom resets it to 0..-5. setValue(-2.5)
	// then puts the knob at tick 100000 * (-2.5 - 0) / (-5 - 0) = 50000 and writes the formatted
	// value to the field.
	setMinimum(0.0);
	setMaximum(-5.0);
	setValue(-2.5);
}

private void startUpdater() {
	// The thread keeps running only while it is the one stored in updater; once removeNotify
	// replaces it, the loop ends after its next check.
	Thread t = new Thread() {
		public void run() {
			while (updater == this) {
				try {
					synchronized (this) {
						// The thread waits on its own object. An interrupt that arrives before
						// wait is reached still wakes it, because wait throws at once when the
						// interrupt flag is set.
						wait();
					}
				} catch (InterruptedException e) {
				}
				// An interrupt also ends up here; while the panel is shown it refreshes the field
				// like a notify does.
				if (updater == this) {
					setValueToTextField(value);
				}
			}
		}
	};
	// Daemon, so a slider that is never removed does not keep the JVM running.
	t.setDaemon(true);
	// updater is assigned before start, so the new thread's first loop test already finds itself
	// there.
	updater = t;
	t.start();
}

public void addNotify() {
	super.addNotify();
	// A thread is started only when none is running, so repeated addNotify calls share one; after
	// removeNotify, a later addNotify starts a fresh one.
	if (updater == null) {
		startUpdater();
	}
}

public void removeNotify() {
	Thread t = updater;
	// Cleared before the interrupt, so the woken thread sees it is no longer current and exits
	// without touching the field.
	updater = null;
	if (t != null) {
		t.interrupt();
	}
	super.removeNotify();
}

public boolean isAutoAdjustLimits() {
	return autoAdjustLimits;
}

public boolean isSelected() {
	return selected;
}

/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	try {
		JFrame frame = new JFrame();
		SimpleSlider aSimpleSlider = new SimpleSlider();
		frame.setContentPane(aSimpleSlider);
		frame.setSize(aSimpleSlider.getSize());
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.show();
		// The frame first takes the panel size. Once shown, its insets are known and are added, so
		// the content area matches the panel.
		Insets insets = frame.getInsets();
		frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}

public void narrowButton_ActionPerformed(ActionEvent actionEvent) {
	// Dividing the zoom by 0.8 shrinks the window to 80% of its width; for example, limits 0..100
	// with value 50 and zoom 1 give zoom 1.25 and window 10..90.
	setScaleZoom(scaleZoom / 0.8);
}

public void setAutoAdjustLimits(boolean newAutoAdjustLimits) {
	autoAdjustLimits = newAutoAdjustLimits;
	if (debug) {
		System.out.println(title + ":autoAdjustLimits: " + autoAdjustLimits);
	}
}

public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	getTextField().setEnabled(enabled);
	getSlider().setEnabled(enabled);
	getNarrowButton().setEnabled(enabled);
	// Widening only has an effect when zoomed in, so the wide button stays disabled at zoom 1.0
	// even when the panel is enabled.
	getWideButton().setEnabled(enabled && scaleZoom != 1.0);
	getIncrementButton().setEnabled(enabled);
	getDecrementButton().setEnabled(enabled);
	if (debug) {
		System.out.println(title + ":enabled: " + enabled);
	}
}

public void setFormat(String newFormat) {
	// Only patterns starting with '%' are taken; null, empty or other strings leave the current
	// format unchanged without any error.
	if (newFormat != null && !newFormat.equals("") && newFormat.charAt(0) == '%') {
		format = new PrintfFormat(newFormat);
		fmt = newFormat;
		setValueToTextField(value);
		if (debug) {
			System.out.println(title + ":format: " + format);
		}
		return;
	}
}

public void setMaximum(double newMaximum) {
	maximum = newMaximum;
	// Running setScaleZoom with the current zoom recomputes the window for the new limits. The
	// stored value is not re-clamped here, only by the next setValue.
	setScaleZoom(scaleZoom);
	if (debug) {
		System.out.println(title + ":maximum: " + maximum);
	}
}

public void setMinimum(double newMinimum) {
	minimum = newMinimum;
	// Same window recomputation as in setMaximum.
	setScaleZoom(scaleZoom);
	if (debug) {
		System.out.println(title + ":minimum: " + minimum);
	}
}

public void setScaleZoom(double newScaleZoom) {
	// A zoom below 1 would make the window wider than the limits, so it is raised to 1.
	if (newScaleZoom < 1.0) {
		newScaleZoom = 1.0;
	}
	scaleZoom = newScaleZoom;
	// l, nl and sl are the signed lengths of the limits, the wanted window and the current window;
	// all three are negative when the limits are reversed.
	double l = maximum - minimum;
	double nl = l / scaleZoom;
	double sl = max - min;
	// When the width is unchanged, the method returns before the slider is written, so repeating
	// the current zoom does nothing.
	if (nl == sl) {
		return;
	}
	// Shrinking: the window is centered on the value, but pinned to min or max when the centered
	// window would cross that edge of the current window; for example, window 0..100 with value 5
	// and nl 80 gives 0..80.
	if (nl < sl) {
		if (value - nl / 2.0 < min) {
			max = min + nl;
		} else if (value + nl / 2.0 > max) {
			min = max - nl;
		} else {
			min = value - nl / 2.0;
			max = value + nl / 2.0;
		}
	} else if (value - nl / 2.0 > min) {
		// Growing keeps min when the value's half-window start lies above min, otherwise keeps max
		// when the half-window end lies below max, otherwise centers on the value; for example,
		// window 10..90 with value 50 and nl 100 centers to 0..100.
		max = min + nl;
	} else if (value + nl / 2.0 < max) {
		min = max - nl;
	} else {
		min = value - nl / 2.0;
		max = value + nl / 2.0;
	}
	// visible range left the limits: reset to full range
	if (Math.abs(maximum - min) > Math.abs(l) || Math.abs(max - minimum) > Math.abs(l)) {
		// For example, limits 0..100 with window 30..110 give |100 - 30| = 70 but |110 - 0| = 110
		// > 100, so the window becomes 0..100 and the zoom returns to 1.
		min = minimum;
		max = maximum;
		scaleZoom = 1.0;
	}
	// Tracks whether widening is still possible; a reset above disables the button.
	getWideButton().setEnabled(scaleZoom != 1.0);
	// The knob is placed again because its tick depends on min and max even when the value has not
	// changed.
	setValueToSlider(value);
	if (debug) {
		System.out.println(title + ":scaleZoom: " + scaleZoom + " (min,max " + min + "," + max + ")");
	}
}

public void setSelected(boolean newSelected) {
	selected = newSelected;
	// Selection only recolors the panel; the value and the enabled state stay as they are.
	_setBackground(selected ? selectedColor : defaultBackground);
}

public void setSelectedColor(Color newSelectedColor) {
	selectedColor = newSelectedColor;
	// A new color is shown at once only while selected; otherwise it takes effect on the next
	// setSelected(true).
	if (selected) {
		setSelected(selected);
	}
}

public void setStep(double newStep) {
	step = newStep;
	if (debug) {
		System.out.println(title + ":step: " + step);
	}
}

public void setTitle(String newTitle) {
	if (debug) {
		System.out.println(title + ":title: " + newTitle);
	}
	title = newTitle;
	getTitleLabel().setText(title);
}

public void setUnits(String newUnits) {
	getUnitsLabel().setText(newUnits);
	if (debug) {
		System.out.println(title + ":units: " + getUnitsLabel().getText());
	}
}

public void setValue(double newValue) {
	if (!autoAdjustLimits) {
		// Clamping handles both orders of the limits: with minimum 0 and maximum -5, an input of
		// -7 becomes -5 and an input of 3 becomes 0.
		if (maximum - minimum > 0.0) {
			if (newValue < minimum) {
				newValue = minimum;
			} else if (newValue > maximum) {
				newValue = maximum;
			}
		} else if (newValue < maximum) {
			newValue = maximum;
		} else if (newValue > minimum) {
			newValue = minimum;
		}
	}
	// Returns before any update or event when the new value, after any clamping, equals the
	// current one, so writing the same number again fires no property change.
	if (value == newValue) {
		return;
	}
	// With autoAdjustLimits, the limit on the value's side moves out to meet it; for example,
	// limits 0..100 and the value 120 make maximum 120.
	if (autoAdjustLimits) {
		if (maximum - minimum > 0.0) {
			if (newValue < minimum) {
				minimum = newValue;
			} else if (newValue > maximum) {
				maximum = newValue;
			}
		} else if (newValue < maximum) {
			maximum = newValue;
		} else if (newValue > minimum) {
			minimum = newValue;
		}
	}
	double old = value;
	value = newValue;
	// If the value leaves the window, the window edge on that side is moved to it and setScaleZoom
	// recomputes the window at the current zoom. For example, limits 0..100, zoom 1.25, window
	// 10..90 and value 95 first give 10..95, then 15..95.
	if (maximum - minimum > 0.0) {
		if (newValue < min) {
			min = newValue;
			setScaleZoom(scaleZoom);
		} else if (newValue > max) {
			max = newValue;
			setScaleZoom(scaleZoom);
		}
	} else if (newValue < max) {
		max = newValue;
		setScaleZoom(scaleZoom);
	} else if (newValue > min) {
		min = newValue;
		setScaleZoom(scaleZoom);
	}
	// Slider and text are written after the window is settled, so the tick is computed against the
	// final min and max.
	setValueToSlider(value);
	setValueToTextField(value);
	if (debug) {
		System.out.println(title + ":value: " + value + "(newValue: " + newValue + ")");
	}
	// Listeners for PROPERTY_VALUE get the previous and the new value, whether the change came
	// from the slider, typing, the step buttons or a direct call.
	firePropertyChange(PROPERTY_VALUE, old, value);
}

private void setValueInSliderTicks(int ticks) {
	// A tick equal to lastTick comes from setValueToSlider's own write and is ignored, so the
	// value is not replaced by its truncated tick position.
	if (lastTick == ticks) {
		return;
	}
	lastTick = ticks;
	// Maps ticks linearly onto the window; for example, window 10..90 and tick 25000 give 10 + 80
	// * 0.25 = 30.
	setValue(min + (max - min) * ticks / 100000.0);
}

private void setValueToSlider(double val) {
	// The cast truncates toward zero; for example, window 10..90 and value 30 give tick 25000.
	int ticks = (int) (100000.0 * (val - min) / (max - min));
	if (lastTick == ticks) {
		return;
	}
	JSlider slider = getSlider();
	// lastTick is set before slider.setValue, so setValueInSliderTicks recognizes the change event
	// that this write fires.
	lastTick = ticks;
	slider.setValue(ticks);
}

private void setValueToTextField(double val) {
	if (textChanging) {
		return;
	}
	// Writing the value ends the edit highlight even when the text itself does not change.
	getTextField().setBackground(Color.white);
	String s = format.sprintf(val);
	// Skipping identical text avoids document events and the textChanged calls they would trigger.
	if (s.equals(getTextField().getText())) {
		return;
	}
	getTextField().setText(s);
	getTextField().repaint();
}

/**
 * Sets the value from a text change that is a number and differs from the shown value.
 */
private void textChanged() {
	String text = getTextField().getText().trim();
	// Text equal to the formatted current value is ignored, which covers the document events that
	// setValueToTextField itself causes; the textChanging test ignores events raised while
	// setValue runs.
	if (textChanging || text.equals(format.sprintf(value).trim())) {
		return;
	}
	try {
		double d = Double.parseDouble(text);
		// Set only after parsing succeeds. setValue may then clamp, while the field keeps the
		// typed text until Enter or focus loss rewrites it; for example, typing 150 with limits
		// 0..100 sets the value to 100 while 150 stays shown.
		textChanging = true;
		setValue(d);
	} catch (NumberFormatException e) {
		// not a number yet (for example "-" while typing): the value stays
	} finally {
		// Reset in finally, so neither a failed parse nor a failing setValue leaves textChanging
		// set.
		textChanging = false;
	}
}

private void wideButton_ActionPerformed(ActionEvent actionEvent) {
	// Multiplying by 0.8 widens the window by a factor of 1/0.8; setScaleZoom raises any result
	// below 1 back to 1, the full range.
	setScaleZoom(scaleZoom * 0.8);
}
}
