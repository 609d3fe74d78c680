/*
 * Holds three parallel arrays indexed by row: names, declared types and current values. Rows show
 * a name and a value, and only values can be edited. setValueAt turns typed text into the row's
 * type through that type's public String constructor before storing it, and the caller reads the
 * edited result back from getPropertyValues.
 */
package com.selbedor.gui.components.introspection;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of named, typed property values: one row per property with its name and its
 * value; the values are editable. Text typed for a number, boolean or other type with a
 * constructor from a string is turned into that type; text that does not convert is refused.
 */
public class PropertiesTableModel extends AbstractTableModel {
	private String[] names;
	private Class[] types;
	private Object[] values;

	/**
	 * @param names names of the properties (null for none)
	 * @param types types of the properties (primitive types allowed)
	 * @param values their values (null for none); the model edits a copy
	 */
	public PropertiesTableModel(String[] names, Class[] types, Object[] values) {
		this.names = names;
		this.types = types;
		// Cloning the array keeps edits off the caller's array; the value objects themselves are
		// shared.
		this.values = values == null ? null : values.clone();
	}

	/**
	 * @return the values as edited (the copy the model holds)
	 */
	public Object[] getPropertyValues() {
		return values;
	}

	/**
	 * @return the type of the property in row, primitive types given as their wrapper class
	 */
	public Class getPropertyType(int row) {
		Class t = types[row];
		if (!t.isPrimitive())
			return t;
		if (t == Double.TYPE) return Double.class;
		if (t == Integer.TYPE) return Integer.class;
		if (t == Long.TYPE) return Long.class;
		if (t == Boolean.TYPE) return Boolean.class;
		if (t == Float.TYPE) return Float.class;
		if (t == Short.TYPE) return Short.class;
		if (t == Byte.TYPE) return Byte.class;
		// Every primitive not matched above ends here; for char this gives Character.
		return Character.class;
	}

	public int getRowCount() {
		// The row count follows names only; null names give an empty table.
		return names == null ? 0 : names.length;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return column == 0 ? "Property" : "Value";
	}

	public Object getValueAt(int row, int column) {
		return column == 0 ? names[row] : values[row];
	}

	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}

	/**
	 * Sets the value of the property in row, converting text to its type.
	 */
	public void setValueAt(Object value, int row, int column) {
		Class t = getPropertyType(row);
		// Text is converted only for types other than String and Object. Non-text values, such as
		// a Boolean from a check box editor, are stored as they come.
		if (value instanceof String && t != String.class && t != Object.class) {
			if (((String)value).length() == 0) {
				// Empty text clears the value to null, even for a primitive type.
				value = null;
			} else {
				try {
					// E.g. "12" for an int row calls new Integer("12") and stores 12. Character
					// has no String constructor, so text typed for a char row is always refused.
					value = t.getConstructor(new Class[] {String.class}).newInstance(new Object[] {value});
				} catch (Exception e) {
					// Text the constructor rejects, such as "abc" for an Integer, ends here: the
					// old value stays and no event is fired.
					return;
				}
			}
		}
		values[row] = value;
		fireTableCellUpdated(row, column);
	}
}
