package velrano.datatypes;

import velrano.core.AssertionFailed;
import velrano.core.Node;
import velrano.core.defaults.MessageLogEntry;
import velrano.models.LinkableLeafNodeLifecycleSupport;
import velrano.pluggable.RemoteException;

import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.lifecycle.LifecycleReporter;

import java.lang.reflect.Array;
import java.util.logging.Level;

/**
 * Generic HistoryIterator implementation for velrano.
 * 
 * 
 * @see com.selbedor.datatypes.HistoryIterator
 */
public class VelranoHistoryIteratorImpl extends LinkableLeafNodeLifecycleSupport implements VelranoHistoryIterator, LifecycleReporter {

	/* cached values */
	private long[] timestamps = null;
	/**
	 * values and timestamps stay null until the first next() call. The getters use that null to
	 * trigger a read of the whole history.
	 */
	private Object values = null;
	/**
	 * Counts the entries returned by all successful next() calls so far. hasNext() compares it
	 * with size().
	 */
	private int totalSize = 0;
	/**
	 * -1 means the size has not been fetched yet. The first fetched value is cached and never
	 * refreshed.
	 */
	private int size = -1;
	private Class valueType = null;
	
	/**
	 * Constructs an <code>VelranoHistoryIteratorImpl</code>.
	 */
	public VelranoHistoryIteratorImpl(Node parent, Class valueType) {
		super(parent, "History");
		assert parent != null;
		assert valueType != null;
		this.valueType = valueType;
	}

	/**
	 * Sets up the object.
	 */
	public void setUp() {
		
		if (isDebug()) new MessageLogEntry(this, "setUp", new Object[0]).dispatch();

		// lifecycle support
		// we support incremental, not using it
		try {
			// A failed notification is wrapped in an AssertionFailed that is built but not thrown.
			// setUp always goes on to the next phase.
			lifecycleSupport.fireIncrementalInitializing(null, new LCMonitor());
		} catch (Exception c) {
			AssertionFailed af = new AssertionFailed(this, "Cannot inform the listener about the lifcacel phase change.", c);
			af.putValue("method", "setUp");
		}
		try {
			lifecycleSupport.fireIncrementalInitialized(null, new LCMonitor());
		} catch (Exception c) {
			AssertionFailed af = new AssertionFailed(this, "Cannot inform the listener about the lifcacel phase change.", c);
			af.putValue("method", "setUp");
		}
		
		if (isDebug()) new MessageLogEntry(this, "setUp", "Exiting.", Level.FINEST).dispatch();

	}
	
	/**
	 * Retrieves the next <code>length</code> data values and timestamps.
	 * @param length   Number of values and timestamps to get.
	 *                 All the values will be returned if <code>length</code> is 0.
	 * @see #getValuesAsObject()
	 * @see #getTimestamps()
	 * @see #hasNext()
	 * @see #size()
	 */
	public void next(int length) throws VelranoDataExchangeException {
		
		if (isDebug()) new MessageLogEntry(this, "next", new Object[] {new Integer(length)}).dispatch();
		
		// A length of 0 means the whole history. This may query the proxy through size().
		if (length == 0)
			length = size();
		
		// allocate new space
		values = Array.newInstance(valueType, length); 
		timestamps = new long[length];
		
		int relevantSize = 0;
		try
		{
			// get relevant history size
			relevantSize = getProxy().getHistory(values, timestamps);
			if (isDebug()) new MessageLogEntry(this, "next", "Read " + relevantSize + " history entries from remote proxy.", Level.FINE).dispatch();

			// shrink arrays if necessary
			if (relevantSize < length) {
				Object val = Array.newInstance(valueType, relevantSize); 
				long[] time = new long[relevantSize];
				System.arraycopy(values, 0, val, 0, relevantSize);
				System.arraycopy(timestamps, 0, time, 0, relevantSize);
				values = val;
				timestamps = time;
			}
		}
		catch (RemoteException re)
		{
			// At this point values and timestamps already hold the new arrays, and they are not
			// restored.
			VelranoDataExchangeException adee = new VelranoDataExchangeException(
					this, "Could not query the size of the history iterator.", re);
			adee.putValue("remote", remote);
			adee.putValue("valueType", valueType);
			adee.putValue("length", new Integer(length));
			adee.putValue("getProxy()", getProxy());
			throw adee;
		}
		
		// Counts only after a successful read. For example, with size 10, two next(4) calls give
		// 8, so hasNext() is still true.
		totalSize += relevantSize;

		if (isDebug()) new MessageLogEntry(this, "next", "Exiting.", Level.FINEST).dispatch();

	}
	

