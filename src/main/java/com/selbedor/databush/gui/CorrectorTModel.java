/*
 * Table model for the correctors of one orientation taken from an OrbitManipulatorBean, showing
 * position, name, current angle, scaled correction and predicted angle after correction. Formatted
 * values are cached in row-indexed string arrays, which rebuild resizes and fills from the
 * manipulator. Two listeners keep the cache current: a change of the orientation's scaling
 * property recomputes the correction columns, and a DataBush field change recomputes the angles.
 * setTable installs a renderer that reads outOfRange and the usable flags, which testPowerSupplies
 * fills for selected rows.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class is an model for Correctors
 */

public class CorrectorTModel extends DBTableModel {

	/**
	 * Row i of every array below refers to correctors[i].
	 */
	private AbstractCorrector[] correctors = new AbstractCorrector[0];

	private String[] scaledCorrection = new String[0];

	private String[] after = new String[0];

    /**
     * Replaced by the manipulator's list on each rebuild; rows whose corrector it contains are
     * drawn red in every column.
     */
    public ElementList outOfRange = new ElementList();

	/**
	 * False marks a selected corrector whose power supply reported unusable in the last
	 * testPowerSupplies; only the name column turns red for it.
	 */
	private boolean[] usable = new boolean[0];

	private OrbitManipulatorBean orbitManipulator;

	private String[] angles = new String[0];

