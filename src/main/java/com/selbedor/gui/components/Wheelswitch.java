/*
 * Keeps a double value and renders it through a printf format as a row of fixed-width cells, one
 * per character. Mouse clicks, the wheel, keys and arrow buttons all end in turn. turn finds the
 * decimal power of the chosen digit in the shown text, adds steps of that power and rounds back to
 * the shown precision. The selected index is shared by painting and the input handlers and is -1
 * while no digit is chosen.
 */
package com.selbedor.gui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import com.selbedor.util.PrintfFormat;

/**
 * Shows a double value as a row of digits in a printf format and lets the user turn each digit
 * like a wheel: a click in the upper half of a digit raises it, in the lower half lowers it
 * (the mouse wheel and the up/down keys turn the selected digit, left/right select another).
 * The value stays inside minimum and maximum; every change fires the property change "value".
 * Enhanced, arrow buttons beside the digits turn the selected digit too.
 */
public class Wheelswitch extends JPanel {
	private double value;
	private String format = "%+.3f";
	private double minimum = Double.NEGATIVE_INFINITY;
	private double maximum = Double.POSITIVE_INFINITY;
	/**
	 * Index into the shown text; it is -1 after construction or a format change, when the arrows,
	 * the wheel and the up/down keys do nothing.
	 */
	private int selected = -1;
	private Digits digits = new Digits();
	private JPanel arrows;

	/**
	 * Creates a wheelswitch showing 0.
	 */
	public Wheelswitch() {
		super(new BorderLayout());
		setOpaque(false);
		add(digits, BorderLayout.CENTER);
		arrows = new JPanel(new GridLayout(2, 1));
		arrows.add(arrowButton(SwingConstants.NORTH, 1));
		arrows.add(arrowButton(SwingConstants.SOUTH, -1));
		arrows.setVisible(false);
		add(arrows, BorderLayout.EAST);
	}

