package com.selbedor.databush.gui;

import com.selbedor.databush.utilities.OrbitCorrectionModel;
import com.selbedor.databush.utilities.ResponseMatrix;
import com.selbedor.util.PrintfFormat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;

/**
 * Table model showing a response matrix, with corrector names in the first
 * row and BPM names in the first column.
 */
public class ResponseMatrixTableModel extends AbstractTableModel {

	private PrintfFormat format = new PrintfFormat("%.5f");
	/**
	 * Starts as an empty 0x0 matrix, so before any model is set the table is a single cell showing
	 * the message.
	 */
	private ResponseMatrix matrix = new ResponseMatrix(0,0);
	
	class Listener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			update();
		}
	}
	
	Listener listener = new Listener();
	
	public ResponseMatrixTableModel() {
		super();
	}
	
	/**
	 * Number of columns: one header column plus one per corrector.
	 * @return int
	 */
	public int getColumnCount() {
		if (matrix == null) {
			return 1;
		}
		else {
			// Example: 3 correctors give 4 columns, with column 0 holding the BPM names.
			return matrix.correctors.length+1;
		}
	}
	
	/**
	 * Column names are the column indices.
	 * @return java.lang.String
	 * @param columnIndex int
	 */
	public String getColumnName(int columnIndex) {
		return String.valueOf(columnIndex);
	}
	
	private String message = null;
	
	/**
	 * Message shown when there is no data.
	 * @return java.lang.String
	 */
	public String getMessage() {
		return message;
	}
	private OrbitCorrectionModel model = null;
	
	/**
	 * Currently displayed response matrix.
	 * @return com.selbedor.databush.utilities.ResponseMatrix
	 */
	public ResponseMatrix getResponseMatrix() {
		return matrix;
	}
	
	/**
	 * Number of rows: one header row plus one per BPM.
	 * @return int
	 */
	public int getRowCount() {
		if (matrix == null) {
			return 1;
		}
		else {
			return matrix.bpms.length+1;
		}
	}
	
	/**
	 * Value of a cell: header names, formatted matrix value, or the no-data message.
	 * @return java.lang.Object
	 * @param row int
	 * @param column int
	 */
	public Object getValueAt(int row, int column) {
		// A null or empty matrix makes every cell show the message, defaulting to "No Data".
		if (matrix == null || matrix.correctors.length == 0 || matrix.bpms.length == 0) {
			return ((message != null) ? message : "No Data");
		}
		else {
			if (row == 0) {
				if (column == 0) {
					return "";
				}
				else {
					// Header cells are offset by one, so column 1 shows correctors[0].
					return matrix.correctors[column-1];
				}
			}
			else {
				if (column == 0) {
					return matrix.bpms[row-1];
				}
				else if (Double.isNaN(matrix.matrix[row-1][column-1])) {
					return "NaN";
				}
				else {
					// "%.5f" rounds to five decimals, for example 0.123456789 becomes "0.12346".
					return format.sprintf(matrix.matrix[row-1][column-1]);
				}
			}
		}
	}
	
	/**
	 * Sets the message shown when there is no data.
	 * @param newMessage java.lang.String
	 */
	public void setMessage(java.lang.String newMessage) {
		message = newMessage;
	}
	
	/**
	 * Reloads the response matrix from the current model.
	 */
	public void update() {
		if (model != null) {
			matrix = model.getResponseMatrix();
		}
		// The structure is reported as changed because the row and column counts may differ after
		// the reload.
		fireTableStructureChanged();
	}
	
	/**
	 * Switches to a new model and listens for its response matrix changes.
	 * @param newModel com.selbedor.databush.utilities.OrbitCorrectionModel
	 */
	public void update(OrbitCorrectionModel newModel) {
		
		if (model != null) {
			// Detaches from the old model first, otherwise its matrix changes would keep reloading
			// this table.
			model.getVisualComponent().removePropertyChangeListener("RESPONSE_MATRIX",listener);
		}
		model = newModel;
		
		if (model != null) {
			matrix = model.getResponseMatrix();
			newModel.getVisualComponent().addPropertyChangeListener("RESPONSE_MATRIX",listener);
		}
		else {
			// With no model, the table shrinks to one message cell.
			matrix = null;
		}
		fireTableStructureChanged();
	}
}
