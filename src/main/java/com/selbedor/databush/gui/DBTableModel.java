package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.AbstractManipulatorBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.util.PrintfFormat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Base table model for one orientation. Column 0 is an editable Boolean selection flag and column
 * 1 is the element position; both come from the manipulator. rowCount is not set in this class.
 */
abstract public class DBTableModel extends AbstractTableModel {
	protected Orientation orient;	
	
	protected int rowCount;
	/**
	 * Storage for selection.
	 */
	protected Boolean[] selected = new Boolean[0];
	protected String[] columnNames = {""};
	protected int precision = 5;
	/**
	 * Must stay in step with precision, which setPrecision rebuilds it from. For example,
	 * precision 3 gives "%.3f".
	 */
	protected PrintfFormat format = new PrintfFormat("%.5f");
	/**
	 * Positions always show one decimal; 12.34 prints as "12.3".
	 */
	protected PrintfFormat elPosFormat = new PrintfFormat("%.1f");
	protected JTable table;
	protected  double[] elementPositions = new double[0];
	private AbstractManipulatorBean manipulator;
	
	
	/**
	 * Fixed 15 px column with an empty header, bound to model column 0, the selection flag.
	 */
	class SelTableColumn extends DBTableColumn {
		SelTableColumn() {
			super(0, 15, false, "");
		}
	}
public DBTableModel(AbstractManipulatorBean manipulator, Orientation orientation) {
	this(orientation);
	this.manipulator = manipulator;
	
	// Any ALL_DATA change reloads both arrays.
	manipulator.addPropertyChangeListener("ALL_DATA", new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						rebuild();
					}
	});
	
	// Listens only to the selection property of its own orientation, so a horizontal model ignores
	// vertical selection changes.
	manipulator.addPropertyChangeListener(orientation == Orientation.HORIZONTAL ?
										  "SELECTION_HOR":
										  "SELECTION_VER",
										  new PropertyChangeListener() {
										  		public void propertyChange(PropertyChangeEvent e) {
										  			fireSelectionChanged();
										  		}
										  });
}
/**
 * Registers no manipulator listeners; selected and elementPositions stay empty arrays until
 * rebuild runs.
 */
public DBTableModel(Orientation orientation) {
	orient = orientation;
}
protected void fireSelectionChanged() {
	fireTableColumnChanged(0);
}
protected void fireTableColumnChanged(int column) {
	// No event is fired while GUIglobals.blockGUI is set.
	if (!GUIglobals.blockGUI) fireTableChanged(new TableModelEvent(this, 0, getRowCount(), column));
}
public String format(double d) {
	return format.sprintf(d);
}
public String format(Double d) {
	return format(d.doubleValue());
}
/**
 * Returns the <code>Class</code> for all <code>Object</code>s in the
 * column specified by parameter <code>col</code>.
 *
 * @return    the class for all <code>Object</code>s
 *              in the selected column
 */
public Class getColumnClass(int col) {
	if (col == 0)
		return Boolean.class; 
	else return String.class; 
}
/**
 * Returns the number of columns in this data table. 
 *
 * @return    the number of columns in this data table
 */
public int getColumnCount() {
	return columnNames.length;
}
public String getColumnName(int i) {
	return columnNames[i];
}
public int getPrecision() {
	return precision;
}
/**
 * Returns the number of rows in this data table. 
 *
 * @return    the number of rows in this data table
 */
public int getRowCount() {
	return rowCount;
}
public JTable getTable() {
	return table;
}
/**
 * Gets the object stored in the table at the specified row and
 * column: the selection flag in column 0, the formatted element
 * position in column 1 and <code>null</code> otherwise.
 *
 * @param    row  an index of a row in this table 
 * @param    col  an index of a column in this table
 * @return   the <code>Object</code> stored at table location specified by 
 *              parameters <code>row</code> and <code>col</code>
 * @see   getColumnClass
 */
public Object getValueAt(int row, int col) {
	// row must be below the lengths of the arrays loaded by rebuild, or array indexing throws.
	if (col == 0) 
		return selected[row];
	else {
		if (col == 1) return elPosFormat.sprintf(elementPositions[row]);
		else return null;
	}
}
public boolean isCellEditable(int row, int col) {
	return col == 0;
}
public void rebuild() {
	// The arrays are replaced rather than edited, and a structure change makes the JTable rebuild
	// its columns.
	selected = manipulator.getSelected(orient);
	elementPositions = manipulator.getElementsPositions(orient);
	
	if (!GUIglobals.blockGUI)
		fireTableStructureChanged();
}
public void setPrecision(int newValue) {
	this.precision = newValue;
	format = new PrintfFormat("%." + precision + "f");
}
public void setTable(JTable newValue) {
	this.table = newValue;
	// Also installs this model on the given table.
	table.setModel(this);
}
/**
 * Sets the <code>value</code> in the cell at <code>row</code>
 * and <code>column</code>.  Only the selection column 0 is stored;
 * other columns are ignored.
 *
 * @param	   value        the <code>Object</code> to assign to the cell
 * @param	   row          the row of the cell to be changed
 * @param	   col          the column of the cell to be changed
 * @see   getColumnClass, getValueAt
 */
public void setValueAt(Object value, int row, int col) {
	if (col == 0) {
		// Passes the flag to the manipulator for this orientation. The cast requires a Boolean,
		// matching the class reported for column 0.
		manipulator.setSelected(orient, row, (Boolean)value);
	}
}
}
