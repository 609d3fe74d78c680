/*
 * Charts values over time. Each Series buffers up to CAPACITY points, and the inner Data source
 * turns all series into chart lines. Series take values on any thread and store them under their
 * own lock, then call data.update, which queues Data.run on the Swing event thread. run copies
 * every series and notifies the chart. Point times are seconds since the displayer was created,
 * the same instant the X axis uses as its time base.
 */
package com.selbedor.gui;

import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.chart.data.BaseDataSource;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.DoubleConsumer;
import com.selbedor.gui.displayers.DoubleSeqConsumer;
import com.selbedor.gui.displayers.LongConsumer;
import com.selbedor.gui.displayers.ObjectConsumer;

import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * A chart plotting values over time, one line per series (one per element for arrays), with the
 * clock time on the X axis. Each series is a data consumer of its own.
 */
public class TrendDisplayer extends SimpleChart {

	/** Number of points kept per series. */
	private static final int CAPACITY = 600;

	/**
	 * Creation time: point times are offsets from it, and the X axis counts from it.
	 */
	private long start = System.currentTimeMillis();
	/**
	 * Vector is synchronized, so addSeries and removeAllSeries can run while run takes its
	 * snapshot.
	 */
	private Vector series = new Vector();
	private Data data = new Data();

	/**
	 * The lines of all series, rebuilt in the event thread after every change.
	 */
	private class Data extends BaseDataSource implements Runnable {
		Data() {
			xvalues = new double[0][];
			yvalues = new double[0][];
			seriesLabels = new String[0];
		}

		void update() {
			// Each change queues its own rebuild; a rebuild reads the latest state, so the later
			// rebuilds of a burst just repeat it.
			SwingUtilities.invokeLater(this);
		}

		public void run() {
			Vector x = new Vector(), y = new Vector(), l = new Vector();
			// Snapshot of the series list, so series added or removed meanwhile do not disturb the
			// loop.
			Object[] all = series.toArray();
			for (int i = 0; i < all.length; i++)
				((Series)all[i]).collect(x, y, l);
			xvalues = (double[][])x.toArray(new double[x.size()][]);
			yvalues = (double[][])y.toArray(new double[y.size()][]);
			seriesLabels = (String[])l.toArray(new String[l.size()]);
			// The chart is told of the change only after all three arrays hold the same number of
			// lines.
			fireChartDataEvent(1, -1, -1);
		}
	}

	/**
	 * One series: the values of one data source over time.
	 */
	public class Series implements DoubleConsumer, DoubleSeqConsumer, LongConsumer, ObjectConsumer {
		private String name = "";
		private String state = "";
		private double[] times = new double[CAPACITY];
		/**
		 * One row per line; the row count follows the length of the arrays received and is zero
		 * until the first value.
		 */
		private double[][] values = new double[0][CAPACITY];
		/**
		 * Number of valid points, shared by times and every row of values.
		 */
		private int size;

		public DataConsumer getDataConsumer(Class type) {
			// e.g. asked for DoubleConsumer it returns itself; asked for a type it does not
			// implement, it returns null.
			return type.isInstance(this) ? this : null;
		}

		public DataConsumer getDefaultDataConsumer() {
			return this;
		}

		/**
		 * Marks the series' label with any state other than normal.
		 */
		public void updateDataState(DataState s) {
			// A state other than normal adds its name in parentheses to every label of the series,
			// and normal removes it again.
			state = DataState.NORMAL.equals(s.getName()) ? "" : " (" + s.getName() + ")";
			data.update();
		}

		/**
		 * Takes the display name as the series' label.
		 */
		public void setCharacteristics(Map characteristics) {
			Object n = characteristics.get("displayName");
			name = n == null ? "" : n.toString();
			data.update();
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns null: all characteristics (the display name is used).
		 */
		public String[] getSupportedCharacteristics() {
			return null;
		}

		public Class[] getSupportedConsumerTypes() {
			return new Class[] { DoubleConsumer.class, DoubleSeqConsumer.class, LongConsumer.class, ObjectConsumer.class };
		}

		public void updateValue(long timestamp, double value) {
			// Single values become one-element arrays, so every value type goes through the same
			// buffering path.
			updateValue(timestamp, new double[] { value });
		}

		public void updateValue(long timestamp, long value) {
			updateValue(timestamp, new double[] { value });
		}

		/**
		 * Plots numbers; other objects are skipped.
		 */
		public void updateValue(long timestamp, Object value) {
			if (value instanceof Number)
				updateValue(timestamp, new double[] { ((Number)value).doubleValue() });
		}

		/**
		 * Adds a point to each line of the series.
		 */
		public synchronized void updateValue(long timestamp, double[] value) {
			if (value == null)
				return;
			// A different array length changes the number of lines, so the old points are dropped
			// and the buffer restarts.
			if (values.length != value.length) {
				values = new double[value.length][CAPACITY];
				size = 0;
			}
			// When full, every array shifts left by one, dropping the oldest point to make room at
			// the end.
			if (size == CAPACITY) {
				System.arraycopy(times, 1, times, 0, CAPACITY - 1);
				for (int i = 0; i < values.length; i++)
					System.arraycopy(values[i], 1, values[i], 0, CAPACITY - 1);
				size--;
			}
			// A timestamp of 0 means now; e.g. a value stamped 1500 ms after start is placed at
			// 1.5 s.
			times[size] = ((timestamp == 0 ? System.currentTimeMillis() : timestamp) - start) / 1000.0;
			for (int i = 0; i < value.length; i++)
				values[i][size] = value[i];
			size++;
			data.update();
		}

		/**
		 * Copies only the first size points of each row, so the chart never sees the buffers while
		 * they shift; it holds the same lock as updateValue.
		 */
		private synchronized void collect(Vector x, Vector y, Vector l) {
			for (int i = 0; i < values.length; i++) {
				double[] t = new double[size], v = new double[size];
				System.arraycopy(times, 0, t, 0, size);
				System.arraycopy(values[i], 0, v, 0, size);
				x.add(t);
				y.add(v);
				// Array values label each line with its index, e.g. name[0] and name[1]; single
				// values keep the bare name.
				l.add(name + (values.length > 1 ? "[" + i + "]" : "") + state);
			}
		}
	}

	/**
	 * Creates an empty trend.
	 */
	public TrendDisplayer() {
		// The chart reads its lines only from data.
		getDataView(0).setDataSource(data);
		setLegendVisible(true);
		setLegendAnchor(16);
		setXAxisGridVisible(true);
		setYAxisGridVisible(true);
		setXAxisAnnotationMethod(2);
		// X values are seconds after start, so the axis takes start as its base.
		getChartArea().getXAxis(0).setTimeBase(new Date(start));
		getChartArea().getXAxis(0).setTimeUnit(1000);
	}

	/**
	 * Adds a series and returns it, to be given as consumer to a data source.
	 */
	public Series addSeries() {
		Series s = new Series();
		// The series stays empty until it receives a value, which then triggers its first redraw.
		series.add(s);
		return s;
	}

	/**
	 * Removes all series.
	 */
	public void removeAllSeries() {
		series.clear();
		// Clears the chart at the next rebuild; series already handed out keep their buffers but
		// are no longer collected.
		data.update();
	}
}