	/**
	 * Is there next element in history data.
	 * @return <code>true</code> if this iteration has more elements,
	 *         i.e. <code>next</code> will actually give some new data.
	 * @see #getValuesAsObject()
	 * @see #getTimestamps()
	 * @see #next(int)
	 * @see #size()
	 */
	public boolean hasNext() throws DataExchangeException {
		return (size() > totalSize);
	}
	
	/**
	 * Gets the time-stamps of data retrieved
	 * with last call to {@link #next(int)}.
	 *
	 * @return Timestamps of last retrieved values.
	 * @see #getValuesAsObject()
	 * @see #next(int)
	 */
	public long[] getTimestamps() throws DataExchangeException {
		// If next() was never called, this reads every entry.
		if (timestamps == null)
			next(0);
		return timestamps;
	}
	
	/**
	 * Returns the number of elements that will be returned by <code>next</code> method,
	 * i.e. the size of history database for the specified data source.
	 * @return Number of elements that will be returned by <code>next</code> method.
	 * @throws VelranoDataExchangeException
	 */
	public int size() throws VelranoDataExchangeException {
		
		if (isDebug()) new MessageLogEntry(this, "size", new Object[0]).dispatch();

		try
		{
			// The proxy is asked only once; later calls return the cached value.
			if (size == -1)
				size = getProxy().exactSize();	

			if (isDebug()) new MessageLogEntry(this, "size", "Iterator exact size is " + size + ".", Level.FINE).dispatch();
			assert size >= 0;
			
			if (isDebug()) new MessageLogEntry(this, "size", "Exiting.", Level.FINEST).dispatch();

			return size;
		}
		catch (RemoteException re)
		{
			VelranoDataExchangeException adee = new VelranoDataExchangeException(
					this, "Could not query the size of the history iterator.", re);
			adee.putValue("remote", remote);
			adee.putValue("valueType", valueType);
			adee.putValue("getProxy()", getProxy());
			throw adee;
		}

	}
	
	private HistoryIteratorProxy getProxy() {
		// remote must be a HistoryIteratorProxy, or this cast throws ClassCastException.
		return (HistoryIteratorProxy)remote;
	}

	
	/**
	 * Returns retrieved values (time-stamps of last retrieved values can be obtained
	 * with {@link #getTimestamps()} method).
	 * @see #getTimestamps()
	 * @see #next(int)
	 */
	public Object getValuesAsObject() throws DataExchangeException {
		if (values == null)
			next(0);
		return values;
	}
	
	/**
	 * @see com.selbedor.lifecycle.LifecycleReporter#isDestroying()
	 */
	public boolean isDestroying() {
		// Reports true only once destruction has completed, not while it is under way.
		return isDestroyed();
	}

	/**
	 * Destroys the object.
	 */
	public void destroy() {
		
		if (isDebug()) new MessageLogEntry(this, "destroy", new Object[0]).dispatch();

		// lifecycle support
		// we support incremental, not using it
		try {
			lifecycleSupport.fireIncrementalDestroying(null, new LCMonitor());
		} catch (Exception c) {
			AssertionFailed af = new AssertionFailed(this, "Cannot inform the listener about the lifcacel phase change.", c);
			af.putValue("method", "destroy");
		}

		// Destroying fires before super.destroy() and destroyed fires after it. Listeners
		// therefore see the object still intact on the first event.
		super.destroy();

		try {
			lifecycleSupport.fireIncrementalDestroyed(null, new LCMonitor());
		} catch (Exception c) {
			AssertionFailed af = new AssertionFailed(this, "Cannot inform the listener about the lifcacel phase change.", c);
			af.putValue("method", "destroy");
		}

		if (isDebug()) new MessageLogEntry(this, "destroy", "Exiting.", Level.FINEST).dispatch();
		
	}
	
	/**
	 * Converts this object to human readable string.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer(500);
		
		sb.append("VelranoHistoryIteratorImpl = { ");
		sb.append("size="); sb.append(size);
		sb.append(" current="); sb.append(totalSize);
		sb.append(" valueType="); sb.append(valueType.getName());
		sb.append(" } ");
		sb.append(super.toString());
		
		return new String(sb);
	
	}
	
	static Class historyIteratorImplClass;
	static Class classForName(String name) {
		try { return Class.forName(name); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
	}
}
