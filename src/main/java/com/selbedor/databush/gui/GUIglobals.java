/*
 * Static flag; while it is true, table models skip firing change events.
 */
package com.selbedor.databush.gui;

public abstract class GUIglobals {
	public static boolean blockGUI = false;
}
