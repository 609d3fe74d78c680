/*
 * Declares a window lock flag that can be read and set.
 */
package com.selbedor.databush.gui;

public interface WindowLocker {

	public boolean isWindowLocked();

	public void setWindowLocked(boolean locked);

}
