package velrano.datatypes;

import velrano.engine.Request;

import com.selbedor.datatypes.AbstractDynamicValueEvent;
import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.ValueUpdateable;

/**
 * <p>Event notifying that a dynamic value has been updated.
 * It carries the <code>Request</code> from which the value
 * was updated and gives access to the associated
 * <code>Monitor</code>.</p>
 */
public abstract class DynamicValueEvent
	extends AbstractDynamicValueEvent implements ValueUpdateable {

	/**
	 * Associated request for which the value event is stored.
	 *
	 */
	protected Request req		= null;

	/**
	 * Constructor of the Dynamic value event.
	 * @param source		The source that generated this event -
	 *				an instance of <code>DataAccess</code>.
	 * @param property		The property.
	 * @param req			The request.
	 */
	public DynamicValueEvent(DataAccess source, TypelessProperty property,
						Request req) {

		super(source,property);

		// Java requires the super call first, so these checks run only after the superclass has
		// received source and property. They also run only when assertions are enabled.
		assert(req != null);
		assert(source != null);
		assert(property != null);

		this.req		= req;
	}

	/**
	 * Gets the monitor for this event.
	 *
	 * @return <code>Monitor</code> associated with this event.
	 */
	public abstract Monitor getMonitor();

	/**
	 * Gets the request.<br>
	 *
	 * @return <code>Request</code> where values are updated from.
	 */
	public Request getRequest() {
		return(req);
	}

	/**
	 * Generates a human-readable string representation of
	 * the event.
	 * @return the string.
	 */
	public String toString() {
		// StringBuffer.append prints a null request as "null" rather than failing.
		return(new StringBuffer().append("DynamicValueEvent = { request=\'").append(req).
			append("\' } ").append(super.toString()).toString());
	}
}
