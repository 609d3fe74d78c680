/*
 * Combines SetterFrameListeners into an AWTEventMulticaster tree: add links two listeners,
 * applyButtonAction_actionPerformed forwards to a then b, reaching every leaf, and remove rebuilds
 * the tree without one.
 */
package com.selbedor.databush.gui;

/**
 * Implementation of the SetterFrameListener multicaster
 */
public class SetterFrameListenerEventMulticaster extends java.awt.AWTEventMulticaster implements SetterFrameListener {

protected SetterFrameListenerEventMulticaster(SetterFrameListener a, SetterFrameListener b) {
	super(a, b);
}
/**
 * Null on either side returns the other, so an empty chain stays null.
 */
public static SetterFrameListener add(SetterFrameListener a, SetterFrameListener b) {
	if (a == null) {
		return b;
			} else if (b == null) {
		return a;
			} else {
		return new SetterFrameListenerEventMulticaster(a, b);
	}
}
public void applyButtonAction_actionPerformed(java.util.EventObject newEvent) {
	((SetterFrameListener)a).applyButtonAction_actionPerformed(newEvent);
	((SetterFrameListener)b).applyButtonAction_actionPerformed(newEvent);
}
public static SetterFrameListener remove(SetterFrameListener a, SetterFrameListener b) {
	return (SetterFrameListener) removeInternal(a, b);
}
/**
 * Removing L2 from ((L1,L2),L3) gives a2=L1 and b2=L3, so add(L1,L3) builds a fresh node.
 */
protected java.util.EventListener remove(java.util.EventListener oldl) {
	if (oldl == a) return b;
	if (oldl == b) return a;
	java.util.EventListener a2 = removeInternal(a, oldl);
	java.util.EventListener b2 = removeInternal(b, oldl);
	if (a2 == a && b2 == b) return this;
	return add((SetterFrameListener) a2, (SetterFrameListener) b2);
}
}
