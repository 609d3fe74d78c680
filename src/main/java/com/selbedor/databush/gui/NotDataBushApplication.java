package com.selbedor.databush.gui;

/**
 * Exception specifying that the databush application object, e.g. DataBushInfo
 * was expected, but the received object was of different type.
 */
public class NotDataBushApplication extends Exception {
	/**
	 * NotDataBushApplication exception
	 */
	public NotDataBushApplication() { }
	
	/**
	 * NotDataBushApplication exception
	 */
	public NotDataBushApplication(String s) { super(s); }
}
