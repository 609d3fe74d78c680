/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * A chart component drawing its data views as XY lines with Java2D: axes with ticks and labels,
 * optional grids, a legend, and zoom/move by mouse drags bound through triggers.
 */
public class JCChart extends JComponent {
	private Vector views = new Vector(), listeners = new Vector(), triggers = new Vector();
	private JCChartArea chartArea = new JCChartArea(this);
	private JCLegend legend = new JCLegend(this);
	/** Whether the legend is drawn. */
	protected boolean legendVisible;
	private boolean allowUserChanges;
	private int action;
	private Point start, end;

	/**
	 * Creates a chart with one data view, one X and one Y axis.
	 */
	public JCChart() {
		views.add(new ChartDataView(this));
		setOpaque(true);
		MouseInputAdapter m = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e) {
				int mod = (e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0)
					| (e.isMetaDown() || SwingUtilities.isRightMouseButton(e) ? 4 : 0);
				action = 0;
				for (int i = 0; allowUserChanges && i < triggers.size(); i++) {
					EventTrigger t = (EventTrigger) triggers.get(i);
					if (t != null && t.modifiers == mod)
						action = t.action;
				}
				start = end = e.getPoint();
			}
			public void mouseDragged(MouseEvent e) {
				if (action == 1)
					pan(e.getX() - end.x, e.getY() - end.y);
				end = e.getPoint();
				if (action != 0)
					repaint();
			}
			public void mouseReleased(MouseEvent e) {
				if (action == 6 && Math.abs(e.getX() - start.x) > 2 && Math.abs(e.getY() - start.y) > 2)
					zoom(start, e.getPoint());
				action = 0;
				repaint();
			}
		};
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	/** Returns a data view. */
	public ChartDataView getDataView(int i) {
		return (ChartDataView) views.get(i);
	}

	/** Returns the chart area holding the axes. */
	public JCChartArea getChartArea() {
		return chartArea;
	}

	/** Returns the legend. */
	public JCLegend getLegend() {
		return legend;
	}

	/** Allows zooming and moving with the mouse. */
	public void setAllowUserChanges(boolean b) {
		allowUserChanges = b;
	}

	/** Sets the trigger with the given index. */
	public void setTrigger(int i, EventTrigger t) {
		if (triggers.size() <= i)
			triggers.setSize(i + 1);
		triggers.set(i, t);
	}

	/** Undoes the user's zooming and moving: the axes show their set limits or data range again. */
	public void reset() {
		chartArea.getXAxis(0).zoom(Double.NaN, Double.NaN);
		for (int i = 0; i < chartArea.yAxisCount(); i++)
			if (chartArea.getYAxis(i) != null)
				chartArea.getYAxis(i).zoom(Double.NaN, Double.NaN);
	}

	/** Adds a listener called after every repaint. */
	public void addChartListener(JCChartAdapter l) {
		listeners.add(l);
	}

	private void zoom(Point a, Point b) {
		Rectangle p = plotArea();
		JCAxis x = chartArea.getXAxis(0), y = chartArea.getYAxis(0);
		double[] xr = x.range(), yr = y.range();
		x.zoom(toData(Math.min(a.x, b.x), xr, p, false), toData(Math.max(a.x, b.x), xr, p, false));
		y.zoom(toData(Math.max(a.y, b.y), yr, p, true), toData(Math.min(a.y, b.y), yr, p, true));
	}

	private void pan(int dx, int dy) {
		Rectangle p = plotArea();
		JCAxis x = chartArea.getXAxis(0), y = chartArea.getYAxis(0);
		double[] xr = x.range(), yr = y.range();
		double sx = dx * (xr[1] - xr[0]) / p.width, sy = dy * (yr[1] - yr[0]) / p.height;
		x.zoom(xr[0] - sx, xr[1] - sx);
		y.zoom(yr[0] + sy, yr[1] + sy);
	}

	static double toPixel(double v, double[] r, Rectangle p, boolean vertical) {
		return vertical ? p.y + p.height - (v - r[0]) / (r[1] - r[0]) * p.height : p.x + (v - r[0]) / (r[1] - r[0]) * p.width;
	}

	static double toData(double px, double[] r, Rectangle p, boolean vertical) {
		return vertical ? r[0] + (p.y + p.height - px) * (r[1] - r[0]) / p.height : r[0] + (px - p.x) * (r[1] - r[0]) / p.width;
	}

	/** A step of 1, 2 or 5 times a power of ten giving about n intervals over span. */
	static double step(double span, int n) {
		double s = span / Math.max(1, n), m = Math.pow(10, Math.floor(Math.log10(s))), f = s / m;
		return (f < 1.5 ? 1 : f < 3 ? 2 : f < 7 ? 5 : 10) * m;
	}

	/** The finite data range of all series along X or Y; 0..1 without data. */
	double[] dataRange(boolean vertical) {
		double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
		for (int v = 0; v < views.size(); v++) {
			ChartDataModel m = getDataView(v).source;
			for (int i = 0; m != null && i < m.getNumSeries(); i++) {
				double[] a = vertical ? m.getYSeries(i) : m.getXSeries(i);
				for (int j = 0; a != null && j < a.length; j++)
					if (!Double.isNaN(a[j]) && !Double.isInfinite(a[j])) {
						lo = Math.min(lo, a[j]);
						hi = Math.max(hi, a[j]);
					}
			}
		}
		return lo <= hi ? new double[] {lo, hi} : new double[] {0, 1};
	}

	private double[] ticks(JCAxis a, double[] r, int pixels) {
		double s = step(r[1] - r[0], Math.max(2, pixels / (a.vertical ? 40 : 75)));
		long k0 = (long) Math.ceil(r[0] / s - 1e-9), k1 = (long) Math.floor(r[1] / s + 1e-9);
		double[] t = new double[(int) Math.max(0, k1 - k0 + 1) + 1];
		t[0] = s;
		for (int i = 1; i < t.length; i++)
			t[i] = (k0 + i - 1) * s;
		return t;
	}

	private String label(JCAxis a, double v, double step) {
		if (a.annotationMethod == 2)
			return new SimpleDateFormat("HH:mm:ss").format(new Date(a.timeBase.getTime() + Math.round(v * a.timeUnit)));
		int d = a.precision >= 0 ? a.precision : Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9));
		return String.format(Locale.US, "%." + d + "f", Math.abs(v) < step * 1e-6 ? 0.0 : v);
	}

	private int labelWidth(JCAxis a, int pixels, FontMetrics fm) {
		double[] r = a.range(), t = ticks(a, r, pixels);
		int w = 0;
		for (int i = 1; i < t.length; i++)
			w = Math.max(w, fm.stringWidth(label(a, t[i], t[0])));
		return w;
	}

	private JCAxis rightAxis() {
		for (int i = 1; i < chartArea.yAxisCount(); i++) {
			JCAxis a = chartArea.getYAxis(i);
			if (a != null && a.placement == 2 && a.placementAxis != null)
				return a;
		}
		return null;
	}

	/** The rectangle the data are drawn in, from the size, labels and legend. */
	Rectangle plotArea() {
		FontMetrics fm = getFontMetrics(chartArea.font);
		int fh = fm.getHeight(), w = getWidth(), h = getHeight();
		Dimension ld = legend(null, fm, 0, 0, w);
		boolean south = legend.anchor == 16;
		int top = fh / 2 + 4, bottom = fh + 8 + (south && ld.height > 0 ? ld.height + 4 : 0);
		int ph = Math.max(1, h - top - bottom);
		JCAxis ra = rightAxis();
		int left = labelWidth(chartArea.getYAxis(0), ph, fm) + 10;
		int right = (ra != null ? labelWidth(ra, ph, fm) + 10 : fh) + (south ? 0 : ld.width + 8);
		return new Rectangle(left, top, Math.max(1, w - left - right), ph);
	}

	private static BasicStroke stroke(JCLineStyle s) {
		float[] d = s.pattern == 1 ? null : s.pattern == 2 ? new float[] {8, 4} : s.pattern == 3 ? new float[] {3, 3} : new float[] {6, 3, 2, 3};
		return new BasicStroke(Math.max(1, s.width), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, d, 0f);
	}

	private static void symbol(Graphics2D g, JCSymbolStyle s, double x, double y) {
		double d = s.size;
		g.setColor(s.color);
		if (s.shape == 1)
			g.fill(new Ellipse2D.Double(x - d / 2, y - d / 2, d, d));
		else if (s.shape == 9)
			g.draw(new Ellipse2D.Double(x - d / 2, y - d / 2, d, d));
		else if (s.shape != 0)
			g.fill(new Rectangle.Double(x - d / 2, y - d / 2, d, d));
	}

	/** Draws (g not null) or only measures the legend; returns its size. */
	private Dimension legend(Graphics2D g, FontMetrics fm, int x0, int y0, int width) {
		int fh = fm.getHeight(), x = 0, y = 0, w = 0;
		for (int v = 0; legendVisible && v < views.size(); v++) {
			ChartDataView dv = getDataView(v);
			ChartDataModel m = dv.source;
			String[] lab = m instanceof LabelledChartDataModel ? ((LabelledChartDataModel) m).getSeriesLabels() : null;
			for (int i = 0; m != null && i < m.getNumSeries(); i++) {
				String t = lab != null && i < lab.length && lab[i] != null ? lab[i] : "";
				int ew = 28 + fm.stringWidth(t);
				if (legend.orientation == 0 && x > 0 && x + ew > width) {
					x = 0;
					y += fh;
				}
				if (g != null) {
					JCChartStyle s = dv.style(i);
					if (s.line.pattern != 0) {
						g.setColor(s.line.color);
						g.setStroke(stroke(s.line));
						g.drawLine(x0 + x, y0 + y + fh / 2, x0 + x + 20, y0 + y + fh / 2);
					}
					g.setStroke(new BasicStroke());
					symbol(g, s.symbol, x0 + x + 10, y0 + y + fh / 2);
					g.setColor(getForeground());
					g.drawString(t, x0 + x + 26, y0 + y + fm.getAscent());
				}
				w = Math.max(w, x + ew);
				if (legend.orientation == 0)
					x += ew + 12;
				else
					y += fh;
			}
		}
		return new Dimension(w, w == 0 ? 0 : legend.orientation == 0 ? y + fh : y);
	}

	private void drawAxis(Graphics2D g, JCAxis a, Rectangle p, FontMetrics fm, boolean right) {
		double[] r = a.range(), t = ticks(a, r, a.vertical ? p.height : p.width);
		int base = a.vertical ? (right ? p.x + p.width : p.x) : p.y + p.height;
		g.setColor(getForeground());
		if (a.vertical)
			g.drawLine(base, p.y, base, p.y + p.height);
		else
			g.drawLine(p.x, base, p.x + p.width, base);
		for (int i = 1; i < t.length; i++) {
			int q = (int) Math.round(toPixel(t[i], r, p, a.vertical));
			if (a.gridVisible && !right) {
				JCLineStyle s = a.gridStyle != null ? a.gridStyle.line : new JCLineStyle(1, java.awt.Color.lightGray, 3);
				g.setColor(s.color);
				g.setStroke(stroke(s));
				if (a.vertical)
					g.drawLine(p.x, q, p.x + p.width, q);
				else
					g.drawLine(q, p.y, q, p.y + p.height);
				g.setStroke(new BasicStroke());
			}
			g.setColor(getForeground());
			String l = label(a, t[i], t[0]);
			int lw = fm.stringWidth(l);
			if (!a.vertical) {
				g.drawLine(q, base, q, base + 4);
				g.drawString(l, q - lw / 2, base + 5 + fm.getAscent());
			} else if (right) {
				g.drawLine(base, q, base + 4, q);
				g.drawString(l, base + 7, q + fm.getAscent() / 2 - 1);
			} else {
				g.drawLine(base - 4, q, base, q);
				g.drawString(l, base - 7 - lw, q + fm.getAscent() / 2 - 1);
			}
		}
	}

	/**
	 * Paints axes, grids, series and legend, then calls the chart listeners.
	 */
	protected void paintComponent(Graphics g0) {
		Graphics2D g = (Graphics2D) g0.create();
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(chartArea.font);
		FontMetrics fm = g.getFontMetrics();
		Rectangle p = plotArea();
		JCAxis xa = chartArea.getXAxis(0), ya = chartArea.getYAxis(0), ra = rightAxis();
		drawAxis(g, xa, p, fm, false);
		drawAxis(g, ya, p, fm, false);
		if (ra != null)
			drawAxis(g, ra, p, fm, true);
		if (chartArea.boundingBox) {
			g.setColor(getForeground());
			g.drawRect(p.x, p.y, p.width, p.height);
		}
		if (legend.anchor == 16)
			legend(g, fm, p.x, p.y + p.height + fm.getHeight() + 12, getWidth());
		else
			legend(g, fm, getWidth() - legend(null, fm, 0, 0, getWidth()).width - 4, p.y, getWidth());
		Graphics2D c = (Graphics2D) g.create();
		c.clipRect(p.x, p.y, p.width + 1, p.height + 1);
		double[] xr = xa.range(), yr = ya.range();
		for (int v = 0; v < views.size(); v++) {
			ChartDataView dv = getDataView(v);
			ChartDataModel m = dv.source;
			// Only views whose chartType is 0 are drawn, as lines through the points with their
			// symbols; a view of any other chart type draws nothing in this stub, unlike JClass
			// Chart, which also draws bar, area, pie and other chart types.
			for (int i = 0; dv.chartType == 0 && m != null && i < m.getNumSeries(); i++) {
				double[] x = m.getXSeries(i), y = m.getYSeries(i);
				if (x == null || y == null)
					continue;
				JCChartStyle s = dv.style(i);
				int n = Math.min(x.length, y.length);
				Path2D.Double path = new Path2D.Double();
				boolean pen = false;
				for (int j = 0; j < n; j++) {
					if (Double.isNaN(x[j] + y[j]) || Double.isInfinite(x[j] + y[j])) {
						pen = false;
						continue;
					}
					double px = toPixel(x[j], xr, p, false), py = toPixel(y[j], yr, p, true);
					if (pen)
						path.lineTo(px, py);
					else
						path.moveTo(px, py);
					pen = true;
					if (!(chartArea.fastAction && action != 0))
						symbol(c, s.symbol, px, py);
				}
				if (s.line.pattern != 0) {
					c.setColor(s.line.color);
					c.setStroke(stroke(s.line));
					c.draw(path);
					c.setStroke(new BasicStroke());
				}
			}
		}
		c.dispose();
		if (action == 6 && start != null) {
			g.setColor(getForeground());
			g.drawRect(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x), Math.abs(end.y - start.y));
		}
		g.dispose();
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((JCChartAdapter) l[i]).paintChart(this);
	}
}
