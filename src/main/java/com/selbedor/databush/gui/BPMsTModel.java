/*
 * A table model that shows one orientation of beam-position-monitor readings from a
 * BeamAnalyzerBean: name, current, averaged and saved positions, plus the change of the average
 * against the saved value. It listens for the analyzer's BEAM_POSITION and SAVED_BEAM_POSITION
 * properties and repaints only the affected columns. rebuild pulls fresh current and averaged
 * arrays and sizes the rows from them. The saved array is cleared there and filled only by a later
 * saved-position event. setTable must be called for the view columns to exist; model columns 0 and
 * 1 are left to DBTableModel.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.Orientation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

public class BPMsTModel extends DBTableModel
{
	private BeamAnalyzerBean beamAnalyzer;

	/**
	 * Three parallel arrays indexed by table row; current and averaged always have the row count's
	 * length.
	 */
	private double[] positions;
	private double[] avgPositions;
	private double[] savedPositions;
	private final String empty = "";

	public BPMsTModel(BeamAnalyzerBean ba, Orientation orientation)
	{
		super(ba, orientation);

		// Zero-length arrays keep the fields non-null until rebuild replaces them at the end of
		// the constructor.
		positions = new double[0];
		avgPositions = new double[0];
		savedPositions = new double[0];

		beamAnalyzer = ba;
		beamAnalyzer.addPropertyChangeListener(
            "BEAM_POSITION",
            new PropertyChangeListener()
			      {
				      public void propertyChange(
                  PropertyChangeEvent e)
				      {
					      fireBeamChanged();
				      }
			      });

		beamAnalyzer.addPropertyChangeListener(
            "SAVED_BEAM_POSITION",
            new PropertyChangeListener()
			      {
				      public void propertyChange(
                  PropertyChangeEvent e)
				      {
					      fireSavedBeamChanged();
				      }
			      });

		columnNames = new String[]{
        empty, "el pos [m]", "BPMs",
        "pos [mm]", "avg pos [mm]", "saved pos [mm]",
        "change in avg pos [mm]"};

		setPrecision(3);

		rebuild();
	}

	public void fireBeamChanged()
	{
        // Repaints current, average and delta without fetching the arrays again, so the cells show
        // what the arrays obtained at the last rebuild now contain.
        fireTableColumnChanged(3);
        fireTableColumnChanged(4);
        fireTableColumnChanged(6);
	}

	public void fireSavedBeamChanged()
	{
        // Unlike beam updates, saved positions are re-read from the analyzer before repainting.
        savedPositions = beamAnalyzer.getSavedPositions(orient);
        fireTableColumnChanged(5);
	}

    @Override
	public Object getValueAt(int row, int column)
	{
		switch(column)
		{
			case 2:
				// A monitor that reports not connected is shown with its name in brackets, e.g.
				// "[BPM3]".
				return beamAnalyzer.getDataBush().
				    getBPMonitor(row).isConnected() ?
                    beamAnalyzer.getDataBush().getBPMonitor(row).getName() :
                    "[" + beamAnalyzer.getDataBush().
                    getBPMonitor(row).getName() + "]";

			case 3:
				return format(positions[row]);
			case 4:
				return format(avgPositions[row]);
			case 5:
				// Null after every rebuild, so the saved and delta columns stay blank until the
				// first saved-position event.
				return savedPositions != null ?
                    format(savedPositions[row]) : empty;
			case 6:
				// Averaged minus saved position: 1.250 - 1.000 shows 0.250.
				return  savedPositions != null ?
                    format(avgPositions[row] - savedPositions[row]) : empty;
		}

		return super.getValueAt(row, column);
	}

    @Override
	public void rebuild()
	{
		positions    =
            beamAnalyzer.getPositions(orient);
		avgPositions =
            beamAnalyzer.getAveragedPositions(orient);
		// Saved values are dropped because they may not match the new row layout.
		savedPositions = null;
        // Must be set before super.rebuild so the base class sees the new row count.
        rowCount = positions.length;

		super.rebuild();
	}

    @Override
	public void setTable(JTable newValue)
	{
		super.setTable(newValue);

		// Added first, so the view's first column is the selection checkbox bound to model column
		// 0.
		table.addColumn(new DBTableModel.SelTableColumn());

        DBTableColumn selxpos = new DBTableColumn(
                 1,   100,
                 true, "s [m]", "BPM position on orbit [m]");
         table.addColumn(selxpos);

		DBTableColumn bpmname = new DBTableColumn(
				              2,   500,
				              true, "BPM", "BPM name");
		table.addColumn(bpmname);

		DBTableColumn posColumn = new DBTableColumn(
				               3,   200,
				               true, "pos", "beam postion [mm]");
		table.addColumn(posColumn);

		DBTableColumn avgPosColumn = new DBTableColumn(
					            4,   200,
					            true, "avg pos",
                                  "averaged beam position [mm]");
		table.addColumn(avgPosColumn);

		DBTableColumn savedColumn = new DBTableColumn(
					            5,   200,
					            true, "saved pos",
                                  "saved averaged beam position [mm]");
		table.addColumn(savedColumn);

		DBTableColumn deltaColumn = new DBTableColumn(
					           6,   200,
					            true, "delta avg",
                                  "change in averaged beam position [mm]");
		table.addColumn(deltaColumn);
	}

    @Override
	public void setValueAt(
        Object aValue, int row, int column)
	{
		// Only the selection column is editable. The value must be a Boolean, and edits to any
		// other column are ignored.
		if(column == 0)
		{
			beamAnalyzer.setSelected(orient,
                row,
                ((Boolean)aValue).booleanValue());
		}
	}
}
