/*
 * Keeps an int count per bin over the interval from min to max and paints the counts as vertical
 * lines. Single doubles accumulate into the counts, while an array replaces them with the
 * distribution of its elements. Changing the bin number or the interval discards the counts. The
 * interval comes from setValueInterval, which locks it, or else from characteristicsChanged; every
 * update repaints the inner plot component.
 */
package com.selbedor.gui;

import com.selbedor.gui.displayers.DoubleConsumer;
import com.selbedor.gui.displayers.DoubleSeqConsumer;
import com.selbedor.gui.displayers.HistogramDisplayer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A histogram drawn as one spike per bin: it counts the double values it receives over time, or
 * shows the distribution of the elements of the latest double array. Until an interval is set,
 * the graph limits (or the minimum and maximum) of the characteristics give it.
 */
public class SpikeHistogramDisplayer extends AbstractDisplayer implements HistogramDisplayer {

	private int[] counts = new int[20];
	private double min = 0, max = 10;
	/**
	 * Once true, characteristics no longer change the interval.
	 */
	private boolean intervalSet;
	private JComponent plot = new JComponent() {
		protected void paintComponent(Graphics g) {
			paintSpikes((Graphics2D)g, getWidth(), getHeight());
		}
	};

	/**
	 * Creates a histogram of 20 bins over 0..10.
	 */
	public SpikeHistogramDisplayer() {
		super(new Class[] { DoubleConsumer.class, DoubleSeqConsumer.class });
		plot.addMouseListener(getPopupManager().getMouseHook());
		add(plot, BorderLayout.CENTER);
	}

	public int getNumberOfBins() {
		return counts.length;
	}

	/**
	 * Sets the number of bins and clears the counts.
	 */
	public void setNumberOfBins(int bins) {
		// At least one bin, so the bin arithmetic in count and paintSpikes always has a nonzero
		// bin count.
		counts = new int[Math.max(1, bins)];
		plot.repaint();
	}

	public double getMinValueInterval() {
		return min;
	}

	public double getMaxVelueInterval() {
		return max;
	}

	/**
	 * Sets the interval the bins divide and clears the counts.
	 */
	public void setValueInterval(double min, double max) {
		intervalSet = true;
		interval(min, max);
	}

	private void interval(double min, double max) {
		this.min = min;
		// A max not above min becomes min + 1, keeping the bin width positive.
		this.max = max > min ? max : min + 1;
		counts = new int[counts.length];
		plot.repaint();
	}

	/**
	 * Takes the interval from the characteristics unless one was set.
	 */
	protected void characteristicsChanged() {
		if (!intervalSet)
			interval(getDouble("graphMin", getDouble("minimum", min)), getDouble("graphMax", getDouble("maximum", max)));
	}

	private void count(double v) {
		// Values outside the interval and NaN are dropped, not clamped into the end bins.
		if (v < min || v > max || Double.isNaN(v))
			return;
		// e.g. over 0..10 with 20 bins, 3.7 goes to bin (int) 7.4 = 7, and exactly 10 gives 20,
		// which is capped to the last bin, 19.
		counts[Math.min(counts.length - 1, (int)((v - min) / (max - min) * counts.length))]++;
	}

	/**
	 * Counts a value.
	 */
	public void updateValue(long timestamp, double value) {
		count(value);
		plot.repaint();
	}

	/**
	 * Shows the distribution of the elements of the array.
	 */
	public void updateValue(long timestamp, double[] value) {
		counts = new int[counts.length];
		for (int i = 0; value != null && i < value.length; i++)
			count(value[i]);
		plot.repaint();
	}

	private void paintSpikes(Graphics2D g, int w, int h) {
		// Works on one snapshot of the array, since an update may swap counts for a new one while
		// painting.
		int[] c = counts;
		int maxCount = 0;
		for (int i = 0; i < c.length; i++)
			maxCount = Math.max(maxCount, c[i]);
		// 30 pixels on the left hold the maximum count label, and the bottom text row holds the
		// interval limits.
		int fh = g.getFontMetrics().getHeight(), left = 30, bottom = h - fh - 4, width = w - left - 10;
		g.setColor(Color.darkGray);
		g.drawLine(left, bottom, left + width, bottom);
		g.drawLine(left, 4, left, bottom);
		g.drawString(String.valueOf(maxCount), 2, 4 + fh);
		g.drawString(format(min), left, h - 4);
		String s = format(max);
		g.drawString(s, left + width - g.getFontMetrics().stringWidth(s), h - 4);
		g.setColor(Color.blue);
		// The stroke is about a third of the bin width, e.g. 400 pixels over 20 bins gives 6.
		g.setStroke(new BasicStroke(Math.max(1, width / c.length / 3)));
		for (int i = 0; i < c.length; i++) {
			// Empty bins are skipped, so maxCount is above zero whenever the division below runs.
			if (c[i] == 0)
				continue;
			// Centre of bin i, e.g. bin 0 of 20 over 400 pixels sits at left + 10.
			int x = left + (int)((i + 0.5) * width / c.length);
			// The tallest bin reaches y = 4; the product is taken as a long so large counts times
			// the height cannot overflow an int.
			g.drawLine(x, bottom, x, bottom - (int)((long)c[i] * (bottom - 4) / maxCount));
		}
	}
}
