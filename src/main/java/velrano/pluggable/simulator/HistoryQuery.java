/*
 * Keeps a rolling record of its parent property's value and hands out read-only snapshots of it.
 * initialize checks that the parent is a Property and schedules a task that reads the value each
 * period, appends a time/value pair to records and drops the oldest entries beyond length. destroy
 * clears the shared recording flag, which the scheduler sees through isCanceled, and that stops
 * the task. HistoryIteratorImpl copies the records under the same lock and serves them to
 * subclasses in chunks through getHistory.
 */
package velrano.pluggable.simulator;

import velrano.pluggable.RemoteException;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.util.SchedulerTask;

import java.lang.reflect.Array;
import java.util.LinkedList;

/**
 * Query <code>history</code> of a <code>Property</code>: records the property's value
 * every second, keeping the last <code>length</code> records, and reads them out through
 * history iterators. Subclasses define the request protocol.
 */
public abstract class HistoryQuery extends Query {

	/**
	 * Recording period in milliseconds.
	 */
	private static final long PERIOD = 1000;

	/**
	 * Number of records kept.
	 */
	protected int length = 100;

	/**
	 * Records, oldest first: <code>long[] { time }</code> paired with the value.
	 */
	private LinkedList records = new LinkedList();

	/**
	 * Shared by the scheduled task and destroy, hence volatile; it is only ever set to false, so a
	 * destroyed or cancelled query stops recording for good.
	 */
	private volatile boolean recording = true;

	/**
	 * Creates the query with the mapped name of "history".
	 * @param parent the property.
	 * @throws RemoteException if the parent already has such a query.
	 */
	public HistoryQuery(Container parent) throws RemoteException {
		super(parent.getDatabase().mapName("history"), parent);
	}

	/**
	 * Checks that the query is installed in a <code>Property</code> and starts recording.
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		getDatabase().checkProperty(this);
		getDatabase().schedule(new SchedulerTask() {
			public void run() {
				try {
					Object value = getProperty().getValue();
					// Each element is an Object[] of a Long time and the value. Every access locks
					// on the list, because the scheduler thread appends while iterators copy.
					// Trimming in a loop also shrinks the list after length was lowered.
					synchronized (records) {
						records.addLast(new Object[] { new Long(System.currentTimeMillis()), value });
						while (records.size() > length)
							records.removeFirst();
					}
				} catch (RemoteException re) {
					// no value to record this period
				}
			}
			public void cancel() {
				recording = false;
			}
			public long getInterval() {
				return PERIOD;
			}
			public boolean isCanceled() {
				return !recording;
			}
			public String getTaskName() {
				return "HistoryRecorder";
			}
		}, 0, true);
	}

	/**
	 * Stops recording.
	 * @see velrano.pluggable.simulator.Entity#destroy()
	 */
	public void destroy() {
		recording = false;
		super.destroy();
	}

	/**
	 * @return the recorded property.
	 */
	protected Property getProperty() {
		return (Property)getParent();
	}

	/**
	 * Iterator over a snapshot of the records.
	 */
	protected class HistoryIteratorImpl {

		/**
		 * Index of the next record to read.
		 */
		protected int current = 0;

		/**
		 * Times of the records.
		 */
		protected long[] ltimes;

		/**
		 * Values of the records.
		 */
		protected Object[] lvalues;

		/**
		 * @param num number of latest records to iterate.
		 */
		public HistoryIteratorImpl(int num) {
			this(num, 0, Long.MAX_VALUE);
		}

		/**
		 * @param startTime earliest time of a record.
		 * @param stopTime latest time of a record.
		 */
		public HistoryIteratorImpl(long startTime, long stopTime) {
			this(Integer.MAX_VALUE, startTime, stopTime);
		}

		private HistoryIteratorImpl(int num, long startTime, long stopTime) {
			Object[] all;
			synchronized (records) {
				all = records.toArray();
			}
			int first = all.length;
			int n = 0;
			// Walks back from the newest record and stops at the first one older than startTime,
			// or once num records within stopTime are counted; newer records passed over still
			// move first back. Example: times 1000 to 4000 in steps of 1000, start 1500, stop
			// 3500: 4000 is passed over, 3000 and 2000 are counted, 1000 ends the walk, so first
			// is 1 and n is 2.
			while (first > 0 && n < num) {
				long t = ((Long)((Object[])all[first - 1])[0]).longValue();
				if (t < startTime)
					break;
				first--;
				if (t <= stopTime)
					n++;
			}
			ltimes = new long[n];
			lvalues = new Object[n];
			// The forward pass from first skips the records later than stopTime again, so the
			// arrays come out oldest first.
			for (int i = first, j = 0; j < n; i++) {
				Object[] rec = (Object[])all[i];
				long t = ((Long)rec[0]).longValue();
				if (t <= stopTime) {
					ltimes[j] = t;
					lvalues[j++] = rec[1];
				}
			}
		}

		/**
		 * Copies the next records into the arrays.
		 * @param data array of the property's type to fill with values.
		 * @param timestamps array to fill with times.
		 * @return number of records copied.
		 * @throws RemoteException if the values do not fit into <code>data</code>.
		 */
		public int getHistory(Object data, long[] timestamps) throws RemoteException {
			// Copies as many records as both arrays and the unread rest allow; with 5 records,
			// current at 3 and arrays of length 10, n is 2 and later calls return 0.
			int n = Math.min(Math.min(Array.getLength(data), timestamps.length), ltimes.length - current);
			try {
				for (int i = 0; i < n; i++) {
					Array.set(data, i, lvalues[current + i]);
					timestamps[i] = ltimes[current + i];
				}
			} catch (IllegalArgumentException e) {
				RemoteException re = new RemoteException(HistoryQuery.this, "History values do not fit into the given array.", e);
				re.putValue("data.getClass()", data.getClass());
				throw re;
			}
			// Advanced only after every copy succeeded, so a failed call leaves the read position
			// unchanged.
			current += n;
			return n;
		}

		/**
		 * @return number of records of this iterator.
		 * @throws DataExchangeException never, the records are local.
		 */
		public int size() throws DataExchangeException {
			return ltimes.length;
		}
	}
}
