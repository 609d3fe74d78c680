/*
 * Presents a DataBushElement as a two-row list model: row 0 shows its virtual flag and row 1 its
 * last action result.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.PackedDBException;

import javax.swing.AbstractListModel;

public class DBElementLModel extends AbstractListModel {
	protected DataBushElement el;
	/**
	 * getElementAt answers null for any index outside 0 and 1.
	 */
	protected int size = 2;
	
public DBElementLModel(DataBushElement el) {
	this.el = el;
}
public Object getElementAt(int index) {
	switch (index) {
			case 0 : {
				return "virtual = " + (new Boolean(el.getVirtual())).toString();
			}
			case 1 : {
				return "lastActionResult = " + el.getLastActionResult();
			}
			default : {
				return null;
			}
		}
}
public int getSize() {
	return size;
}
/**
 * Only index 0 has an action, toggling the virtual flag; row 1 and all other indices do nothing.
 */
public void performAction(int i) throws PackedDBException, IllegalAccessException {
	switch (i) {
			case 0 : {
				el.setVirtual(!el.getVirtual());
				break;
			}
			default : {
				break;
			}
		}
}
}
