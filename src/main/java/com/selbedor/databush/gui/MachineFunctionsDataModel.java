package com.selbedor.databush.gui;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushAdapter;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.TransferElement;
import com.klg.jclass.chart.data.BaseDataSource;

import java.util.Arrays;

/**
 * Chart data source. Row 0 of data holds positions (the x values), and rows 1 to 8 hold the
 * functions named in seriesNames. Every row has count samples.
 */
public class MachineFunctionsDataModel extends  BaseDataSource {
	private double[][] data;
	/**
	 * Indexed by data row, so index 0 labels the x row.
	 */
	private String[] seriesNames = {"position", "q X", "q Z",
		"beta X", "beta Z", "alpha X", "alpha Z", "D (x10)", "Dp (x10)"}; 
	private int[] visibleRows;
	private DataBush db;
	private String firstElement;
	private String lastElement;
	/**
	 * Sample count used until calcCount() replaces it.
	 */
	private int count = 1500;
	private double length=1.0;
	/**
	 * Constructor.
	 *
	 * @param db - DataBush object for which machine functions will be
	 * 				calculated
	 * @param visible - indexes of rows to be shown
	 */
	public MachineFunctionsDataModel(DataBush db, int[] visible) {
		super();
		this.db = db;
		name = "Machine Functions";
		data = new double[9][count];
		rebuild();
		// By default every function row (1 to 8) is shown, and the position row is not.
		if (visible == null) {
			visible = new int[8];
			for (int i = 0; i < 8; i++) visible[i] = 1 + i;
		}
		setVisibleRows(visible);
		db.addDataBushListener(new DataBushAdapter() {

			// Starts at status 1. calcCount() runs only on a change to status 2. Any status change
			// triggers refresh().
			private int lastStatus = 1;

			public void machineFunctionsChanged(DataBushEvent e) { refresh(); }
			public void statusChanged(DataBushEvent e) {
				if (MachineFunctionsDataModel.this.getDataBush().getStatus() != lastStatus) {
					lastStatus = MachineFunctionsDataModel.this.getDataBush().getStatus();
					if (lastStatus == 2) {
						calcCount();
					}
					refresh();
				}
			}
		});
	}
	
	/**
	 * Calculates the number of sample points for the current section
	 * and reallocates the data arrays.
	 */
	private void calcCount(){
		length = getMaxPosition() - getMinPosition();
		// For example, a length of 30 with a minimum free optical length of 0.5 gives 10 + 60 = 70
		// samples, which is raised to the floor of 100.
		count = 10 + ((int) (Math.abs(length) / getDataBush().getMinFreeOpticalLength()));
		if (count < 100)  count = 100;
		// The arrays are replaced, so setVisibleRows must run again. The chart still holds
		// references to the old arrays.
		for (int i = 0; i < data.length; ) data[i++] = new double[count];
		setVisibleRows(visibleRows);
	}

	/**
	 * 
	 * @return DataBush object for which machine functions are calculated
	 */
	public DataBush getDataBush() { 
		return db; 
	}
	/**
	 * 
	 * @return first element of the shown section
	 */
	public OpticalElement getFirstElement() {
		// A null name means the section starts at the first optical element.
		return (firstElement == null)
			? db.getOptics().get(0)
			: db.getOptics().get(firstElement);
	}
	/**
	 * 
	 * @return last element of the shown section
	 */
	public OpticalElement getLastElement() {
		return (lastElement == null)
			? db.getOptics().get(db.getOptics().size() - 1)
			: db.getOptics().get(lastElement);
	}
	/**
	 * 
	 * @return end position of the shown section
	 */
	public double getMaxPosition() {
		OpticalElement o1 = getFirstElement();
		OpticalElement o2 = getLastElement();
		// If the first element comes after the last one, the element with the higher index gives
		// the end. A transfer element ends at its Q2 position.
		if (o1.getIndex() > o2.getIndex()) {
			return (o1 instanceof TransferElement) 
				? ((TransferElement) o1).getQ2().getPosition()
				: o1.getPosition();
		} else {
			return (o2 instanceof TransferElement) 
				? ((TransferElement) o2).getQ2().getPosition()
				: o2.getPosition();
		}
	}
	
	/**
	 * 
	 * @return start position of the shown section
	 */
	public double getMinPosition() {
		OpticalElement o1 = getFirstElement();
		OpticalElement o2 = getLastElement();
		// The mirror of getMaxPosition: a transfer element starts at its Q1 position.
		if (o1.getIndex() > o2.getIndex()) {
			return (o2 instanceof TransferElement) 
				? ((TransferElement) o2).getQ1().getPosition()
				: o2.getQ().getPosition();
		} else {
			return (o1 instanceof TransferElement) 
				? ((TransferElement) o1).getQ1().getPosition()
				: o1.getQ().getPosition();
		}
	}
    private void rebuild() {
    	if (db.isInitialized() && db.isDataConsistent()) {
    		try {
    			db.getMachineFunctions(data, getFirstElement(), getLastElement(), count);
				// NaN and infinite values are set to 0 so the chart only gets finite numbers. Rows
				// 7 and 8 are multiplied by 10 to match their "(x10)" labels.
				for (int i = 0; i < data[0].length; i++) {
					for (int j = 0; j < data.length; j++) {
						if (Double.isNaN(data[j][i]) || Double.isInfinite(data[j][i])) {
							data[j][i] = 0.0;
						}
					}
					data[7][i] *= 10.0;
					data[8][i] *= 10.0;
				}
    		} catch (InconsistentDataException e) {
				// Function rows are zeroed but positions are kept. If the last position is 0, it
				// is set to the optics length so the x range is not empty.
				for (int i = 1; i < data.length;)
					Arrays.fill(data[i++], 0.0);
				if (data[0][data[0].length - 1] == 0.0)
					data[0][data[0].length - 1] = db.getOpticsLength();
    		} catch (Throwable t) {
    			System.out.println("MFDisplay> - UNCAUGHT EXCEPTION -  Linear optics calculation");
   				t.printStackTrace();
    		}
		} else {
			for (int i = 1; i < data.length;)
				Arrays.fill(data[i++], 0.0);
			if (data[0][data[0].length - 1] == 0.0)
				data[0][data[0].length - 1] = length;
		}
    }
    private void refresh() {
    	rebuild();
		// No chart event is sent while GUIglobals.blockGUI is set.
		if (! GUIglobals.blockGUI) fireChartDataEvent(13, -1, -1);
    }
	
	/**
	 * 
	 * @param el1 name of the first element of the section
	 * @param el2 name of the last element of the section
	 */
	public void setSection(String el1, String el2) {
		firstElement = el1;
		lastElement = el2;
		calcCount();
		refresh();
	}
	/**
	 * 
	 * @param visible indexes of rows to be shown
	 */
	public void setVisibleRows(int[] visible) {
		visibleRows = visible;
		yvalues = new double[visibleRows.length][];
		xvalues = new double[visibleRows.length][];
		seriesLabels = new String[visibleRows.length];
		for (int i = 0; i < visibleRows.length; i++) {
			// The rows share their arrays with data, so rebuild() changes what is plotted without
			// calling this method again.
			yvalues[i] = data[visibleRows[i]];
			xvalues[i] = data[0];
			seriesLabels[i] = seriesNames[visibleRows[i]];
		}
		if (! GUIglobals.blockGUI) {
			fireChartDataEvent(12, 0, 0);
		}
	}

}