	private BasicArrowButton arrowButton(int direction, final int steps) {
		BasicArrowButton b = new BasicArrowButton(direction);
		// Not focusable, so pressing an arrow leaves keyboard focus on the digits.
		b.setFocusable(false);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				turn(selected, steps);
			}
		});
		return b;
	}

	/**
	 * @return the value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Sets the value, kept inside minimum and maximum.
	 */
	public void setValue(double newValue) {
		if (newValue < minimum)
			newValue = minimum;
		if (newValue > maximum)
			newValue = maximum;
		double old = value;
		value = newValue;
		// The text length may change with the value, so the preferred size is recomputed.
		revalidate();
		repaint();
		// Fires boxed doubles; equal old and new values fire nothing.
		firePropertyChange("value", new Double(old), new Double(value));
	}

	/**
	 * @return the printf format of the digits
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param newFormat printf format of the digits, e.g. "%+5.2f"
	 */
	public void setFormat(String newFormat) {
		format = newFormat;
		// The old index could point at another character in the new format.
		selected = -1;
		revalidate();
		repaint();
	}

	/**
	 * Sets the smallest value; the value is raised to it if below.
	 */
	public void setMinimum(double min) {
		minimum = min;
		// Pushes the value only when it lies outside, so values already inside fire nothing.
		if (value < min)
			setValue(min);
	}

	/**
	 * Sets the largest value; the value is lowered to it if above.
	 */
	public void setMaximum(double max) {
		maximum = max;
		if (value > max)
			setValue(max);
	}

	/**
	 * @param enhanced true shows arrow buttons that turn the selected digit
	 */
	public void setEnhanced(boolean enhanced) {
		arrows.setVisible(enhanced);
		revalidate();
	}

	/**
	 * Enables or disables the digits and arrows with the switch.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		digits.setEnabled(enabled);
		for (int i = 0; i < arrows.getComponentCount(); i++)
			arrows.getComponent(i).setEnabled(enabled);
		repaint();
	}

	private String getText() {
		return new PrintfFormat(format).sprintf(value);
	}

	/**
	 * Changes the value by steps units of the digit at index i of the shown text.
	 */
	private void turn(int i, int steps) {
		String s = getText();
		// Signs, points and spaces cannot be turned, and a disabled switch ignores all turns.
		if (!isEnabled() || i < 0 || i >= s.length() || !Character.isDigit(s.charAt(i)))
			return;
		int e = s.toLowerCase().indexOf('e');
		int end = e < 0 ? s.length() : e;
		// Digits of the exponent are not turned.
		if (i >= end)
			return;
		int point = s.indexOf('.');
		// Without a point, the digits end at the exponent or the end of the text, e.g. "1234" has
		// point 4.
		if (point < 0 || point > end)
			point = end;
		int x = 0;
		if (e >= 0)
			x = Integer.parseInt(s.substring(e + 1).replaceAll("[^0-9+-]", "").replaceAll("^\\+", ""));
		// Digits left of the point have powers 0, 1, … counting leftwards, and digits right of it
		// -1, -2, …; in "+1.500", index 1 has power 0 and index 3 power -1.
		int power = x + (i < point ? point - i - 1 : point - i);
		// rounds to the last digit shown, so repeated turns do not gather binary error
		double scale = Math.pow(10, -(x - Math.max(0, end - point - 1)));
		// e.g. 1.5 shown as "+1.500", with index 3 turned up, gives scale 1000 and round(1.6 *
		// 1000) / 1000 = 1.6; for "1.23e+03" the scale is 0.1, rounding to tens.
		setValue(Math.round((value + steps * Math.pow(10, power)) * scale) / scale);
		// Keeps the selection on the same power when the text length changes, e.g. 9.5 to 10.5
		// turns "+9.500" into "+10.500" and moves index 1 to 2.
		selected = i + getText().length() - s.length();
		digits.repaint();
	}

	/**
	 * The row of digits.
	 */
	private class Digits extends JComponent {
		Digits() {
			setFont(new Font("Monospaced", Font.BOLD, 12));
			setFocusable(true);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					// The cell under the mouse becomes selected even if it is not a digit.
					int i = index(e.getX());
					selected = i;
					// Upper half adds one unit; lower half removes one.
					turn(i, e.getY() < getHeight() / 2 ? 1 : -1);
					repaint();
				}
			});
			addMouseWheelListener(new MouseWheelListener() {
				public void mouseWheelMoved(MouseWheelEvent e) {
					// Rotation away from the user is negative and so raises the digit; larger
					// rotations turn several steps.
					turn(selected, -e.getWheelRotation());
				}
			});
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					int n = getText().length();
					switch (e.getKeyCode()) {
						case KeyEvent.VK_UP: turn(selected, 1); break;
						case KeyEvent.VK_DOWN: turn(selected, -1); break;
						// Left and right stay inside the text, so from -1 either key lands on
						// index 0.
						case KeyEvent.VK_LEFT: selected = Math.max(0, selected - 1); break;
						case KeyEvent.VK_RIGHT: selected = Math.min(n - 1, selected + 1); break;
						// Other keys change nothing and trigger no repaint.
						default: return;
					}
					repaint();
				}
			});
		}

		private int index(int x) {
			FontMetrics fm = getFontMetrics(getFont());
			// Inverse of the painting offset: cells start 2 pixels in and are one '0' wide, e.g.
			// width 7 and x 16 give index 2.
			return (x - 2) / fm.charWidth('0');
		}

		public Dimension getPreferredSize() {
			FontMetrics fm = getFontMetrics(getFont());
			// One cell per character plus a 2-pixel margin on each side, so the size follows the
			// formatted text.
			return new Dimension(fm.charWidth('0') * getText().length() + 4, fm.getHeight() + 2);
		}

		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		protected void paintComponent(Graphics g) {
			String s = getText();
			FontMetrics fm = g.getFontMetrics(getFont());
			int w = fm.charWidth('0');
			// Centres the band between ascent and descent vertically.
			int y = (getHeight() + fm.getAscent() - fm.getDescent()) / 2;
			g.setFont(getFont());
			for (int i = 0; i < s.length(); i++) {
				int x = 2 + i * w;
				if (Character.isDigit(s.charAt(i))) {
					// The selected digit is highlighted only while the switch is enabled.
					g.setColor(i == selected && isEnabled() ? new Color(255, 255, 200) : Color.white);
					g.fillRect(x, 1, w - 1, getHeight() - 2);
					g.setColor(Color.lightGray);
					// The frame is drawn one pixel inside the fill, so neighbouring cells keep a
					// gap.
					g.drawRect(x, 1, w - 2, getHeight() - 3);
				}
				g.setColor(isEnabled() ? Color.black : Color.gray);
				g.drawString(s.substring(i, i + 1), x, y);
			}
		}
	}
}
