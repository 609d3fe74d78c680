/*
 * Adds TableColumn constructors that set the header text, optionally lock the width and optionally
 * set a header tooltip.
 */
package com.selbedor.databush.gui;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DBTableColumn extends TableColumn {
	
public DBTableColumn() {
	super();
}
public DBTableColumn(int modelIndex) {
	super(modelIndex);
}
public DBTableColumn(int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
	super(modelIndex, width, cellRenderer, cellEditor);
}
public DBTableColumn(int modelIndex, int width, boolean resizable, String header) {
	super(modelIndex, width);
	setHeaderValue(header);
	// A non-resizable column gets its minimum and maximum both set to width, so a 15-pixel column
	// stays 15 pixels.
	if (!resizable) {
		setMaxWidth(width);
		setMinWidth(width);
	}
	setResizable(resizable);
}
public DBTableColumn(int modelIndex, int width, boolean resizable, String header, String toolTip) {
	this(modelIndex, width, resizable, header);
	// The tooltip is set only when the column has a header renderer that is a
	// DefaultTableCellRenderer; otherwise it is dropped.
	TableCellRenderer cr = getHeaderRenderer();
	if (cr instanceof DefaultTableCellRenderer)
		((DefaultTableCellRenderer) cr).setToolTipText(toolTip);
}
}
