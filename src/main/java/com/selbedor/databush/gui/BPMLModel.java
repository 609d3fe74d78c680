package com.selbedor.databush.gui;

import com.selbedor.databush.BPMonitor;

/**
 * List model for a beam position monitor, adding position, connection state
 * and connect/disconnect actions to the optical element entries.
 */
public class BPMLModel extends OpticalLModel {
	/**
	 * This must equal the number of extra entries that getElementAt adds after the superclass
	 * entries.
	 */
	protected int size=5;
	protected BPMonitor bpm;
/**
 * BPMLModel constructor comment.
 * @param el com.selbedor.databush.BPMonitor
 */
public BPMLModel(com.selbedor.databush.BPMonitor el) {
	super(el);
	bpm=el;
}
/**
 * The entries after those of the superclass show the beam position,
 * connection state and the connect/disconnect actions.
 * @return java.lang.Object
 * @param index int
 */
public Object getElementAt(int index) {
	// Entries are offsets from the superclass size: +0 horizontal x, +1 vertical z, +2 connection
	// state, +3 Connect, +4 Disconnect. The values are read on every call.
	if (index==super.getSize()+4) return "Disconnect()";
	if (index==super.getSize()+3) return "Connect()";
	if (index==super.getSize()+2) return "isConnected = "+bpm.isConnected();
	if (index==super.getSize()+1) return "VER pos = "+bpm.getBeamPos().z();
	if (index==super.getSize()) return "HOR pos = "+bpm.getBeamPos().x();
	return super.getElementAt(index);
}
/**
 * @return int
 */
public int getSize() {
	return size+super.getSize();
}
/**
 * @param index int
 */
public void performAction(int index) throws com.selbedor.databush.PackedDBException, IllegalAccessException {
	// Only the last two entries act here. All other indices, including the three read-only ones,
	// go to the superclass.
	if (index==super.getSize()+4) bpm.disconnect();
	else
	if (index==super.getSize()+3) bpm.connect();
	else
	super.performAction(index);		
}
}
