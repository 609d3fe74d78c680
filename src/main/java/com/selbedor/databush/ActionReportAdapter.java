package com.selbedor.databush;

/**
 * ActionReport Adapter.
 * No operations are performed by the methods of this class.
 */
public abstract class ActionReportAdapter implements ActionReportListener {
	/**
	 * Empty bodies let a subclass override only the callbacks it needs.
	 */
	public void applyFailed(ActionReportEvent event) {;} 
	public void applyPerformed(ActionReportEvent event) {;} 
	public void updateFailed(ActionReportEvent event) {;} 
	public void updatePerformed(ActionReportEvent event) {;}
	
}
