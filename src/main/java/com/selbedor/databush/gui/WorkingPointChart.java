/*
 * Draws a working-point chart: a square data range from -over to 1+over on both axes, crossed by
 * fixed reference lines each given as slope k and intercept n. It adds a red dot at the fractional
 * part of (qx, qz) and labels the axes with the enclosing integer cell. setWorkingPoint stores the
 * point and repaints; paintComponent maps data to pixels through an origin and scale; main shows
 * the chart in a test frame.
 */
package com.selbedor.databush.gui;

import com.selbedor.util.PrintfFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Working point chart.
 */
public class WorkingPointChart extends JPanel {

	private PrintfFormat format = new PrintfFormat("%.5f");
	public int leftMargin = 25;
	public int rightMargin = 14;
	public int topMargin = 14;
	public int bottomMargin = 26;
	public double over = 0.05;
	public int radius = 3;
	private double qx = 0.27;
	private double qz = 0.23;
	public Font numFont = new Font("monospaced", Font.PLAIN, 10);
	public Font numFontLarge = new Font("monospaced", Font.PLAIN, 12);
	public Font strFont = new Font("dialog", Font.BOLD, 12);
	/**
	 * Creates new WorkingPointChart.
	 */
	public WorkingPointChart() {
		super();
		setBackground(Color.white);
	}

	/**
	 * Scales data by w and h from origin; y grows downward, as in screen space.
	 */
	private Point dataToPoint(double x, double y, Point origin, int w, int h) {
		return new Point(origin.x + (int) (x * w), origin.y + (int) (y * h));
	}

	/**
	 * Clips the line y = k*x + n to the padded range by testing where it meets each of the four
	 * borders, collecting distinct pixel points.
	 */
	private void drawLine( Graphics g, double k, double n, Point origin, int w, int h) {
		ArrayList points = new ArrayList(4);
		Point p;
		
		//
		// intersections with the vertical borders of the range
		//
		if (-k * over + n >= -over && -k * over + n <= 1 + over) {
			p = dataToPoint( -over, -k * over + n, origin, w, h);
			if (!points.contains(p))
				points.add(p);
		}
		if (k * (1 + over) + n >= -over && k * (1 + over) + n <= 1 + over) {
			p = dataToPoint( 1 + over, k * (1 + over) + n, origin, w, h);	
			if (!points.contains(p))
				points.add(p);
		}
		
		//
		// intersections with the horizontal borders of the range
		//
		if ((-over - n) / k >= -over && (-over - n) / k <= 1 + over) {
			// When k is 0 the division yields an infinity or NaN, so both horizontal-border tests
			// fail and flat lines rely on the vertical borders.
			p = dataToPoint((-over - n) / k, -over, origin, w, h);	
			if (!points.contains(p))
				points.add(p);
		}
		if ((1 + over - n) / k >= -over && (1 + over - n) / k <= 1 + over) {
			p = dataToPoint((1 + over - n) / k, 1 + over, origin, w, h);	
			if (!points.contains(p))
				points.add(p);
		}
		// Draws only when exactly two distinct border points were found; a line that misses the
		// range or touches it at one point is skipped.
		if (points.size() == 2) {
			p = (Point) points.get( 0);
			g.drawLine(p.x, p.y, ((Point) points.get( 1)).x, ((Point) points.get( 1)).y);
		}
	}

