/*
 * JUnit 3 tests for SimpleSlider. setUp builds a new slider before each test and finds its
 * embedded JTextField among its direct child components. The tests then check that format, range
 * and value round-trip, and that the value and the field text stay in step in both directions.
 */
package com.selbedor.databush.test;

import com.selbedor.databush.gui.SimpleSlider;

import java.awt.Component;

import javax.swing.JTextField;

import junit.framework.TestCase;

public class SimpleSliderTest extends TestCase {
	private SimpleSlider slider;
	private JTextField	field;

public SimpleSliderTest(String arg0) {
	super(arg0);
}

	public static void main(String[] args)
	{
		junit.textui.TestRunner.run(SimpleSliderTest.class);
	}

/**
 * Creates the slider and looks up its text field.
 */
protected void setUp() throws Exception {
	slider = new SimpleSlider();
	Component c[] = slider.getComponents();
	for (int i=0; i<c.length; i++)
	{
		// If the slider holds several text fields, the last one found is kept; if it holds none,
		// field stays null and testSetValue fails on its first use of it.
		if (c[i] instanceof JTextField)
			field = (JTextField)c[i];
	}
}

protected void tearDown() throws Exception {
	slider = null;
}

public void testCustomization() {
	slider.setFormat("%5.3f");
	assertEquals("%5.3f", slider.getFormat());

	slider.setMaximum(12.34);
	assertEquals(slider.getMaximum(), 12.34, 0);

	slider.setMinimum(-12.34);
	assertEquals(slider.getMinimum(), -12.34, 0);

	slider.setValue(1.11);
	assertEquals(slider.getValue(), 1.11, 0);
}

public void testSetValue() {
	slider.setFormat("%5.3f");
	slider.setMaximum(12.34);
	slider.setMinimum(-12.34);

	slider.setValue(1.23);
	assertEquals(slider.getValue(), 1.23, 0);
	// The %5.3f format pads 1.23 to three decimals, giving "1.230".
	assertEquals("1.230", field.getText());

	// Text written straight into the field is expected to update the slider's value without any
	// further call.
	field.setText("3.21");
	assertEquals(3.21, slider.getValue(), 0);
}
}
