/*
 * Tests two things about the wheelswitch components. LabelledWheelswitch clips values set outside
 * its limits and fires "value" with itself as source. A bare Wheelswitch, laid out at its
 * preferred size, changes by the place value of the digit that a synthetic mouse press hits.
 */
package com.selbedor.gui.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import junit.framework.TestCase;

/**
 * A wheelswitch turns the digit clicked by its place value (up in its upper half, down in its
 * lower half). A labelled wheelswitch keeps its value inside minimum and maximum and reports changes as
 * "value" with itself as source, as ElementControlPane expects.
 */
public class LabelledWheelswitchTest extends TestCase {

	public void testValueKeptInsideLimitsAndReported() {
		final Object[] source = new Object[1];
		// Starts at 0 with format "%+5.2f", which prints values such as "+1.25".
		LabelledWheelswitch w = new LabelledWheelswitch(0, "%+5.2f", "Current", "A");
		w.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("value"))
					source[0] = e.getSource();
			}
		});
		w.setMinimum(-2.0);
		w.setMaximum(5.0);
		// 7.5 is above the maximum 5.0 and is clipped to it. The listener must see the labelled
		// switch itself as source, not an inner component.
		w.setValue(7.5);
		assertEquals(5.0, w.getValue(), 0.0);
		assertSame(w, source[0]);
		w.setValue(-3.0);
		assertEquals(-2.0, w.getValue(), 0.0);
		assertEquals("%+5.2f", w.getFormat());
	}

	/**
	 * Presses the character at index, assuming the digits start 4 px in and each character is as
	 * wide as '0'. Row 1 hits the upper half; height − 1 hits the lower half.
	 */
	private static void press(JComponent digits, int index, boolean upper) {
		int w = digits.getFontMetrics(digits.getFont()).charWidth('0');
		digits.dispatchEvent(new MouseEvent(digits, MouseEvent.MOUSE_PRESSED, 0, 0, 4 + index * w,
			upper ? 1 : digits.getPreferredSize().height - 1, 1, false));
	}

	public void testDigitTurnsByItsPlace() {
		Wheelswitch w = new Wheelswitch();
		w.setFormat("%+5.2f");
		w.setValue(1.25);
		w.setSize(w.getPreferredSize());
		w.doLayout();
		JComponent digits = (JComponent)w.getComponent(0);
		// In "+1.25" index 1 is the units digit, so an upper press adds 1 and gives 2.25.
		press(digits, 1, true);
		assertEquals(2.25, w.getValue(), 0.0);
		// Index 4 is the hundredths digit, so a lower press subtracts 0.01 and gives 2.24.
		press(digits, 4, false);
		assertEquals(2.24, w.getValue(), 0.0);
	}
}
