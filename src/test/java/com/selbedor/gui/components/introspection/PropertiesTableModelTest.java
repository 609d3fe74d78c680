/*
 * Checks that a ParametersTable over a PropertiesTableModel converts edited text to each
 * property's class. Text that does not convert is refused and the previous value is kept.
 */
package com.selbedor.gui.components.introspection;

import junit.framework.TestCase;

/**
 * Values typed into a ParametersTable become objects of the property's type (as SimulatorSettings
 * sends them to the simulator); text that does not convert is refused.
 */
public class PropertiesTableModelTest extends TestCase {

	public void testEditedTextConvertedToPropertyType() {
		Object[] values = new Object[2];
		ParametersTable table = new ParametersTable();
		// Row i is the property named names[i], with class classes[i]; values starts with both
		// entries empty.
		table.setModel(new PropertiesTableModel(new String[] { "amplitude", "name" },
			new Class[] { double.class, String.class }, values));
		// Column 1 holds the values. "2.5" in a double row becomes a Double.
		table.setValueAt("2.5", 0, 1);
		table.setValueAt("wave", 1, 1);
		// "abc" is not a double, so row 0 keeps 2.5.
		table.setValueAt("abc", 0, 1);
		Object[] edited = ((PropertiesTableModel)table.getModel()).getPropertyValues();
		assertEquals(new Double(2.5), edited[0]);
		assertEquals("wave", edited[1]);
	}
}
