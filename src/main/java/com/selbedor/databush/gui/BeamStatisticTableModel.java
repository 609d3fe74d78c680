/*
 * Presents a fixed table of 4 rows and 5 columns with orbit statistics for one orientation. A
 * header row names the orientation with the analyzer's accumulated measurement count and the AVG,
 * RMS, STD and MAX column titles; rows for the last, averaged and saved BPM readings follow. Every
 * cell is recomputed from the analyzer on each getValueAt() call and formatted to three decimals,
 * so the model holds no cached numbers.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.BeamAnalyzerBean;
import com.selbedor.databush.utilities.Orientation;
import com.selbedor.util.PrintfFormat;

import javax.swing.table.AbstractTableModel;

/**
 * Table model which computes an orbit statistic.
 *
 * 
 * Use:
 *  Add this bean into JTable like a model in JBuilder.
 */
public class BeamStatisticTableModel extends AbstractTableModel {

    /**
     * Public, so callers can swap the analyzer or orientation; a null analyzer shows "0"
     * measurements and empty statistic cells.
     */
    public BeamAnalyzerBean analyzer;
    public Orientation orientation;

    // formats.
    private PrintfFormat format = new PrintfFormat("%.3f");

    /**
     * set itself ready for table.
     */
    public BeamStatisticTableModel(Orientation orientation, BeamAnalyzerBean ba){
        super();

        this.orientation = orientation;
        this.analyzer = ba;
    }

    /**
     * Real formating.
     */
    private String format(double d){
        // Uses the %.3f pattern, so 1.23456 becomes "1.235".
        return format.sprintf(d);
    }

    public int getColumnCount(){
        return 5;
    }

    public int getRowCount(){
        return 4;
    }

    /**
     * The row picks the orbit kind and the column the statistic; any cell outside the 4x5 range
     * returns an empty string.
     */
    public Object getValueAt(int row,int col){

        if(row == 0){
            if(col == 0)
                return (orientation == Orientation.HORIZONTAL?"HORIZONTAL (":"VERTICAL (") +
                    (analyzer!=null?Integer.toString(analyzer.getAccumulatedMeasurements(orientation)):"0")+")";
            if(col == 1)
                return "AVG";
            if(col == 2)
                return "RMS";
            if(col == 3)
                return "STD";
            if(col == 4)
                return "MAX";
        } else if(row == 1){
            if(col == 0)
                return "last true BPM's [mm]";

            // The label column is filled even without an analyzer, but the statistic columns
            // return empty before any analyzer call.
            if(analyzer == null)
                return "";
                
            if(col == 1)
                return format(analyzer.getAVGofAbsolute(orientation));
            if(col == 2)
                return format(analyzer.getRMSofAbsolute(orientation));
            if(col == 3)
                return format(analyzer.getSTDofAbsolute(orientation));
            if(col == 4)
                return format(analyzer.getMAXofAbsolute(orientation));
        } else if(row == 2){
            if(col == 0)
                return "averaged BPM's [mm]";

            if(analyzer == null)
                return "";
                
            if(col == 1)
                return format(analyzer.getAVGofSelectedAveraged(orientation));
            if(col == 2)
                return format(analyzer.getRMSofSelectedAveraged(orientation));
            if(col == 3)
                return format(analyzer.getSTDofSelectedAveraged(orientation));
            if(col == 4)
                return format(analyzer.getMAXofSelectedAveraged(orientation));
        }  else if(row == 3){
            if(col == 0)
                return "saved avg BPM's [mm]";
                
            if(analyzer == null)
                return "";

            if(col == 1)
                return format(analyzer.getAVGofSelectedSaved(orientation));
            if(col == 2)
                return format(analyzer.getRMSofSelectedSaved(orientation));
            if(col == 3)
                return format(analyzer.getSTDofSelectedSaved(orientation));
            if(col == 4)
                return format(analyzer.getMAXofSelectedSaved(orientation));
        }

        return "";
    }
}
