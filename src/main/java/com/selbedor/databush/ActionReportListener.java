package com.selbedor.databush;

import java.util.EventListener;

/**
 * In both callbacks, an event with non-null getExceptions() means some or all parameters failed.
 * The inner exceptions are held by the PackedDBException.
 */
public interface ActionReportListener extends EventListener {
	/**
	 * Event fired by action, which applies calculated values into
	 * the DataBush(Element)s
	 * 
	 * If event has exceptions, some or all parameters has failed. 
	 * Inner exceptions should be found in PackedDBException's exceptions
	 * 
	 * @param event
	 */
	public void applyPerformed(ActionReportEvent event);	
	
	/**
	 * Event fired by action, which updates dBush(Element)s from
	 * the hardware
	 * 
	 * If event has exceptions, some or all parameters has failed. 
	 * Inner exceptions should be found in PackedDBException's exceptions
	 * 
	 * @param event
	 */
	public void updatePerformed(ActionReportEvent event);
}
