/*
 * Draws a pattern property as a row of LEDs. A PatternPropertyAdapter delivers BitSets to
 * updateValue, which stores one and repaints; the inner component paints one LED per bit, lit when
 * the bit is set. There are always at least 8 LEDs, more when the highest set bit needs them.
 */
package com.selbedor.velrano.displayers;

import velrano.datatypes.PatternProperty;
import velrano.datatypes.views.DefaultDataTypeView;

import com.selbedor.gui.AbstractDisplayer;
import com.selbedor.gui.displayers.PatternConsumer;
import com.selbedor.velrano.adapters.PatternPropertyAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.BitSet;

import javax.swing.JComponent;

/** Row of LEDs displaying a pattern property: bit i lights LED i (at least 8 LEDs).
 */
public class Ledder extends AbstractDisplayer implements PatternConsumer, PatternPropertyDisplayer {

    private PatternPropertyAdapter adapter = new PatternPropertyAdapter();
    /**
     * Kept by reference and replaced as a whole by updateValue, never changed here.
     */
    private BitSet bits = new BitSet();
    private JComponent leds = new JComponent() {
        protected void paintComponent(Graphics g) {
            // Read once into a local, so one paint uses a single BitSet even if updateValue
            // replaces the field meanwhile.
            BitSet b = bits;
            // d is the LED diameter: the cell width or the height, whichever is less, minus 4 for
            // spacing, but at least 4. For width 200, height 30 and highest set bit 4, n is 8, the
            // cell is 25, and d is 21.
            int n = Math.max(8, b.length()), d = Math.max(4, Math.min(getHeight(), getWidth() / n) - 4);
            for (int i = 0; i < n; i++) {
                g.setColor(b.get(i) ? Color.green : Color.darkGray);
                // Each LED takes d plus 4 pixels and is centered vertically; with d 21 the eighth
                // LED starts at x 177.
                g.fillOval(2 + i * (d + 4), (getHeight() - d) / 2, d, d);
            }
        }
    };

    /**
     * Creates the LEDs without property.
     */
    public Ledder() {
        super(new Class[] { PatternConsumer.class });
        leds.addMouseListener(getPopupManager().getMouseHook());
        add(leds, BorderLayout.CENTER);
        try {
            setDataSource(adapter);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bits.
     */
    public void updateValue(long timestamp, BitSet value) {
        // null is shown as all LEDs off.
        bits = value == null ? new BitSet() : value;
        leds.repaint();
    }

    public void setPatternProperty(PatternProperty property) {
        adapter.setPatternProperty(property);
    }

    public PatternProperty getPatternProperty() {
        return adapter.getPatternProperty();
    }

    public String getPropertyName() {
        return adapter.getProperty() != null ? adapter.getProperty().getUniqueName() : null;
    }

    /**
     * Looks the property of the name up and displays it.
     */
    public void setPropertyName(String propertyName) {
        String old = getPropertyName();
        try {
            setPatternProperty(DefaultDataTypeView.getDataTypeView().getPatternProperty(propertyName));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        firePropertyChange("propertyName", old, propertyName);
    }
}
