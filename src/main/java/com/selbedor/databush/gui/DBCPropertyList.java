/*
 * Single-selection list showing the properties and actions of one DataBush element. reset(el)
 * picks a list model by the element's type and installs it. A click passes the row index to the
 * model's performAction, which may call the element or open the shared SetterFrame.
 * PackedDBException and IllegalAccessException go to the ExceptionHandler if one is set, otherwise
 * their stack traces are printed.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.AbstractBending;
import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.BPMonitor;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.Quadrupole;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * DataBushEditor: PropertyList
 */

public class DBCPropertyList
	extends JList
	implements MouseListener {
	
	/**
	 * Model for the element shown; null after reset().
	 */
	DBElementLModel model;

	/**
	 * Setter window passed to the models; must be set before either reset, since both dispose it.
	 */
	SetterFrame sFrame;

	private ExceptionHandler exceptionHandler;

	public DBCPropertyList() {
		super();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(this);
	}
	/**
	 * Returns the exceptionHandler.
	 * @return ExceptionHandler
	 */
	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			java.awt.Frame frame;
			frame = new java.awt.Frame();
			DBCPropertyList aDBCPropertyList;
			aDBCPropertyList = new DBCPropertyList();
			frame.add("Center", aDBCPropertyList);
			frame.setSize(aDBCPropertyList.getSize());
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					System.exit(0);
				};
			});
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println(
				"Exception occurred in main() of com.ibm.uvm.abt.edit.DeletedClassView");
			exception.printStackTrace(System.out);
		}
	}
	/**
	 * A selected row exists only while a model is installed, because reset() empties the rows
	 * before clearing the model.
	 */
	public void mouseClicked(MouseEvent e) {
		if (getSelectedIndex() >= 0) {
			try {
				model.performAction(getSelectedIndex());
			} catch (PackedDBException ex) {
				if (exceptionHandler != null) {
					exceptionHandler.handleException(ex);
				} else {
					ex.printStackTrace();
				}
			} catch (IllegalAccessException ex) {
				if (exceptionHandler != null) {
					exceptionHandler.handleException(ex);
				} else {
					ex.printStackTrace();
				}
			}
			// Clearing the selection lets the same row trigger its action again on the next click.
			clearSelection();
		}
		repaint();
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Rows are emptied before model is nulled, and the frame is disposed so no setter stays open
	 * for an element no longer shown.
	 */
	public void reset() {
		setListData(new Object[0]);
		sFrame.dispose();
		model = null;
		repaint();
	}

	/**
	 * Check order decides the model: an element matching several types gets the first match, so
	 * the specific types win over OpticalElement, and anything unmatched gets a plain
	 * DBElementLModel. The frame is disposed first so a setter for the previous element closes.
	 */
	public void reset(DataBushElement el) {
		sFrame.dispose();
		if (el instanceof AbstractBending)
			model =
				new AbstractBendingLModel(
					(AbstractBending) el,
					sFrame
			);
		else if (el instanceof Quadrupole)
			model =
				new QuadrupoleLModel(
					(Quadrupole) el,
					sFrame
			);
		else if (el instanceof AbstractCorrector)
			model = new CorrectorLModel((AbstractCorrector) el, sFrame);
		else if (el instanceof PowerSupply)
			model =
				new PowerSupplyLModel(
					(PowerSupply) el,sFrame
				);
		else if (el instanceof BPMonitor)
			model = new BPMLModel((BPMonitor) el);
		else if (el instanceof DataBushInfo)
			model = new DBInfoLModel((DataBushInfo) el,sFrame);
		else if (el instanceof OpticalElement)
			model = new OpticalLModel((OpticalElement) el);
		else
			model = new DBElementLModel(el);
		setModel(model);
		repaint();
	}
	/**
	 * Sets the exceptionHandler.
	 * @param newValue The exceptionHandler to set
	 */
	public void setExceptionHandler(ExceptionHandler newValue) {
		this.exceptionHandler = newValue;
	}
	/**
	 * Sets the sFrame.
	 * @param sf The sFrame to set
	 */
	public void setSetterFrame(SetterFrame sf) {
		sFrame = sf;
	}

	/**
	 * Runs the same action and error handling as mouseClicked for the selected row.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (getSelectedIndex() >= 0) {
			try {
				model.performAction(getSelectedIndex());
			} catch (PackedDBException ex) {
				if (exceptionHandler != null) {
					exceptionHandler.handleException(ex);
				} else {
					ex.printStackTrace();
				}
			} catch (IllegalAccessException ex) {
				if (exceptionHandler != null) {
					exceptionHandler.handleException(ex);
				} else {
					ex.printStackTrace();
				}
			}
			clearSelection();

		}
		repaint();
	}

}
