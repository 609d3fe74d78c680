package velrano.datatypes;

import velrano.engine.ResponseType;
import velrano.models.meta.DesignPatternRealization;
import velrano.models.meta.ModelingElementDescriptor;
import velrano.models.meta.RequestRepresentable;
import velrano.models.meta.TargetPart;
import velrano.pluggable.simulator.Entity;
import velrano.pluggable.simulator.GetQuery;
import velrano.pluggable.simulator.Property;

/**
 * Describes the get query modeling element.
 */
public class GetDescriptor extends ModelingElementDescriptor
	implements DesignPatternRealization, RequestRepresentable {

	/**
	 * Specifies if query can be bound to static, bufferable request.
	 */
	private boolean bufferable				= false;

	/**
	 * Names of request properties (e.g. "type").
	 */
	private static final String[] plist 		= {"type"};

	/**
	 * Request property types.
	 */
	private static final Class[] plistTypes		=
		{ResponseType.class};

	/**
	 * Bufferable descriptor.
	 */
	private static final GetDescriptor BUFFERABLE_DESCRIPTOR
		= new GetDescriptor(true);

	/**
	 * Non-bufferable descriptor.
	 */
	private static final GetDescriptor NON_BUFFERABLE_DESCRIPTOR
		= new GetDescriptor(false);

	/**
	 * Constructor.
	 *
	 * @param simulated if <code>Property</code> is set
	 * to writable, query cannot be cached, so its state is
	 * automatically set to <code>false</code>.
	 */
	public GetDescriptor(Entity simulated) {
		super(TargetPart.QUERY);
		assert(simulated != null);
		// The entity must be a GetQuery whose parent is a Property. Otherwise these casts throw
		// ClassCastException.
		GetQuery query 		= (GetQuery)simulated;
		Property parent		= (Property)query.getParent();
		// A writable property can change through set, so its get result must not be buffered,
		// while a read-only value can be. This is the same as bufferable = !parent.isWritable().
		if (parent.isWritable()) bufferable = false; else bufferable = true;
	}

	/**
	 * Constructor.
	 * Sets targetPart to <code>TargetPart.QUERY</code>.
	 * @param bufferable if caching the result of this query is allowed.
	 */
	public GetDescriptor(boolean bufferable) {
		super(TargetPart.QUERY);
		this.bufferable = bufferable;
	}

	/**
	 * Gets the instance of this descriptor.
	 */
	public static GetDescriptor getInstance(boolean bufferable)
	{
		// Returns one of two shared instances instead of creating new ones. bufferable is private
		// and has no setter in this class, so a shared instance's state never changes after
		// construction.
		if(bufferable) {
			return(GetDescriptor.BUFFERABLE_DESCRIPTOR);
		} else {
			return(GetDescriptor.NON_BUFFERABLE_DESCRIPTOR);
		}
	}

	/**
	 * Query can be bound with static, bufferable request.
	 *
	 * @return query can be bound with static, bufferable request,
	 * <code>false</code> otherwise.
	 */
	public boolean isBufferable() {
		return(bufferable);
	}

	/**
	 * Query is always blocking.
	 *
	 * @return always <code>true</code>.
	 */
	public boolean isBlocking() {
		return(true);
	}

	/**
	 * This query is always timed!
	 *
	 * @return always <code>true</code>.
	 */
	public boolean isTimeoutTimed() {
		return(true);
	}

	/**
	 * Gets the types of the request parameters.
	 * In this query, no parameters can be supplied, so
	 * an empty array is returned.
	 */
	public Class[] getRequestParameterTypes() {
		// The array is empty because the query takes no parameters.
		return(EMPTY_CLASS_LIST);
	}

	/**
	 * Prefered names of the request properties for consumer.
	 */
	public String[] getRequestPropertyNames() {
		// The shared static array is returned directly. It runs parallel to plistTypes: index 0
		// pairs "type" with ResponseType, so both arrays must change together.
		return(plist);
	}

	/**
	 * Request property types.
	 * @return an array of request property types.
	 */
	public Class[] getRequestPropertyTypes() {
		return(plistTypes);
	}

	/**
	 * This query always returns single response.
	 * @return always <code>true</code>.
	 */
	public boolean isSingleResponse() {
		return(true);
	}

	/**
	 * Query is not a remote state mutator.
	 *
	 * @return always <code>false</code>.
	 */
	public boolean isRemoteStateMutator() {
		return(false);
	}

	/**
	 * Generates a human-readable string representation of
	 * the descriptor.
	 * @return the string.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(300);
		sb.append("GetDescriptor = { requestParameterTypes='");
			// The getters are called on each pass, so a subclass override changes this output.
			// With no parameter types this prints requestParameterTypes='', and the property lists
			// print 'type' and 'velrano.engine.ResponseType'.
			for(int i = 0; i < getRequestParameterTypes().length; i++) {
				sb.append(getRequestParameterTypes()[i].getName());
				if(i != (getRequestParameterTypes().length-1)) sb.append(" ");
			}
		sb.append("' requestPropertyNames='");
			for(int i = 0; i < getRequestPropertyNames().length; i++) {
				sb.append(getRequestPropertyNames()[i]);
				if(i != (getRequestPropertyNames().length-1)) sb.append(" ");
			}
		sb.append("' requestPropertyTypes='");
			for(int i = 0; i < getRequestPropertyTypes().length; i++) {
				sb.append(getRequestPropertyTypes()[i].getName());
				if(i != (getRequestPropertyTypes().length-1)) sb.append(" ");
			}
		sb.append("' blocking=");
		sb.append(isBlocking());
		sb.append(" bufferable=");
		sb.append(isBufferable());
		sb.append(" remoteStateMutator=");
		sb.append(isRemoteStateMutator());
		sb.append(" singleResponse=");
		sb.append(isSingleResponse());
		sb.append(" timeoutTimed=");
		sb.append(isTimeoutTimed());
		sb.append(" } ");
		sb.append(super.toString());
		return(new String(sb));
	}
}
