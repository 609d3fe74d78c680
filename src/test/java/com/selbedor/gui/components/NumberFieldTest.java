/*
 * Tests NumberField in two set-ups: a Long field with a minimum and a Double field with a printf
 * format. Values below the minimum are raised to it, and each change is reported as "value". Text
 * is reformatted after it is read, and text that is not a number is ignored. A second test shows
 * that typed text is taken on Enter and that bad typed text is replaced by the last value.
 */
package com.selbedor.gui.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * NumberField keeps its value of the set type inside the minimum, shows it in its printf format
 * and reports each change as "value"; text that reads as a number becomes the value.
 */
public class NumberFieldTest extends TestCase {

	public void testValueKeptInsideMinimumAndFormatted() {
		final ArrayList values = new ArrayList();
		NumberField f = new NumberField();
		f.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("value"))
					values.add(e.getNewValue());
			}
		});
		// as OrbitDisplayPanel sets up its averaging field
		f.setNumberType(Long.class);
		f.setLongValue(10L);
		f.setMinimum(new Long(1));
		// 0 is below the minimum 1, so the value becomes 1 and the last event carries Long 1.
		f.setLongValue(0);
		assertEquals(1, f.getLongValue());
		assertEquals("1", f.getText());
		assertEquals(new Long(1), values.get(values.size() - 1));

		// as OrbitCorrectionPanel sets up its scale field
		NumberField g = new NumberField();
		g.setNumberType(Double.class);
		g.setFormat("%.1f");
		g.setDoubleValue(100.0);
		assertEquals("100.0", g.getText());
		// The value keeps the full 2.54, while the text is reformatted by "%.1f" to "2.5".
		g.setText("2.54");
		assertEquals(2.54, g.getDoubleValue(), 0.0);
		assertEquals("2.5", g.getText());
		// "avg" is not a number, so the previous value stays.
		g.setText("avg");
		assertEquals(2.54, g.getDoubleValue(), 0.0);
	}

	public void testTypedTextTakenOnEnter() {
		final double[] heard = { Double.NaN };
		NumberField f = new NumberField();
		f.setDoubleValue(0.1);
		f.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				heard[0] = ((NumberField)e.getSource()).getDoubleValue();
			}
		});
		// Typing is simulated by replacing the whole selection, then Enter is simulated by
		// postActionEvent.
		f.selectAll();
		f.replaceSelection("0.25");
		f.postActionEvent();
		assertEquals(0.25, heard[0], 0.0);
		f.selectAll();
		f.replaceSelection("x");
		// On Enter the invalid "x" is dropped and the text shows the kept value 0.25 again.
		f.postActionEvent();
		assertEquals(0.25, f.getDoubleValue(), 0.0);
		assertEquals("0.25", f.getText());
	}
}
