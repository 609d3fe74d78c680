/*
 * Draws a double as a needle on a half-round gauge, with the formatted value below it.
 * Characteristics set the scale limits, each value update repaints, and paintGauge maps the value
 * to an angle through fraction. valueAt inverts that mapping for a point on the gauge.
 */
package com.selbedor.gui;

import com.selbedor.gui.displayers.DoubleConsumer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows a double value as the needle of a half-round gauge between the graph limits (or the
 * minimum and maximum) of its characteristics, with the value in figures below.
 */
public class GaugerDisplayer extends AbstractDisplayer implements DoubleConsumer {

	/** The shown value. */
	protected double value = Double.NaN;
	/** The limits of the scale. */
	protected double min = 0, max = 10;
	/** The painted gauge. */
	protected JComponent gauge = new JComponent() {
		protected void paintComponent(Graphics g) {
			// Paints on a copy so the anti-aliasing hint and, later, the needle stroke don't leak
			// into the shared Graphics.
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			paintGauge(g2, getWidth(), getHeight());
			g2.dispose();
		}
	};
	private JLabel figures = new JLabel(" ", SwingConstants.CENTER);

	/**
	 * Creates the displayer without data source.
	 */
	public GaugerDisplayer() {
		super(new Class[] { DoubleConsumer.class });
		gauge.addMouseListener(getPopupManager().getMouseHook());
		add(gauge, BorderLayout.CENTER);
		add(figures, BorderLayout.SOUTH);
	}

	/**
	 * Shows the value.
	 */
	public void updateValue(long timestamp, double value) {
		this.value = value;
		figures.setText(format(value));
		gauge.repaint();
	}

	/**
	 * Takes the scale limits: graphMin/graphMax, else minimum/maximum.
	 */
	protected void characteristicsChanged() {
		// graphMin/graphMax take precedence, then minimum/maximum, then 0 and 10.
		min = getDouble("graphMin", getDouble("minimum", 0));
		max = getDouble("graphMax", getDouble("maximum", 10));
		// Keeps the span positive so fraction never divides by zero; min 5 and max 5 give a scale
		// of 5 to 6.
		if (max <= min)
			max = min + 1;
		gauge.repaint();
	}

	/**
	 * Returns the fraction (0..1) of the scale at which v lies.
	 */
	protected double fraction(double v) {
		// Clamped to 0..1, so values off the scale pin the needle to an end; with min 0 and max
		// 10, v=2.5 gives 0.25.
		return Math.max(0, Math.min(1, (v - min) / (max - min)));
	}

	/**
	 * Paints the scale and the needle into a w x h area.
	 */
	protected void paintGauge(Graphics2D g, int w, int h) {
		// Radius fits half the width and the height, less a 12-pixel margin, but is at least 10;
		// the centre sits 6 pixels above the bottom.
		int r = Math.max(10, Math.min(w / 2, h) - 12);
		int cx = w / 2, cy = h - 6;
		g.setColor(Color.white);
		g.fill(new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, 0, 180, Arc2D.PIE));
		g.setColor(Color.darkGray);
		g.draw(new Arc2D.Double(cx - r, cy - r, 2 * r, 2 * r, 0, 180, Arc2D.PIE));
		// Eleven ticks, one per tenth of the scale; those at 0, 5 and 10 start at 0.8 of the
		// radius and are longer.
		for (int i = 0; i <= 10; i++) {
			double a = Math.PI * (1 - i / 10.0);
			double l = i % 5 == 0 ? 0.8 : 0.9;
			g.drawLine(cx + (int)(r * l * Math.cos(a)), cy - (int)(r * l * Math.sin(a)), cx + (int)(r * Math.cos(a)), cy - (int)(r * Math.sin(a)));
		}
		g.drawString(format(min), cx - r, cy - 2 - g.getFontMetrics().getDescent());
		String s = format(max);
		g.drawString(s, cx + r - g.getFontMetrics().stringWidth(s), cy - 2 - g.getFontMetrics().getDescent());
		// NaN, the initial value, draws the scale without a needle.
		if (Double.isNaN(value))
			return;
		// Fraction 0 points left (angle pi) and 1 points right; 0.25 gives 135 degrees, upper
		// left.
		double a = Math.PI * (1 - fraction(value));
		g.setColor(Color.red);
		g.setStroke(new BasicStroke(2.5f));
		g.drawLine(cx, cy, cx + (int)(r * 0.95 * Math.cos(a)), cy - (int)(r * 0.95 * Math.sin(a)));
	}

	/**
	 * Returns the scale value pointed at by the point (x, y) of the gauge.
	 */
	protected double valueAt(int x, int y) {
		// Angle of the point from the gauge centre, upward positive; a point straight above it
		// gives pi/2, the middle of the scale.
		double a = Math.atan2(gauge.getHeight() - 6 - y, x - gauge.getWidth() / 2.0);
		// Points below the centre snap to an end: those on the left (under -pi/2) to pi, i.e. min,
		// the rest to 0, i.e. max.
		a = Math.max(0, Math.min(Math.PI, a < -Math.PI / 2 ? Math.PI : a));
		return min + (1 - a / Math.PI) * (max - min);
	}
}
