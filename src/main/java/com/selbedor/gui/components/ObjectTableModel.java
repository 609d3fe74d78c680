/*
 * Stores table rows as arbitrary objects in a list and tells the table of every change. Column
 * count and cell values are left to subclasses, which read cells from getRow.
 */
package com.selbedor.gui.components;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are objects; subclasses give the columns and read each column of a
 * row object got with getRow.
 */
public abstract class ObjectTableModel extends AbstractTableModel {
	private Vector rows = new Vector();

	/**
	 * Appends a row.
	 */
	public void add(Object row) {
		rows.add(row);
		// The new row is the last index, e.g. adding to 3 rows reports row 3 alone.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Removes all rows.
	 */
	public void removeAll() {
		rows.clear();
		fireTableDataChanged();
	}

	/**
	 * @return the row object at index
	 */
	public Object getRow(int index) {
		return rows.get(index);
	}

	/**
	 * @return the number of rows
	 */
	public int getRowCount() {
		return rows.size();
	}
}
