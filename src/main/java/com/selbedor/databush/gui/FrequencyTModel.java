/*
 * Table model that shows the data bush's RF generator, if there is one, as a single row. The row
 * holds its name, current frequency, the correction the orbit manipulator proposes for it, and the
 * frequency after that correction. rebuild fetches the generator, sizes the three string arrays to
 * zero or one entries and fills them. Listeners on the manipulator's scaling property and on the
 * data bush's RF events refresh only the affected columns. Cells are read-only text, and the
 * renderer installed by setTable paints them red when the generator is in the out-of-range list.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.RFGenerator;
import com.selbedor.databush.SetDoubleAction;
import com.selbedor.databush.utilities.OrbitManipulatorBean;
import com.selbedor.databush.utilities.Orientation;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class FrequencyTModel extends DBTableModel {
    /**
     * Null when the data bush has no RF generator; the table then has zero rows.
     */
    private RFGenerator frequency;
    private String[] scaledCorrection = new String[0];
    private String[] after = new String[0];
    /**
     * Replaced on each rebuild; the renderer tests membership in it.
     */
    public ElementList outOfRange = new ElementList();
    private OrbitManipulatorBean orbitManipulator;
    /**
     * Column 1 text, sized together with the other arrays in rebuild.
     */
    private String[] angles = new String[0];

    public FrequencyTModel(OrbitManipulatorBean man) {
        super(man, Orientation.HORIZONTAL);

        this.columnNames = new String[6];
        this.columnNames[0] = "RF Generator";
        this.columnNames[1] = "frequency";
        this.columnNames[2] = "corection";
        this.columnNames[3] = "after";

        this.orbitManipulator = man;

        // A scaling change alters only the proposed correction, so only columns 2 and 3 are
        // refreshed.
        man.addPropertyChangeListener(orient == Orientation.HORIZONTAL ? "SCALLING_HOR" : "SCALLING_VER", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    updateCorrection();
                }
            });

        man.getDataBush().addDataBushListener(new DataBushAdapter() {
                public void rfChanged(DataBushEvent e) {
                    updateAngles();
                }
            });

        // Fills the arrays at once, so the table has content before any event arrives.
        rebuild();
    } // Constructor


    public void _updateAngles() {
	// Only index 0 exists: frequency is set only in rebuild, together with arrays of length one.
	if (frequency!=null) angles[0] = format(frequency.getFrequency());
    }//_updateAngles

    public void _updateCorrection() {
        // Clearing first leaves blank cells, not stale ones, when no action targets the generator.
        Arrays.fill(after, "");
        Arrays.fill(scaledCorrection, "");

        if (frequency == null) {
            return;
        }
	if (frequency!=null) angles[0] = format(frequency.getFrequency());

        // Finds the action whose target is this generator; for example, frequency 499.65 and
        // correction 0.01 give after = 499.66, then formatted.
        SetDoubleAction[] action = orbitManipulator.getScaledCorrection(orient);
		for (int i = 0; i < action.length; i++) {
		    if (action[i].getTarget().equals(frequency)) {
	                scaledCorrection[0] = format(action[i].getValue());
            		after[0] = format(frequency.getFrequency() + action[i].getValue());
           		break;
		    }
		}
    } // _updateCorrection

    public Class getColumnClass(int col) {
            return String.class;
    } // getColumnClass


    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
		// Brackets mark a generator that is not connected.
		return frequency!=null ? (frequency.isConnected() ?  frequency.getName() : "[ "+frequency.getName()+" ]") : "N/A";
            case 1:
                return angles[row];
            case 2:
                return scaledCorrection[row];
            case 3:
                return after[row];
            default:
                return "";
        }
    } // getValueAt


    public boolean isCellEditable(int row, int col) {
        return false;
    } // isCellEditable


    public void rebuild() {
	frequency=orbitManipulator.getDataBush().getRFGenerator();
	// Arrays are sized before the helpers run, because they write index 0.
	rowCount = (frequency==null) ? 0 : 1;
        angles= new String[rowCount];
        scaledCorrection = new String[rowCount];
        after = new String[rowCount];
	outOfRange = orbitManipulator.getOutOfRangeList(orient);
	_updateAngles();
	_updateCorrection();
        // While blockGUI is set, the data is still refreshed but no event is fired.
        if (!GUIglobals.blockGUI) {
            fireTableStructureChanged();
        }
    } // rebuild


    public void resetOutOfRange() {
        // The list is not fetched again here; the event only makes the renderer recheck the
        // current list.
        if (!GUIglobals.blockGUI) {
            fireTableDataChanged();
        }
    }


    public void setTable(JTable newValue) {
        super.setTable(newValue);


        // Ignores the row index, which suffices because there is at most one row.
        DefaultTableCellRenderer reender = new DefaultTableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable table, Object value,
                                                                   boolean isSelected, boolean hasFocus, int row, int column) {
                        super.getTableCellRendererComponent(table, value,
                                                            isSelected, hasFocus, row, column);
                        if (FrequencyTModel.this.outOfRange.contains(frequency)) {
                            super.setForeground(Color.red);
                        } else {
                            super.setForeground(Color.black);
                        }

                        return this;
                    }
                };


        table.setDefaultRenderer(String.class, reender);
        table.setDefaultRenderer(Number.class, reender);

        TableColumn tc;



        // Model indices 0 to 3 match the cases in getValueAt.
        tc = new DBTableColumn(0, 330, true, "RF Generator",
                               "RF Generator name");
        table.addColumn(tc);


        table.addColumn(new DBTableColumn(1, 300, true, "frequency",
                                          "frequency [MHz]"));

        table.addColumn(new DBTableColumn(2, 300, true,  "correct",
                                          "correction [MHz]"));

        table.addColumn(new DBTableColumn(3, 300, true, "after",
                                          "frequency after correction [MHz]"));
    }


    /**
     * Edits are discarded; isCellEditable already refuses them.
     */
    public void setValueAt(Object aValue, int row, int column) {
    } // setValueAt


    public void updateAngles() {
        _updateAngles();
        // An RF change affects only the frequency column.
        fireTableColumnChanged(1);
    } // updateAngles


    public void updateCorrection() {
        _updateCorrection();
        fireTableColumnChanged(2);
        fireTableColumnChanged(3);
    } // updateCorrection



} // class FrequencyTModel
