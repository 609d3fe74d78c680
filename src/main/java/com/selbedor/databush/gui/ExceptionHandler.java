/*
 * Callback type through which a caught Throwable is handed on.
 */
package com.selbedor.databush.gui;

public interface ExceptionHandler {
	public void handleException(Throwable exception);
}
