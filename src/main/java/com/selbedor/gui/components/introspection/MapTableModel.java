/*
 * Exposes a map as a two-column Swing table whose row order comes from a key array sorted by the
 * keys' text. The model keeps the given map and the sorted key array in step. setMap rebuilds the
 * array and redraws the whole table; a key edit rewrites the map and goes through setMap again; a
 * value edit writes one entry and redraws one cell.
 */
package com.selbedor.gui.components.introspection;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import com.selbedor.introspection.DataFormatter;

/**
 * Table model of a map: one row per entry, sorted by key text; the first column shows the key,
 * the second its value (arrays and classes as readable text). Keys and values can be made
 * editable; an edit changes the map.
 */
public class MapTableModel extends AbstractTableModel {
	private String[] columnNames;
	private Map map = new HashMap();
	/**
	 * Maps row index to key. It is empty until setMap, so the table starts with no rows.
	 */
	private Object[] keys = new Object[0];
	private boolean keyEditable = true;
	private boolean valueEditable = true;

	/**
	 * @param columnNames names of the key and the value column
	 */
	public MapTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * Shows the entries of map.
	 */
	public void setMap(Map map) {
		this.map = map;
		keys = map.keySet().toArray();
		Arrays.sort(keys, new Comparator() {
			public int compare(Object a, Object b) {
				// Keys compare by their String.valueOf text, so 10 sorts before 9 and a null key
				// sorts as "null". Arrays.sort keeps keys with equal text in their keySet order.
				return String.valueOf(a).compareTo(String.valueOf(b));
			}
		});
		fireTableDataChanged();
	}

	/**
	 * @param editable whether keys may be edited
	 */
	public void setKeyEditable(boolean editable) {
		keyEditable = editable;
	}

	/**
	 * @param editable whether values may be edited
	 */
	public void setValueEditable(boolean editable) {
		valueEditable = editable;
	}

	public int getRowCount() {
		return keys.length;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		// Both cells go through DataFormatter.toString, so the table shows text, not the stored
		// objects.
		return DataFormatter.toString(column == 0 ? keys[row] : map.get(keys[row]));
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0 ? keyEditable : valueEditable;
	}

	/**
	 * Puts the edited value under its key, or moves the value to the edited key.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			// The value leaves the old key and goes under the edited one. An edited key that
			// equals another existing key replaces that entry, and the row count drops by one
			// after setMap.
			map.put(value, map.remove(keys[row]));
			setMap(map);
		} else {
			map.put(keys[row], value);
			fireTableCellUpdated(row, column);
		}
	}
}
