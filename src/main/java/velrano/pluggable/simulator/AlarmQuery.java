/*
 * Simulated alarm query of a numeric property. Each accepted request schedules its own repeating
 * task, first run without delay. The task reads the property every timer milliseconds and compares
 * it with the current limits. It sends a response only when the alarm state differs from the last
 * one sent for that request. A failure while reading ends the request.
 */
package velrano.pluggable.simulator;

import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.pluggable.RemoteException;

/**
 * Simulated alarm of a numeric <code>Property</code> (query <code>alarm</code>): a repeated
 * request gets a response with the property's value first, then whenever the value leaves
 * or re-enters the range <code>[lowLimit, highLimit]</code>; the response's code is 1 while
 * the value is out of range, 0 otherwise. The value is checked every <code>timer</code> ms.
 */
public class AlarmQuery extends Query {

	/**
	 * With these defaults every finite value and NaN count as normal; only infinite values raise
	 * the alarm until the limits are set. The limits are read on every check, so changes apply to
	 * running alarms.
	 */
	private double lowLimit = -Double.MAX_VALUE;
	private double highLimit = Double.MAX_VALUE;
	/**
	 * The schedule method shown in DatabaseProxyImpl reads getInterval only when scheduling, so a
	 * new timer applies to later requests only; a timer of zero or less makes the task run just
	 * once.
	 */
	private long timer = 1000;

	/**
	 * Creates the query with the mapped name of "alarm".
	 * @param parent the property.
	 * @throws RemoteException if the parent already has such a query.
	 */
	public AlarmQuery(Container parent) throws RemoteException {
		super(parent.getDatabase().mapName("alarm"), parent);
	}

	/** @return lower limit of the normal range. */
	public double getLowLimit() {
		return lowLimit;
	}

	/** @param lowLimit lower limit of the normal range. */
	public void setLowLimit(double lowLimit) {
		this.lowLimit = lowLimit;
	}

	/** @return upper limit of the normal range. */
	public double getHighLimit() {
		return highLimit;
	}

	/** @param highLimit upper limit of the normal range. */
	public void setHighLimit(double highLimit) {
		this.highLimit = highLimit;
	}

	/** @return checking period in milliseconds. */
	public long getTimer() {
		return timer;
	}

	/** @param timer checking period in milliseconds. */
	public void setTimer(long timer) {
		this.timer = timer;
	}

	/**
	 * Starts watching the property for the request.
	 * @see velrano.pluggable.simulator.Entity#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		getDatabase().getRequestCallback().requestStarts(r);
		if (r.getRequestType() == RequestType.SINGLE_REQUEST) {
			getDatabase().endRequest(r, new RequestException(this, "Alarm query only supports repeated requests.", r));
			return;
		}
		if (r.getRequestType() == null)
			r.setRequestType(RequestType.REPEATED_REQUEST);
		((Property)getParent()).checkContextProducer(r);
		getDatabase().schedule(new RequestTask(getDatabase(), r) {
			// Alarm state last reported for this request; it is null before the first check, so
			// the first value is always sent.
			private Boolean alarm = null;

			public void run() {
				Property p = (Property)getParent();
				try {
					Object value = p.getValue();
					double v = ((Number)value).doubleValue();
					// Example with limits 0 and 10: successive values 5, 12, 13 and 3 give
					// responses with code 0, then 1, then none, then 0.
					Boolean now = Boolean.valueOf(v < lowLimit || v > highLimit);
					if (now.equals(alarm))
						return;
					alarm = now;
					Response rp = p.createResponseForType(request, p.getType(), 0, now.booleanValue() ? 1 : 0, System.currentTimeMillis());
					rp.setValueAsObject(value);
					p.checkContextProducer(rp);
					request.addResponse(rp);
					database.getRequestCallback().requestNewResponse(rp);
				} catch (Exception e) {
					cancel();
					database.endRequest(request, new RequestException(AlarmQuery.this, "Cannot check the value of the property.", request, e));
				}
			}

			public long getInterval() {
				return timer;
			}

			public String getTaskName() {
				return "AlarmTask";
			}
		}, 0, true);
	}

	/**
	 * Checks that the query is installed in a <code>Property</code>.
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		getDatabase().checkProperty(this);
	}
}
