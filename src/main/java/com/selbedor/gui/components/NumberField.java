/*
 * Holds a Number that the shown text always reflects. setValue clamps the number, converts it to
 * the number type, rewrites the text with toText and fires "value". Text from setText or from the
 * user is parsed as a double and goes through setValue. Text that does not parse is shown as given
 * by setText, but replaced by the held value when committed on Enter or focus loss. Format changes
 * rewrite the text, and type or limit changes re-run setValue on the current value.
 */
package com.selbedor.gui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import com.selbedor.util.PrintfFormat;

/**
 * Text field holding a number of a given type (Double or Long) kept inside an optional
 * minimum and maximum and shown with a printf format. Text typed by the user is taken on
 * Enter or when the field loses focus; text that is not a number is replaced by the held
 * value. Every change of the value fires the property change "value".
 */
public class NumberField extends JTextField {
	/**
	 * Starts as a Double 0 whatever numberType is, until the first setValue.
	 */
	private Number value = new Double(0);
	private Class numberType = Double.class;
	private String format;
	private Number minimum;
	private Number maximum;

	/**
	 * Creates a field holding the double 0.
	 */
	public NumberField() {
		super();
		setHorizontalAlignment(RIGHT);
		// super.setText shows text without the parsing of the overridden setText.
		super.setText(toText(value));
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commitText();
			}
		});
		// Takes the text on Enter: a JTextField posts Enter as an action event only while it has
		// an action listener.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitText();
			}
		});
	}

	/**
	 * @return the value as a double
	 */
	public double getDoubleValue() {
		return value.doubleValue();
	}

	/**
	 * Sets the value (converted to the number type and kept inside minimum and maximum).
	 */
	public void setDoubleValue(double newValue) {
		setValue(new Double(newValue));
	}

	/**
	 * @return the value as a long
	 */
	public long getLongValue() {
		return value.longValue();
	}

	/**
	 * Sets the value (converted to the number type and kept inside minimum and maximum).
	 */
	public void setLongValue(long newValue) {
		setValue(new Long(newValue));
	}

	/**
	 * Sets the text; text that reads as a number becomes the value (and stays as given unless
	 * formatted or kept inside the limits), other text (e.g. a placeholder) is only shown.
	 */
	public void setText(String text) {
		super.setText(text);
		Number n = parse(text);
		if (n != null)
			setValue(n);
		// With no format, a value that survived the limits keeps the text as given, e.g. "1e3"
		// stays instead of becoming "1000.0"; clamped values show the clamped number.
		if (n != null && format == null && n.doubleValue() == value.doubleValue())
			super.setText(text);
	}

	/**
	 * @param newFormat printf format of the shown value, e.g. "%.3f"; null shows the plain number
	 */
	public void setFormat(String newFormat) {
		format = newFormat;
		super.setText(toText(value));
	}

	/**
	 * @param type Double.class or Long.class: the type of the held value
	 */
	public void setNumberType(Class type) {
		numberType = type;
		setValue(value);
	}

	/**
	 * @param min smallest value allowed, null for none
	 */
	public void setMinimum(Number min) {
		minimum = min;
		setValue(value);
	}

	/**
	 * @param max largest value allowed, null for none
	 */
	public void setMaximum(Number max) {
		maximum = max;
		setValue(value);
	}

	/**
	 * Takes the typed text as the new value before the action listeners hear of Enter.
	 */
	protected void fireActionPerformed() {
		commitText();
		super.fireActionPerformed();
	}

	private void commitText() {
		// Read-only fields keep whatever text was set from code.
		if (!isEditable())
			return;
		Number n = parse(getText());
		if (n == null)
			super.setText(toText(value));
		else
			setText(getText());
	}

	private void setValue(Number n) {
		double d = n.doubleValue();
		// Clamping happens on the double, before the type conversion.
		if (minimum != null && d < minimum.doubleValue())
			d = minimum.doubleValue();
		if (maximum != null && d > maximum.doubleValue())
			d = maximum.doubleValue();
		Number old = value;
		if (numberType == Long.class)
			value = new Long(d == n.doubleValue() ? n.longValue() : (long)d);
		else
			value = new Double(d);
		super.setText(toText(value));
		// Equal old and new values fire nothing, as property change support drops them, so setting
		// the same value again is silent.
		firePropertyChange("value", old, value);
	}

	private String toText(Number n) {
		if (format == null)
			return n.toString();
		// A new PrintfFormat is built on every call, and the value is formatted as a double, also
		// for Long values.
		return new PrintfFormat(format).sprintf(n.doubleValue());
	}

	private static Number parse(String text) {
		if (text == null)
			return null;
		try {
			// Accepts any text Double accepts once trimmed, e.g. " 12 " becomes 12.0; Long values
			// also pass through this double.
			return new Double(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
