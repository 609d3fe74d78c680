/*
 * Lists properties in a table whose model holds each shown property once, while the properties
 * list keeps every property given, in order, with duplicates and unshown types included. Methods
 * change the list first and then call show or hide, which test the updated list: a property enters
 * the model with its first copy and leaves with its last. Edited text is converted to the number
 * type of the edited cell.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.ObjectProperty;
import velrano.datatypes.StringProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.gui.components.table.cells.DoublePropertyCell;
import com.selbedor.gui.components.table.cells.LongPropertyCell;
import com.selbedor.gui.components.table.cells.PropertyCell;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of properties, one row per property (name, value, units, limits, format), showing the
 * live values through a PropertyTableModel; the value column is editable. Cells of properties in
 * timeout are grey, values out of their limits red. The model shows double, long, string and
 * object properties; other properties are held but not shown.
 */
public class PropertyTable extends JTable implements TypelessPropertyMultipleDisplayer {

	private PropertyTableModel model = new PropertyTableModel();
	/**
	 * Every property given, in order; it may hold the same property more than once.
	 */
	private ArrayList properties = new ArrayList();

	/**
	 * Creates an empty table.
	 */
	public PropertyTable() {
		setModel(model);
		// Every branch below sets the foreground, so a colour set for one cell does not carry over
		// to the next cell this shared renderer paints; timeout grey wins over out-of-limits red,
		// and red wins over the selection colour.
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
				super.getTableCellRendererComponent(t, v, sel, focus, row, col);
				boolean out = v instanceof DoublePropertyCell && !((DoublePropertyCell)v).inBounds()
					|| v instanceof LongPropertyCell && !((LongPropertyCell)v).inBounds();
				if (v instanceof PropertyCell && ((PropertyCell)v).isTimeout())
					setForeground(Color.gray);
				else
					setForeground(out ? Color.red : sel ? t.getSelectionForeground() : t.getForeground());
				return this;
			}
		});
	}

	/**
	 * Passes an edited value to the model as the type of the cell's property.
	 */
	public void setValueAt(Object value, int row, int column) {
		Object cell = getValueAt(row, column);
		try {
			// Text is trimmed and parsed, e.g. " 3.5 " becomes Double 3.5 for a double cell;
			// string and object cells pass the value as it is.
			if (cell instanceof DoublePropertyCell)
				value = new Double(value.toString().trim());
			else if (cell instanceof LongPropertyCell)
				value = new Long(value.toString().trim());
		} catch (NumberFormatException e) {
			// Unparseable text is dropped and the cell keeps its value.
			return;
		}
		super.setValueAt(value, row, column);
	}

	private static boolean shown(TypelessProperty p) {
		return p instanceof DoubleProperty || p instanceof LongProperty || p instanceof StringProperty || p instanceof ObjectProperty;
	}

	private void show(TypelessProperty p) {
		// A second copy of p is already in the model from its first copy, so it is not added
		// again.
		if (!shown(p) || properties.indexOf(p) != properties.lastIndexOf(p))
			return;
		try {
			model.addProperty(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hide(TypelessProperty p) {
		// Another copy still in the list keeps p in the model.
		if (p == null || properties.contains(p))
			return;
		try {
			model.removeProperty(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTypelessProperties(int index, TypelessProperty property) {
		TypelessProperty old = index < properties.size() ? (TypelessProperty)properties.get(index) : null;
		if (property == null)
			properties.remove(index);
		else if (index == properties.size())
			properties.add(property);
		else
			properties.set(index, property);
		// Example: with [A, B], setting index 1 to A gives [A, A]; B leaves the model, and A is
		// not added twice.
		hide(old);
		if (property != null)
			show(property);
	}

	public void setTypelessProperties(TypelessProperty[] p) {
		removeAllTypelessProperties();
		for (int i = 0; i < p.length; i++)
			addTypelessProperty(p[i]);
	}

	public TypelessProperty getTypelessProperties(int index) {
		return (TypelessProperty)properties.get(index);
	}

	public TypelessProperty[] getTypelessProperties() {
		return (TypelessProperty[])properties.toArray(new TypelessProperty[properties.size()]);
	}

	public void removeTypelessProperty(TypelessProperty property) {
		properties.remove(property);
		hide(property);
	}

	public void addTypelessProperty(TypelessProperty property) {
		properties.add(property);
		show(property);
	}

	public int getTypelessPropertyCount() {
		return properties.size();
	}

	public void removeAllTypelessProperties() {
		properties.clear();
		model.clear();
	}
}
