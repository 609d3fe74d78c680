/*
 * Shared base of property value cells: it stores the data provider, the name and the timeout flag,
 * defines equality by provider identity, and renders the value as text by checking which cell
 * interface the concrete subclass implements. The Comparator method is left to subclasses.
 */
package com.selbedor.gui.components.table.cells;

import java.util.Comparator;

import com.selbedor.util.PrintfFormat;

/**
 * Base of the value cell of a property row: it keeps the object that provides the data (the
 * property), its name and the timeout state, and compares cells for sorting (compare is left to
 * the subclass). Two cells are equal when they show the same data provider.
 */
public abstract class AbstractPropertyCell implements PropertyCell, Comparator {
	private Object dataProvider;
	private String name;
	private boolean timeout;

	/**
	 * @param dataProvider the object providing the data, e.g. a property
	 * @param name name of the cell
	 */
	public AbstractPropertyCell(Object dataProvider, String name) {
		this.dataProvider = dataProvider;
		this.name = name;
	}

	/**
	 * @return the object providing the data
	 */
	public Object getDataProvider() {
		return dataProvider;
	}

	/**
	 * @return name of the cell
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param timeout true while the data provider does not answer
	 */
	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return true while the data provider does not answer
	 */
	public boolean isTimeout() {
		return timeout;
	}

	/**
	 * @return true if o is a cell of the same class showing the same data provider
	 */
	public boolean equals(Object o) {
		// The provider is compared with ==, not equals, and the exact class must match, so two
		// different subclasses over one provider are unequal.
		return o != null && o.getClass() == getClass()
			&& ((AbstractPropertyCell)o).dataProvider == dataProvider;
	}

	/**
	 * @return hash of the data provider
	 */
	public int hashCode() {
		// Identity hash, consistent with the == test in equals.
		return System.identityHashCode(dataProvider);
	}

	/**
	 * @return the value as a table shows it: a double in the cell's format, a long or a
	 * string; the name for other cells
	 */
	public String toString() {
		// DoublePropertyCell is tested before DoubleCell because it extends it; in the other order
		// the format would be skipped.
		if (this instanceof DoublePropertyCell) {
			String f = ((DoublePropertyCell)this).getFormat();
			double v = ((DoubleCell)this).getValue();
			// A null or empty format gives plain Java text, e.g. 2.5 shows as "2.5".
			return f == null || f.length() == 0 ? String.valueOf(v) : new PrintfFormat(f).sprintf(v);
		}
		if (this instanceof DoubleCell)
			return String.valueOf(((DoubleCell)this).getValue());
		if (this instanceof LongPropertyCell)
			return String.valueOf(((LongPropertyCell)this).getValue());
		if (this instanceof StringCell)
			return ((StringCell)this).getValue();
		// Cells implementing none of the value interfaces show their name.
		return name;
	}
}
