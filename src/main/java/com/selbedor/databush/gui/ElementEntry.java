/*
 * Holds an element name together with its OpticLineEntry.
 */
package com.selbedor.databush.gui;

public class ElementEntry {
	public String element;
	public OpticLineEntry line;
	public ElementEntry(String element, OpticLineEntry line) {
		this.element = element;
		this.line = line;
	}
}
