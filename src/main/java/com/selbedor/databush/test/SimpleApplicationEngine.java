/*
 * DBApplicationEngine subclass that reports the name "ChannelTest" and leaves empty the hook run
 * after all initializations.
 */
package com.selbedor.databush.test;

import com.selbedor.databush.DBInitializer;
import com.selbedor.databush.applications.DBApplicationEngine;

public class SimpleApplicationEngine extends DBApplicationEngine {

	public SimpleApplicationEngine() {
		super();
	}
	public SimpleApplicationEngine(DBInitializer dbInit) {
		super(dbInit);
	}
	public String getName() {
		return "ChannelTest";
	}
	
	protected void userAllInitializationsDone() {
	}
}
