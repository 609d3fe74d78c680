/*
 * Chooses the renderer and editor of value cells by the row's property type instead of the column
 * class, so one column can mix check boxes, numbers and text. Other columns and other models use
 * JTable's usual lookup.
 */
package com.selbedor.gui.components.introspection;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table of named parameters: with a PropertiesTableModel each value cell is shown and edited
 * as its property's type (e.g. a check box for a boolean).
 */
public class ParametersTable extends JTable {

	/**
	 * Creates an empty table.
	 */
	public ParametersTable() {
		super();
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		// Column 1 is the value column of PropertiesTableModel. Primitive types arrive as wrapper
		// classes, so JTable's default renderer for Boolean, for example, is found.
		if (column == 1 && getModel() instanceof PropertiesTableModel)
			return getDefaultRenderer(((PropertiesTableModel)getModel()).getPropertyType(row));
		return super.getCellRenderer(row, column);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		if (column == 1 && getModel() instanceof PropertiesTableModel)
			return getDefaultEditor(((PropertiesTableModel)getModel()).getPropertyType(row));
		return super.getCellEditor(row, column);
	}
}