	public double getQx() {
		return qx;
	}
	public double getQz() {
		return qz;
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame("Chart Test");
			frame.setSize(350, 250);
			frame.setContentPane(new WorkingPointChart());
			// Registers a window closer if that class is available
			try {
				// Attaches a window-closing helper by reflection if that class is present; any
				// failure is silently ignored.
				Class aCloserClass =
					Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
				Class[] parmTypes = { windowClass == null ? (windowClass = loadClass("java.awt.Window")) : windowClass };
				Object[] parms = { frame };
				java.lang.reflect.Constructor aCtor =
					aCloserClass.getConstructor(parmTypes);
				aCtor.newInstance(parms);
			} catch (Throwable exc) {
			}
			frame.show();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Scales so the padded span 1+2*over fills the area inside the margins; e.g. width 350
		// gives (350-25-14)/1.1 = 282 pixels per data unit, and origin.x = 25 + 14 = 39.
		int w =(int) ((getWidth() - leftMargin - rightMargin) / (1 + 2*over));
		int h =(int) ((getHeight() - topMargin - bottomMargin) / (1 +2*over));
		Point origin = new Point(
			leftMargin + (int) ((getWidth() - leftMargin - rightMargin)*over/(1+2*over)),
			topMargin + (int) ((getHeight() - topMargin - bottomMargin)*over/(1+2*over)));
		g.setColor(Color.black);
		drawLine(g, 0, 0, origin, w, h);
		drawLine(g, 0, 0.33333, origin, w, h);
		drawLine(g, 0, 0.5, origin, w, h);
		drawLine(g, 0, 0.66666, origin, w, h);
		drawLine(g, 0, 1, origin, w, h);

		// Slope 1E100 gives near-vertical lines: with n = -5E99 both top and bottom crossings land
		// at x = (±0.05 + 5E99)/1E100, about 0.5, while the side-border tests fall far out of
		// range.
		drawLine(g, 1E100, 0, origin, w, h);
		drawLine(g, 1E100, -3.3333E99, origin, w, h);
		drawLine(g, 1E100, -5E99, origin, w, h);
		drawLine(g, 1E100, -6.6666E99, origin, w, h);
		drawLine(g, 1E100, -1E100, origin, w, h);

		drawLine(g, 1, 0, origin, w, h);
		drawLine(g, 1, 0.5, origin, w, h);
		drawLine(g, 1, -0.5, origin, w, h);
		drawLine(g, -1, 1, origin, w, h);
		drawLine(g, -1, 0.5, origin, w, h);
		drawLine(g, -1, 1.5, origin, w, h);
		drawLine(g, 0.5, 0, origin, w, h);
		drawLine(g, 0.5, 0.5, origin, w, h);
		drawLine(g, -0.5, 1, origin, w, h);
		drawLine(g, -0.5, 0.5, origin, w, h);
		drawLine(g, 2, 0, origin, w, h);
		drawLine(g, 2, -1, origin, w, h);
		drawLine(g, -2, 1, origin, w, h);
		drawLine(g, -2, 2, origin, w, h);
		drawLine(g, 0.5, 0.25, origin, w, h);
		drawLine(g, 0.5, 0.75, origin, w, h);
		drawLine(g, 0.5, -0.25, origin, w, h);
		drawLine(g, -0.5, 0.25, origin, w, h);
		drawLine(g, -0.5, 0.75, origin, w, h);
		drawLine(g, -0.5, 1.25, origin, w, h);
		drawLine(g, 2, 0.5, origin, w, h);
		drawLine(g, 2, -0.5, origin, w, h);
		drawLine(g, 2, -1.5, origin, w, h);
		drawLine(g, -2, 0.5, origin, w, h);
		drawLine(g, -2, 1.5, origin, w, h);
		drawLine(g, -2, 2.5, origin, w, h);
		// Integer parts of qz and qx pick the unit cell shown, with NaN falling back to 0; e.g. qx
		// = 1.27 puts the dot 0.27*w right of origin and labels the x axis 1.0 and 2.0.
		double qzc = Double.isNaN(qz) ? 0 : Math.floor(qz);
		double qxc = Double.isNaN(qx) ? 0 : Math.floor(qx);
		g.setColor(Color.red);
		// Plots qz upward by using 1.0 minus its fraction, and skips the dot if either value is
		// NaN.
		if (!Double.isNaN(qz) && !Double.isNaN(qx))
			g.fillOval(
				(int) (origin.x + w * (qx - qxc) - radius),
				(int) (origin.y + (1.0 - (qz - qzc)) * h - radius),
				2 * radius + 1,
				2 * radius + 1);
		// Legend dot in the bottom margin, beside the value text drawn below.
		g.fillOval(leftMargin-2*radius, getHeight() - (int)((bottomMargin-12)/2.0) - radius,
			2*radius + 1, 2*radius + 1);
		g.setColor(Color.black);
		g.setFont(numFont);
		g.drawString(
			String.valueOf(qzc),
			origin.x - (int) (over * w) - 19,
			origin.y + h + 4);
		g.drawString(
			String.valueOf(qzc + 1.0),
			origin.x - (int) (over * w) - 19,
			origin.y + 4);

		g.drawString(
			String.valueOf(qxc),
			origin.x - 8,
			origin.y +(int) ((1 + over) * h) + 12);
		g.drawString(
			String.valueOf(qxc + 1.0),
			origin.x + w - 8,
			origin.y +(int) ((1 + over) * h) + 12);

		g.setFont(numFontLarge);	
		g.drawString("- ["+(Double.isNaN(qx) ? "NaN": format.sprintf(qx)) + "," +
			(Double.isNaN(qz) ? "NaN": format.sprintf(qz)) + "]", leftMargin+6, 
			getHeight() - (int)((bottomMargin-12)/2.0)+4);
			
		g.setFont(strFont);
		g.drawString("Qz",
			origin.x - (int) (over * w) - 19,
			origin.y + (int)(0.5*h) + 3);
		g.drawString("Qx",
			origin.x + (int) (w * 0.5) - 8,
			origin.y +(int) ((1 + over) * h) + 12);

			
	}

	public void setWorkingPoint(double x, double z) {
		qx = x;
		qz = z;
		// Values are stored even while GUIglobals.blockGUI is set, so the next repaint shows them.
		if (!GUIglobals.blockGUI)
			repaint();
	}
	static Class windowClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Reports a missing class as NoClassDefFoundError, keeping the original exception as
			// the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
