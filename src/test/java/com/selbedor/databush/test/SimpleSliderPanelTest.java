/*
 * Checks that SimpleSliderPanel's text field shows the slider's clamped, formatted value after
 * Enter and after focus loss, in place of what was typed.
 */
package com.selbedor.databush.test;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * The slider of SimpleSliderPanel (limits 0.01 to 10.1, format "%6.3f") with numbers typed in its
 * text field.
 */
public class SimpleSliderPanelTest extends TestCase {

	public SimpleSliderPanelTest(String name) {
		super(name);
	}

	/**
	 * After Enter or focus loss the field shows the slider's value, clamped and formatted, in
	 * place of the typed text.
	 */
	public void testTypedTextShownAsValue() {
		SimpleSliderPanel panel = new SimpleSliderPanel();
		JTextField field = null;
		// The text field is found among the slider's direct children; the last JTextField found is
		// used.
		Component[] c = panel.slider.getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof JTextField)
				field = (JTextField)c[i];
		field.setText("99");
		// Fires the field's action, as Enter would.
		field.postActionEvent();
		// 99 exceeds the upper limit, so the slider clamps to 10.1.
		assertEquals(10.1, panel.slider.getValue(), 0);
		assertEquals("10.100", field.getText());
		field.setText("7.5");
		// Focus loss is simulated by calling the listeners directly, so no real focus change is
		// needed.
		FocusListener[] l = field.getFocusListeners();
		for (int i = 0; i < l.length; i++)
			l[i].focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		// "%6.3f" pads 7.500 to six characters, hence the leading space.
		assertEquals(" 7.500", field.getText());
		panel.dispose();
	}
}