	public CorrectorTModel(
		OrbitManipulatorBean man,
		Orientation orientation) {
		super(man, orientation);
		// Columns 0 and 1 are not handled in getValueAt and are served by the superclass.
		columnNames = new String[6];
		columnNames[0] = "";
		columnNames[1] = "el pos [m]";
		columnNames[2] = "Correctorss";
		columnNames[3] = "angle [mrad]";
		columnNames[4] = "corect [mrad]";
		columnNames[5] = "after [mrad]";
		orbitManipulator = man;

		// Listens only to the scaling property of this model's orientation, which the superclass
		// constructor has set by this point.
		orbitManipulator.addPropertyChangeListener(orient==Orientation.HORIZONTAL?"SCALLING_HOR":"SCALLING_VER",
			new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				updateCorrection();
			}
		});
		
		man.getDataBush().addDataBushListener(new DataBushAdapter() {
			public void fieldChanged(DataBushEvent e) {
				updateAngles();
			}
		});

		// Sizes and fills the cache; until this runs every array is empty.
		rebuild();

	}

	/**
	 * Relies on correctors holding at least rowCount entries, since angles is sized from rowCount
	 * but correctors comes from a separate call.
	 */
	public void _updateAngles() {
		for (int i = 0; i < rowCount; i++)
			angles[i] = format(correctors[i].getAngle());
	}

	/**
	 * Both columns are blanked first so rows without a correction show nothing. Each action's
	 * target is located in the manipulator's corrector list and that index k is used as the row.
	 * Example: a target at list position 2 with angle 0.5 and scaled value 0.1 puts 0.1 in row 2's
	 * correction and 0.6 in its after column. Targets not in the list give k = -1 and are skipped.
	 */
	public void _updateCorrection() {
		Arrays.fill(after, "");
		Arrays.fill(scaledCorrection, "");
		SetDoubleAction[] action = orbitManipulator.getScaledCorrection(orient);
		ElementList l = orbitManipulator.getCorrectorsList(orient);
		int size = orbitManipulator.getCorrection(orient).length;
		int k;
		for (int i=0;i<size;i++){
			k=l.indexOf(action[i].getTarget());
			if (k>=0){
				scaledCorrection[k] = format(action[i].getValue());
				after[k] = format(((AbstractCorrector)action[i].getTarget()).getAngle() + action[i].getValue());      
			}  			
		}
	}

	/**
	 * Angle and correction columns return cached strings, so they show the last update, while the
	 * name column checks the connection live and brackets disconnected correctors.
	 */
	public Object getValueAt(int arg1, int arg2) {

		switch (arg2) {
			case (2) : // corrector name
				return
					correctors[arg1].isConnected()
						? correctors[arg1].getName()
						: "[ " + correctors[arg1].getName() + " ]";
			case (3) : // corrector's angle
				return angles[arg1];
			case (4) : // scaled correction
				return scaledCorrection[arg1];
			case (5) : // angle after correction
				return after[arg1];
		}
		return super.getValueAt(arg1, arg2);
	}

	/**
	 * Arrays are reallocated before the two fill methods run, usable starts all true, and the
	 * superclass rebuild comes last.
	 */
	public void rebuild() {
		rowCount = orbitManipulator.getElementCount(orient);
		angles = new String[rowCount];
		correctors = orbitManipulator.getCorrectors(orient);
		scaledCorrection = new String[rowCount];
		after = new String[rowCount];
		usable = new boolean[rowCount];
		Arrays.fill(usable, true);
		outOfRange = orbitManipulator.getOutOfRangeList(orient);
		_updateAngles();
		_updateCorrection();
		super.rebuild();
	}
	
	/**
	 * Notification is skipped while GUIglobals.blockGUI is set, as in testPowerSupplies.
	 */
	public void resetOutOfRange(){
		if(!GUIglobals.blockGUI)
	        fireTableDataChanged();
	    }

	/**
	 * View columns are added in order: selection, position (model 1), name (model 2), angle,
	 * correction and after (models 3 to 5); the name column is built first but added third.
	 */
	public void setTable(JTable newValue) {
		super.setTable(newValue);

		DefaultTableCellRenderer reender =
			new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(
					JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {
					super.getTableCellRendererComponent(
						table,
						value,
						isSelected,
						hasFocus,
						row,
						column);
					// Out-of-range takes priority over the usable check; the colour is reset to
					// black otherwise because the same renderer component is reused for every
					// cell.
					if (outOfRange.contains(correctors[row]))
						super.setForeground(Color.red);
					else if(!(usable[row]) && column==2)
						super.setForeground(Color.red);
			        else
						super.setForeground(Color.black);

					return this;
				}
			};
		table.setDefaultRenderer(String.class, reender);
		table.setDefaultRenderer(Number.class, reender);
		TableColumn tc =
			new DBTableColumn(2,400,true,"Corrector","Corrector name");
		table.addColumn(new SelTableColumn());
		table.addColumn(
			new DBTableColumn(1, 90, true, "s [m]", "Corrector position on orbit [m]"));
		table.addColumn(tc);
		table.addColumn(
			new DBTableColumn(3, 220, true, "angle", "Corrector angle [mrad]"));
		table.addColumn(
			new DBTableColumn(4, 220, true, "correct", "correction [mrad]"));
		table.addColumn(
			new DBTableColumn(5, 220, true, "after", "angle after correction [mrad]"));

		

	}

	/**
	 * Only selected rows are tested; unselected rows are reset to usable. Because the assignment
	 * sits left of &&, every selected supply is queried even after one fails. Example: two
	 * selected rows, first unusable and second usable, give usable {false, true} and a result of
	 * false. The event covers rows 0 to rowCount in column 2.
	 */
	public boolean testPowerSupplies() {
		boolean res = true;
		for (int i = 0; i < selected.length; i++)
			if (selected[i]) {
				res = (usable[i] = correctors[i].getPSHandle().isUseable()) && res;
			} else
				usable[i] = true;
		if(!GUIglobals.blockGUI)
			fireTableChanged(new TableModelEvent(this, 0, rowCount, 2));
		return res;
	}

	/**
	 * Recomputes the cached angles and repaints only column 3.
	 */
	public void updateAngles() {
		_updateAngles();
		fireTableColumnChanged(3);
	}

	/**
	 * Recomputes correction and after values together, since after depends on the correction, and
	 * repaints columns 4 and 5.
	 */
	public void updateCorrection() {
		_updateCorrection();
		fireTableColumnChanged(4);
		fireTableColumnChanged(5);
	}
}
