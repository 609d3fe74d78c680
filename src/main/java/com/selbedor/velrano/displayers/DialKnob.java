/*
 * Turns a Gauger into an input: dragging moves the shown needle to the pointer, and releasing
 * sends the value under the pointer as the user's new value. Both steps happen only while the
 * displayer is editable.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.DoubleProperty;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Dial knob displaying a double property: a gauge whose needle the user turns (drag and
 * release) to set the property, when it is settable.
 */
public class DialKnob extends Gauger {

    /**
     * Creates the knob without property.
     */
    public DialKnob() {
        MouseAdapter turn = new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                if (isEditable()) {
                    // While dragging only the local value and the gauge repaint change; nothing is
                    // sent until release.
                    value = valueAt(e.getX(), e.getY());
                    gauge.repaint();
                }
            }
            public void mouseReleased(MouseEvent e) {
                // The popup trigger is excluded, so the mouse release that opens the popup menu
                // does not also set the property.
                if (isEditable() && !e.isPopupTrigger())
                    fireUserValue(new Double(valueAt(e.getX(), e.getY())));
            }
        };
        gauge.addMouseListener(turn);
        gauge.addMouseMotionListener(turn);
    }

    /**
     * Creates the knob displaying p.
     */
    public DialKnob(DoubleProperty p) {
        this();
        setDoubleProperty(p);
    }
}
