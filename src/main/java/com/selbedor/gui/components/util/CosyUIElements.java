/*
 * Provides an etched border factory and FillingGridLayout, a grid whose rows keep the proportions
 * of their preferred heights while filling the container. The grid shape and row heights are
 * worked out from the components on every call, so nothing carries over between
 * preferredLayoutSize and layoutContainer.
 */
package com.selbedor.gui.components.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Borders and layouts of the suite's look.
 */
public class CosyUIElements {

	/**
	 * A grid whose rows are as high as their highest component wants, stretched
	 * in proportion to fill the container; columns share the width.
	 */
	public static class FillingGridLayout extends GridLayout {

		/**
		 * @param rows rows (0: as many as needed)
		 * @param cols columns (0: as many as needed)
		 */
		public FillingGridLayout(int rows, int cols) {
			super(rows, cols);
		}

		private int[] size(Container parent) {
			int n = parent.getComponentCount();
			int rows = getRows();
			int cols = getColumns();
			// A positive row count fixes the rows and gives the columns, otherwise the fixed
			// columns give the rows: 5 components with rows 2 give 3 columns. GridLayout rejects
			// both being zero, so cols is positive in the else branch.
			if (rows > 0)
				cols = (n + rows - 1) / rows;
			else
				rows = (n + cols - 1) / cols;
			// At least 1 each, so an empty container still has one cell to divide by.
			return new int[] { Math.max(rows, 1), Math.max(cols, 1) };
		}

		private int[] rowHeights(Container parent, int rows, int cols) {
			int[] h = new int[rows];
			for (int i = 0; i < parent.getComponentCount(); i++)
				h[i / cols] = Math.max(h[i / cols], parent.getComponent(i).getPreferredSize().height);
			return h;
		}

		public Dimension preferredLayoutSize(Container parent) {
			int[] rc = size(parent);
			int[] h = rowHeights(parent, rc[0], rc[1]);
			int width = 0;
			int height = (rc[0] - 1) * getVgap();
			for (int i = 0; i < parent.getComponentCount(); i++)
				width = Math.max(width, parent.getComponent(i).getPreferredSize().width);
			for (int r = 0; r < h.length; r++)
				height += h[r];
			Insets in = parent.getInsets();
			return new Dimension(in.left + in.right + width * rc[1] + (rc[1] - 1) * getHgap(), in.top + in.bottom + height);
		}

		public void layoutContainer(Container parent) {
			int n = parent.getComponentCount();
			if (n == 0)
				return;
			int[] rc = size(parent);
			int[] h = rowHeights(parent, rc[0], rc[1]);
			Insets in = parent.getInsets();
			int width = (parent.getWidth() - in.left - in.right - (rc[1] - 1) * getHgap()) / rc[1];
			int height = parent.getHeight() - in.top - in.bottom - (rc[0] - 1) * getVgap();
			int total = 0;
			for (int r = 0; r < h.length; r++)
				total += h[r];
			int y = in.top;
			for (int r = 0; r < rc[0]; r++) {
				// Rows share the free height in proportion to their preferred heights: 20 and 60
				// over 160 pixels give 40 and 120. Integer division may leave a few pixels at the
				// bottom, and if every height is 0 the rows share evenly.
				int rh = total > 0 ? h[r] * height / total : height / rc[0];
				// The second bound stops in a partly filled last row.
				for (int c = 0; c < rc[1] && r * rc[1] + c < n; c++) {
					Component comp = parent.getComponent(r * rc[1] + c);
					comp.setBounds(in.left + c * (width + getHgap()), y, width, rh);
				}
				y += rh + getVgap();
			}
		}
	}

	/**
	 * @param lowered true for a lowered, false for a raised edge
	 * @return a plain etched border
	 */
	public static Border getPlainBorder(boolean lowered) {
		return BorderFactory.createEtchedBorder(lowered ? EtchedBorder.LOWERED : EtchedBorder.RAISED);
	}
}
