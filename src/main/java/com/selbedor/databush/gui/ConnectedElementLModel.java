/*
 * Extends a property-list model by appending six rows after the parent model's rows: the
 * data-invalidated flag, invalidateData(), update(), the connection state, Connect() and
 * Disconnect(). Each row index is taken relative to super.getSize(), so the parent's rows always
 * come first. performAction turns clicks on the four action rows into calls on the element, cast
 * to BindedElement or UpdateableElement, so the element must implement both or a
 * ClassCastException follows.
 */
package com.selbedor.databush.gui;

import com.selbedor.databush.BindedElement;
import com.selbedor.databush.DataBushElement;
import com.selbedor.databush.PackedDBException;
import com.selbedor.databush.UpdateableElement;

/**
 * Class to display elements that can be connected and disconnected
 */

public class ConnectedElementLModel extends DBElementLModel {

	/**
	 * Count of rows this class appends; getSize adds it to the parent's count.
	 */
	protected int size=6;

	public ConnectedElementLModel(DataBushElement el){
		super(el);
	}

	/**
	 * Example: if the parent reports 5 rows, index 5 is the invalidated flag, 8 is the connection
	 * state and 10 is Disconnect(); any index below 5 is answered by the parent.
	 */
	public Object getElementAt(int arg1) {
		if(arg1==super.getSize()+5) return "Disconnect()";
		if(arg1==super.getSize()+4) return "Connect()";
		if(arg1==super.getSize()+3) return "isConnected = "+((BindedElement)el).isConnected();
		if(arg1==super.getSize()+2) return "update()";
		if(arg1==super.getSize()+1) return "invalidateData()";
		if(arg1==super.getSize()) return "isDataInvalidated = "+
				((UpdateableElement)el).isDataInvalidated();
		return super.getElementAt(arg1);
	}

	/* (non-Javadoc)
	 * @see com.selbedor.databush.gui.LimitedModel#getSize()
	 */
	public int getSize() {
		return size+super.getSize();
	}

	/* (non-Javadoc)
	 * @see com.selbedor.databush.gui.DBElementLModel#performAction(int)
	 */
	public void performAction(int i) throws PackedDBException, IllegalAccessException {
		// The two status rows (super.getSize() and super.getSize()+3) have no branch here, so
		// clicks on them reach the parent's performAction.
		if(i==super.getSize()+5){
			((BindedElement)el).disconnect();
		}else if(i==super.getSize()+4){
			((BindedElement)el).connect();
		}else if(i==super.getSize()+2){
			((UpdateableElement)el).update();
		} else if(i==super.getSize()+1){
			((UpdateableElement)el).invalidateData();
		}else super.performAction(i);
	}

}
