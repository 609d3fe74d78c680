/*
 * Adds one row showing a DataBushInfo's energy after the inherited ConnectedElementLModel rows.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.PackedDBException;

public class DBInfoLModel extends ConnectedElementLModel {
	protected int size = 1;
	
	SetterFrame setterFrame;
public DBInfoLModel(DataBushInfo el, SetterFrame setterFrame) {
	super(el);
	this.setterFrame = setterFrame;
}
public Object getElementAt(int index) {
	// If the superclass reports n rows, index n is the energy row and getSize returns n + 1.
	if (index==super.getSize()) {
		return "Energy = " + Double.toString(((DataBushInfo)el).getEnergy());
	} else return super.getElementAt(index);
}
public int getSize() {
	return super.getSize() + size;
}
public void performAction(int i) throws PackedDBException, IllegalAccessException {
	if (i==super.getSize()) {
		try {
			Class[] parameterTypes = new Class[] {Double.TYPE};
			// Passes the element and its setEnergy(double) method, found by reflection, to the
			// setter frame, with MeV as the unit.
			setterFrame.init(el, el.getClass().getMethod("setEnergy", parameterTypes));
			setterFrame.setUnit("MeV");
		} catch (Throwable t) {
			setterFrame.dispose();
		}
		setterFrame.setValue(((DataBushInfo)el).getEnergy());
		setterFrame.show();
	} else super.performAction(i);
}
}
