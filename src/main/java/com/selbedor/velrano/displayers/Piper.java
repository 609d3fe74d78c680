/*
 * Draws a Gauger value as a vertical tube whose blue filling rises with the value, with the
 * maximum written at the top and the minimum at the bottom.
 */
package com.selbedor.velrano.displayers;

import java.awt.Color;
import java.awt.Graphics2D;

/** Pipe displaying a double property: a vertical tube filled up to the value between the
 * scale limits.
 */
public class Piper extends Gauger {

    /**
     * Paints the tube, its scale limits and the filling.
     */
    protected void paintGauge(Graphics2D g, int w, int h) {
        int fh = g.getFontMetrics().getHeight();
        // The tube is a fifth of the width but at least 12 pixels, centered, with one font height
        // left free above and below for the scale labels.
        int tw = Math.max(12, w / 5), x = (w - tw) / 2, top = fh, bottom = h - fh;
        g.setColor(Color.white);
        g.fillRect(x, top, tw, bottom - top);
        // NaN leaves the tube empty.
        if (!Double.isNaN(value)) {
            // For height 200 and a font height of 16, the tube spans 168 pixels; a fraction of 0.5
            // gives a level of 84, filled from y 100 down to 184.
            int level = (int)(fraction(value) * (bottom - top));
            g.setColor(Color.blue);
            g.fillRect(x, bottom - level, tw, level);
        }
        g.setColor(Color.darkGray);
        g.drawRect(x, top, tw, bottom - top);
        g.drawString(format(max), x + tw + 4, top + fh / 2);
        g.drawString(format(min), x + tw + 4, bottom);
    }
}
