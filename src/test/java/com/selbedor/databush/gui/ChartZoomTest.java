/*
 * Puts a three-point series on a BasicChartBean and checks how data maps to pixels. It then drives
 * a right-button drag with dispatched mouse events and compares the axis limits the zoom leaves
 * with those reset restores. A second test checks that a reload fired from a listener during a
 * delivery is delivered too.
 */
package com.selbedor.databush.gui;

import com.klg.jclass.chart.ChartDataEvent;
import com.klg.jclass.chart.ChartDataListener;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import junit.framework.TestCase;

/**
 * Data-to-pixel mapping of the chart with set X limits, its inverse through a right-button zoom,
 * and reset() restoring the set limits; data changes reaching the chart through its wrapper.
 */
public class ChartZoomTest extends TestCase {

	private void mouse(BasicChartBean c, int id, Point p) {
		// The button-3 mask and button make these events right-button presses and drags, with a
		// click count of 1 and no popup trigger.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON3));
	}

	public void testZoomAndReset() {
		BasicChartBean chart = new BasicChartBean();
		SimpleArrayDataModel m = new SimpleArrayDataModel();
		m.addSerie("s", new double[] {0, 50, 100}, new double[] {-1, 3, 1});
		ChartDataView v = chart.getDataView(0);
		v.setDataSource(m);
		chart.setSize(400, 300);
		JCAxis x = chart.getChartArea().getXAxis(0), y = chart.getChartArea().getYAxis(0);
		x.setMin(0);
		x.setMax(100);

		int left = v.dataCoordToCoord(0, 0).x, right = v.dataCoordToCoord(100, 0).x;
		assertTrue(right - left > 200);
		assertEquals((left + right) / 2.0, v.dataCoordToCoord(50, 0).x, 1);
		assertTrue(v.dataCoordToCoord(0, 2).y < v.dataCoordToCoord(0, 0).y);

		// Data units per pixel, used as tolerances because the drag ends fall on whole pixels; for
		// example, a 300-pixel span for 0..100 gives px ≈ 0.33.
		double px = 100.0 / (right - left), py = 2.0 / (v.dataCoordToCoord(0, 0).y - v.dataCoordToCoord(0, 2).y);
		// a is the upper-left corner (25, 2) and b the lower-right (75, 0), so the dragged box
		// spans x 25..75 and y 0..2.
		Point a = v.dataCoordToCoord(25, 2), b = v.dataCoordToCoord(75, 0);
		mouse(chart, MouseEvent.MOUSE_PRESSED, a);
		mouse(chart, MouseEvent.MOUSE_DRAGGED, b);
		mouse(chart, MouseEvent.MOUSE_RELEASED, b);
		assertEquals(25, x.getMin(), px);
		assertEquals(75, x.getMax(), px);
		assertEquals(0, y.getMin(), py);
		assertEquals(2, y.getMax(), py);

		chart.reset();
		// The tolerance is zero because reset restores the set limits themselves, not values
		// rounded through pixels.
		assertEquals(0, x.getMin(), 0);
		assertEquals(100, x.getMax(), 0);
	}

	/**
	 * A change made while the wrapper delivers the previous one reaches the chart after it.
	 */
	public void testChangeDuringDeliveryIsDelivered() throws Exception {
		BasicChartBean chart = new BasicChartBean();
		final SimpleArrayDataModel m = new SimpleArrayDataModel();
		m.addSerie("s", new double[] {0, 1}, new double[] {0, 1});
		chart.setDataSource(m);
		chart.getModelWrapper().sleepTime = 10;
		final int[] count = new int[1];
		chart.getModelWrapper().addChartDataListener(new ChartDataListener() {
			public void chartDataChange(ChartDataEvent e) {
				// Only the first delivery fires another reload, while that delivery is still in
				// progress; later ones only count, so exactly 2 are expected.
				if (count[0]++ == 0)
					m.fireReloadData();
			}
		});
		m.fireReloadData();
		// Polls for up to about 2 seconds (100 × 20 ms) and stops as soon as two deliveries are
		// counted.
		for (int i = 0; i < 100 && count[0] < 2; i++)
			Thread.sleep(20);
		assertEquals(2, count[0]);
	}
}
