package velrano.datatypes;

import velrano.pluggable.RemoteException;

import com.selbedor.datatypes.DataExchangeException;

import java.lang.reflect.Array;

/**
 * Simulated history of a value on the plug side: a series of entries one second apart (the last
 * ones up to now, or those of a time range) whose values follow a sine of their time. The entries
 * are read in chunks with getHistory.
 */
public class HistoryIteratorImpl {

	/**
	 * Spacing of the simulated entries in milliseconds.
	 */
	private static final long SPACING = 1000;

	/**
	 * Index of the next entry to read.
	 */
	protected int current = 0;

	/**
	 * Timestamps of all entries.
	 */
	protected long[] ltimes;

	/**
	 * History of the last num entries up to now.
	 */
	public HistoryIteratorImpl(int num) {
		long now = System.currentTimeMillis();
		ltimes = new long[num];
		for (int i = 0; i < num; i++)
			ltimes[i] = now - (num - 1 - i) * SPACING;
	}

	/**
	 * History of the entries from startTime to stopTime.
	 */
	public HistoryIteratorImpl(long startTime, long stopTime) {
		int num = stopTime < startTime ? 0 : (int) ((stopTime - startTime) / SPACING) + 1;
		ltimes = new long[num];
		for (int i = 0; i < num; i++)
			ltimes[i] = startTime + i * SPACING;
	}

	/**
	 * Returns the number of entries.
	 */
	public int size() throws DataExchangeException {
		return ltimes.length;
	}

	/**
	 * Copies the next entries into data (an array of any element type) and timestamps, as many
	 * as fit and remain.
	 * @return the number of entries copied
	 */
	public synchronized int getHistory(Object data, long[] timestamps) throws RemoteException {
		int n = Math.min(Math.min(Array.getLength(data), timestamps.length), ltimes.length - current);
		if (n < 0)
			n = 0;
		Class type = data.getClass().getComponentType();
		try {
			for (int i = 0; i < n; i++) {
				long t = ltimes[current + i];
				timestamps[i] = t;
				double v = Math.sin(t / 10000.0);
				if (type == double.class)
					Array.setDouble(data, i, v);
				else if (type == float.class)
					Array.setFloat(data, i, (float) v);
				else if (type == long.class)
					Array.setLong(data, i, Math.round(v * 100));
				else if (type == int.class)
					Array.setInt(data, i, (int) Math.round(v * 100));
				else if (type == boolean.class)
					Array.setBoolean(data, i, v >= 0);
				else if (type == String.class)
					Array.set(data, i, String.valueOf(v));
				else
					Array.set(data, i, new Double(v));
			}
		} catch (IllegalArgumentException e) {
			RemoteException re = new RemoteException(this, "Cannot store history values in the given array.", e);
			re.putValue("type", type);
			throw re;
		}
		current += n;
		return n;
	}
}
