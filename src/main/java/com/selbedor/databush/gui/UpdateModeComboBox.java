package com.selbedor.databush.gui;

import com.selbedor.databush.DBConst;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * A JComboBox that displays current update mode
 * of the specified DataBush and allows inputting of new 
 * update mode.
 */
public class UpdateModeComboBox extends JComboBox 
	implements DataBushListener {

	/**
	 * Listens to combo box interaction in the GUI.
	 */
	private class Listener implements ActionListener {
		/**
		 * The selected index is cast to byte and sent as the new mode; it is only forwarded while
		 * the status is 2, the same state that enables the box.
		 */
		public void actionPerformed(ActionEvent e) {
			// New update mode was selected in the GUI,
			// inform DataBush only if the DataBush status is 2
			if (db.getStatus() == 2)
				db.setUpdateMode((byte) getSelectedIndex());
		}
	}

	private DataBush db;
	private Listener listener;
	
	/**
	 * Item index equals the update mode value, so the order of UPDATE_MODE_STRINGS defines the
	 * mapping used by setUpdateMode and setSelectedIndex.
	 */
	public UpdateModeComboBox() {
		super();
		
		// Populate with choices
		for (int i = 0; i < DBConst.UPDATE_MODE_STRINGS.length; i++) 
			addItem(DBConst.UPDATE_MODE_STRINGS[i]);
	}
	
	/**
	 * @see com.selbedor.databush.DataBushListener#beamChanged(com.selbedor.databush.DataBushEvent)
	 */
	public void beamChanged(DataBushEvent event) {
		;
	}

	/**
	 * @see com.selbedor.databush.DataBushListener#fieldChanged(com.selbedor.databush.DataBushEvent)
	 */
	public void fieldChanged(DataBushEvent event) {
		;
	}

	public DataBush getDataBush() {
		return db;
	}
	
	/**
	 * @see com.selbedor.databush.DataBushListener#inconsistentData(com.selbedor.databush.DataBushEvent)
	 */
	public void inconsistentData(DataBushEvent event) {
		;
	}

	/**
	 * @see com.selbedor.databush.DataBushListener#machineFunctionsChanged(com.selbedor.databush.DataBushEvent)
	 */
	public void machineFunctionsChanged(DataBushEvent event) {
		;
	}

	/**
	 * @see com.selbedor.databush.DataBushListener#rfChanged(com.selbedor.databush.DataBushEvent)
	 */
	public void rfChanged(DataBushEvent event) {
		;
	}

	/**
	 * Sets the DataBush to observe for updates. Unregisters this
	 * UpdateModeComboBox from already observed DataBush and registers
	 * with new DataBush. 
	 */
	public void setDataBush(DataBush newValue) {
		// The old listener is detached before the selection is synced below, so setSelectedIndex
		// cannot push the mode back into a DataBush.
		if (listener != null)
			removeActionListener(listener);
		if (db != null)
			db.removeDataBushListener(this);
		db = newValue;
		// newValue must not be null, because getStatus is called on it here.
		setEnabled(db.getStatus() == 2);
		// Only reselect when the index differs, which avoids an extra selection change event.
		if (db.getUpdateMode() != getSelectedIndex())
			setSelectedIndex(db.getUpdateMode());
		listener = new Listener();
		addActionListener(listener);
		db.addDataBushListener(this);
	}

	/**
	 * @see com.selbedor.databush.DataBushListener#statusChanged(com.selbedor.databush.DataBushEvent)
	 */
	public void statusChanged(DataBushEvent event) {
		// Here the listener stays attached, so a resync while status is 2 may send the same mode
		// back to the DataBush.
		setEnabled(db.getStatus() == 2);
		if (db.getUpdateMode() != getSelectedIndex())
			setSelectedIndex(db.getUpdateMode());
	}

}
