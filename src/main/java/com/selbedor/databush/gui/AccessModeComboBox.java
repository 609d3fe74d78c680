package com.selbedor.databush.gui;

import com.selbedor.databush.DBConst;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushEvent;
import com.selbedor.databush.DataBushListener;

import javax.swing.JComboBox;

/**
 * A ComboBox for choosing access mode.
 */
public class AccessModeComboBox extends JComboBox implements DataBushListener {
	
	/**
	 * The selected index is passed straight to setAccessMode, so item i must stand for access mode
	 * i.
	 */
	private class Listener implements java.awt.event.ActionListener {
	/**
	 * Sets the selected access mode on the DataBush.
	 * @param e java.awt.event.ActionEvent
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		try {
			db.setAccessMode( getSelectedIndex() );
		} catch( com.selbedor.databush.InconsistentDataException ex ) {
			ex.printStackTrace();
		}
	}
	};
	private DataBush db;
	private Listener listener;

public AccessModeComboBox() {
	super();
	// Items are added in array order, which keeps index i matched to mode i.
	for (int i = 0; i < DBConst.ACCESS_MODE_STRINGS.length; i++)
		addItem(DBConst.ACCESS_MODE_STRINGS[i]);
}
/**
 * @param e com.selbedor.databush.DataBushEvent
 */
public void beamChanged(DataBushEvent e) {	}
/**
 * @param e DataBushEvent
 */
public void fieldChanged(DataBushEvent e) {}
/**
 * @return com.selbedor.databush.DataBush
 */
public DataBush getDataBush() 
	{ return db; }
/**
 * @param e DataBushEvent
 */
public void inconsistentData(DataBushEvent e) {}
/**
 * @param e com.selbedor.databush.DataBushEvent
 */
public void machineFunctionsChanged(DataBushEvent e) {}
/**
 * @param e DataBushEvent
 */
public void rfChanged(DataBushEvent e) 
{}
/**
 * @param newValue com.selbedor.databush.DataBush
 */
public void setDataBush(DataBush newValue) {
	// The old listener is removed first, so the selection sync below does not call setAccessMode
	// on the new DataBush.
	if( listener != null )
		removeActionListener(listener);
	
	if( db != null )
		db.removeDataBushListener(this);
	
	db = newValue;
	// newValue must not be null. The box is enabled only while the status is 2.
	setEnabled( db.getStatus() == 2 );
	if( db.getAccessMode() != getSelectedIndex())
		setSelectedIndex( db.getAccessMode() );
	
	// The listener is added only after the selection matches the DataBush.
	listener = new Listener();
	addActionListener(listener);
	db.addDataBushListener(this);
}
/**
 * @param e DataBushEvent
 */
public void statusChanged(DataBushEvent e) {
	setEnabled( db.getStatus() == 2 );
	// Here the listener is attached, so a changed selection also calls setAccessMode with the mode
	// just read.
	if( db.getAccessMode() != getSelectedIndex())
		setSelectedIndex( db.getAccessMode() );
}
}
