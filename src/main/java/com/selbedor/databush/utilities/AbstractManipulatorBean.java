/*
 * Keeps the element counts, positions and selection flags of a DataBush per orientation for a
 * manipulator. The two-entry arrays are indexed by Orientation.value(). rebuild sizes the
 * positions and flags from elementCount and records the DataBush's current optics. The DataBush
 * listener repeats rebuild whenever a status change finds other optics than that record. Selection
 * changes go through setSelected or setAll, and both fire property changes to listeners.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;

/**
 * Base of beans handling a list of elements per orientation (horizontal, vertical) of a
 * DataBush: their count, positions and selection. Subclasses set elementCount and call
 * {@link #rebuild()}, then fill elementsPositions. Rebuilt when the DataBush reports a status
 * change after which it holds other elements (initialized, cleared).
 */
public abstract class AbstractManipulatorBean extends PropertyChangeSupportable {
	/**
	 * Property fired when all data were rebuilt.
	 */
	public static final String ALL_DATA = "ALL_DATA";
	private DataBush dataBush;
	/**
	 * Number of elements per orientation.
	 */
	protected int[] elementCount = new int[2];
	/**
	 * Positions [m] of the elements per orientation.
	 */
	protected double[][] elementsPositions = {new double[0], new double[0]};
	/**
	 * Selection flags of the elements per orientation.
	 */
	protected Boolean[][] selected = {new Boolean[0], new Boolean[0]};
	/**
	 * The optical elements of the DataBush at the last rebuild; null before the first.
	 */
	private volatile Object[] built;

	/**
	 * Creates the bean for the DataBush.
	 */
	public AbstractManipulatorBean(DataBush db) {
		dataBush = db;
		db.addDataBushListener(new DataBushAdapter() {
			public void statusChanged(DataBushEvent e) {
				// The optics are compared by identity with the snapshot: a different count, or
				// another object at any position, counts as a change, even if its contents are
				// equal. With no snapshot yet (b is null) nothing is rebuilt, so the listener does
				// nothing until a subclass has called rebuild once.
				Object[] now = getDataBush().getOptics().toArray(), b = built;
				boolean changed = b != null && now.length != b.length;
				for (int i = 0; b != null && i < now.length && !changed; i++)
					changed = now[i] != b[i];
				if (changed)
					rebuild();
			}
		});
	}

	/**
	 * Returns the DataBush of the elements.
	 */
	public DataBush getDataBush() {
		return dataBush;
	}

	/**
	 * Makes the position and selection arrays for elementCount elements; all are selected.
	 */
	public void rebuild() {
		// The snapshot is taken first. Then every element is selected, and every position is 0
		// until a subclass fills it.
		built = dataBush.getOptics().toArray();
		for (int o = 0; o < 2; o++) {
			elementsPositions[o] = new double[elementCount[o]];
			selected[o] = new Boolean[elementCount[o]];
			for (int i = 0; i < elementCount[o]; i++)
				selected[o][i] = Boolean.TRUE;
		}
	}

	/**
	 * Informs the listeners of "SELECTION_HOR" or "SELECTION_VER" and of "SELECTION".
	 */
	public void fireSelectionChanged(Orientation orientation) {
		// The orientation-specific property fires before the general SELECTION one. Any
		// orientation other than HORIZONTAL counts as vertical.
		firePropertyChange(orientation == Orientation.HORIZONTAL ? "SELECTION_HOR" : "SELECTION_VER");
		firePropertyChange("SELECTION");
	}

	/**
	 * Returns the number of elements of the orientation.
	 */
	public int getElementCount(Orientation orientation) {
		return elementCount[orientation.value()];
	}

	/**
	 * Returns the positions [m] of the elements of the orientation.
	 */
	public double[] getElementsPositions(Orientation orientation) {
		return elementsPositions[orientation.value()];
	}

	/**
	 * Returns the selection flags of the elements of the orientation.
	 */
	public Boolean[] getSelected(Orientation orientation) {
		return selected[orientation.value()];
	}

	/**
	 * Selects or deselects one element.
	 */
	public void setSelected(Orientation orientation, int index, Boolean value) {
		// index must lie below the count of the last rebuild. One pair of events fires for each
		// call.
		selected[orientation.value()][index] = value;
		fireSelectionChanged(orientation);
	}

	/**
	 * Selects all elements of the orientation.
	 */
	public void selectAll(Orientation orientation) {
		setAll(orientation, Boolean.TRUE, false);
	}

	/**
	 * Deselects all elements of the orientation.
	 */
	public void deselectAll(Orientation orientation) {
		setAll(orientation, Boolean.FALSE, false);
	}

	/**
	 * Inverts the selection of the elements of the orientation.
	 */
	public void invertSelection(Orientation orientation) {
		setAll(orientation, null, true);
	}

	private void setAll(Orientation orientation, Boolean value, boolean invert) {
		Boolean[] s = selected[orientation.value()];
		for (int i = 0; i < s.length; i++)
			s[i] = invert ? Boolean.valueOf(!s[i].booleanValue()) : value;
		fireSelectionChanged(orientation);
	}
}
