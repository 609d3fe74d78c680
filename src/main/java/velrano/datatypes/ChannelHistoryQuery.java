/*
 * Prepares a history request for reading. A request whose type is neither null nor single is
 * failed and ended at once, while a null type becomes single. Otherwise an iterator proxy is
 * chosen from the request properties: an element count first, then a start/stop time window, then
 * the inherited length. The proxy is attached to the request before the request-start callback
 * fires. The proxy ends the request itself once its reads pass the last timestamp.
 */
package velrano.datatypes;

import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.pluggable.RemoteException;
import velrano.pluggable.simulator.Container;
import velrano.pluggable.simulator.HistoryQuery;

import com.selbedor.datatypes.DataExchangeException;

import java.util.Map;

/**
 * This class collects tasks for history accessing.
 * 
 * @see velrano.pluggable.simulator.HistoryQuery
 */
public class ChannelHistoryQuery extends HistoryQuery {

	/**
	 * Creates ChannelHistoryQuery task.
	 */
	public ChannelHistoryQuery(Container parent) throws RemoteException {
		super(parent);
	}

	/**
	 * @see velrano.pluggable.simulator.HistoryQuery#process(velrano.engine.Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {

		assert r != null;

		if (r.getRequestType() != null &&
			r.getRequestType() != RequestType.SINGLE_REQUEST ) {
			// The error is set before requestEnds so the callback sees why the request ended, and
			// requestStarts is never called for it.
			RequestException re = new RequestException(this, "History query only supports single requests.", r);
			r.setError(re);
			getDatabase().getRequestCallback().requestEnds(r);
			return;
		} else if (r.getRequestType() == null)
			r.setRequestType(RequestType.SINGLE_REQUEST);

		Map nvl = r.getProperties();
		HistoryIteratorProxyImpl hipi = null;
		if (nvl != null)
		{
			Object numO = nvl.get("maximumHistoryElements");
			if (numO != null)
			{
				// The value must be an Integer or the cast throws; a count of 0 means no count
				// limit, so selection falls through to the time window.
				int num = ((Integer)numO).intValue();
				if (num != 0)
					hipi = new HistoryIteratorProxyImpl(num, r);
			}
			
			if (hipi == null)
			{
				Object stopO = nvl.get("stopTime");
				Object startO = nvl.get("startTime");
				long stop = 0;
				long start = 0;
				if (stopO != null)
					stop = ((Long)stopO).longValue();
				if (startO != null)
					start = ((Long)startO).longValue();
				// A missing or zero stopTime means now; e.g. startTime 5000 with no stopTime reads
				// 5000 up to the current clock, while a zero startTime skips the window entirely.
				if (stop == 0) stop = System.currentTimeMillis();
				if (start != 0)
					hipi = new HistoryIteratorProxyImpl(start, stop, r);
			}
		}
		if (hipi == null)
			hipi = new HistoryIteratorProxyImpl(length, r);
		r.setProxy(hipi);

		getDatabase().getRequestCallback().requestStarts(r);
		getProperty().checkContextProducer(r);
		
	}
	
	// HistoryIteratorProxy
	private class HistoryIteratorProxyImpl extends HistoryIteratorImpl implements HistoryIteratorProxy {
		
		private Request r = null;
		
		public HistoryIteratorProxyImpl(int num, Request r) {
			super(num);
			assert num > 0;
			assert r != null;
			this.r = r;
		}
		
		public HistoryIteratorProxyImpl(long startTime, long stopTime, Request r) {
			super(startTime, stopTime);
			assert startTime > 0;
			assert stopTime > 0;
			assert r != null;
			this.r = r;
		}
	
		/**
		 * Reads history data and ends the request once all entries have been read.
		 */
		public int getHistory(Object data, long[] timestamps) throws RemoteException {
			int retVal = super.getHistory(data, timestamps);
			
			// current and ltimes come from the superclass; reaching the end of ltimes means the
			// history is exhausted, so the request is closed here rather than by the caller.
			if (current >= ltimes.length)
				getDatabase().getRequestCallback().requestEnds(r);
				
			return retVal;
		
		}
		
		/**
		 * @see HistoryIteratorProxy#exactSize()
		 */
		public int exactSize() throws RemoteException {
			try {
				return size();
			} catch (DataExchangeException dee) {
				// The size failure is rethrown as RemoteException to match the proxy interface,
				// keeping the original as cause.
				RemoteException re = new RemoteException(ChannelHistoryQuery.this, "Cannot query the number of elements in the history iterator.", dee);
				throw re;
			}
		}

	}
	static Class channelHistoryQueryClass;
	static Class classForName(String name) {
		try { return Class.forName(name); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
	}
}
