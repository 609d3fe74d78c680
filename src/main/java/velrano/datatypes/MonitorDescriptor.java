/*
 * Describes a monitor (event channel) query: the caller supplies trigger names and their value
 * types as two parallel arrays, and the request properties are those triggers followed by a final
 * type entry typed as ResponseType. Unlike the history descriptor, it reports false for single
 * response and true for timeout timing, while staying transient, non-blocking, not bufferable and
 * not mutating remote state. Classes for the monitor type and the response type are loaded on
 * first use and cached in static fields.
 */
package velrano.datatypes;

import velrano.models.meta.LinkableRealization;
import velrano.models.meta.ModelingElementDescriptor;
import velrano.models.meta.RequestRepresentable;
import velrano.models.meta.TargetPart;
import velrano.pluggable.simulator.Entity;

/**
 * Descriptor for monitor (event channel) response. 
 * 
 */
public class MonitorDescriptor extends ModelingElementDescriptor implements LinkableRealization, RequestRepresentable
{
	/**
	 * Trigger arrays default to empty and are expected to match in length, with entry i of
	 * triggerTypes typing entry i of triggerNames.
	 */
	private String[] triggerNames =	EMPTY_STRING_LIST;
	private Class[] triggerTypes =	EMPTY_CLASS_LIST;

	/**
	 * Static cache filled by getType on its first call.
	 */
	static Class monitorClass;      
	
    /**
     * Static cache for the ResponseType class that getRequestPropertyTypes appends.
     */
    static Class responseTypeClass;
    
    /**
     * This constructor leaves both trigger arrays empty, so the request properties reduce to the
     * single type entry.
     */
    public MonitorDescriptor(Entity simulated)
    {
        super(TargetPart.QUERY);
        triggerNames = EMPTY_STRING_LIST;	
        triggerTypes = EMPTY_CLASS_LIST;	
    }

    public MonitorDescriptor(String[] triggerNames, Class[] triggerTypes)
    {
        super(TargetPart.QUERY);
        // Null arrays become empty ones before the length check, so a null name list paired with a
        // non-empty type list fails the assertion when assertions are enabled.
        if (triggerNames==null)
        	triggerNames = EMPTY_STRING_LIST;	
        if (triggerTypes==null)
        	triggerTypes = EMPTY_CLASS_LIST;	
        // The length check runs only when assertions are enabled; otherwise unequal arrays are
        // stored as given.
        assert(triggerNames.length==triggerTypes.length);
        // The arrays are kept by reference, not copied, and the trigger getters return them the
        // same way.
        this.triggerNames = triggerNames;
        this.triggerTypes = triggerTypes;
    }

    
 
    /*
     * @see velrano.models.meta.LinkableRealization#isTransient()
     */
    public boolean isTransient()
    {
        return true;
    }

    /*
     * @see velrano.models.meta.ModelingElementDescriptor#getType()
     */
    public Class getType()
    {
        return monitorClass == null?(monitorClass = classForName("velrano.datatypes.Monitor")):monitorClass;
    }

    /**
	 * Get trigger (monitor) names.
	 * @return trigger names
	 */
    public String[] getTriggerNames() {
		return triggerNames;
	}

    /**
	 * Get trigger (monitor) value types.
	 * @return trigger value types
	 */
    public Class[] getTriggerValueTypes() {
		return triggerTypes;
	}

	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#getRequestParameterTypes()
	 */
	public Class[] getRequestParameterTypes()
    {
		return EMPTY_CLASS_LIST;
    }
    
	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#getRequestPropertyNames()
	 */
	public String[] getRequestPropertyNames()
    {
    	if (triggerNames==null)
    		return new String[0];
    		
    		// Each call builds a new array one longer than the triggers: names {"a","b"} give
    		// {"a","b","type"}, and no triggers give just {"type"}.
    		String[] retVal = new String[triggerNames.length+1];
    		System.arraycopy(triggerNames, 0, retVal, 0, triggerNames.length);
    		retVal[retVal.length-1] = "type";
			return retVal;
    }
    
	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#getRequestPropertyTypes()
	 */
	public Class[] getRequestPropertyTypes()
    {
	    	if (triggerTypes==null)
	    		return new Class[0];
	    		
	    		Class[] retVal = new Class[triggerTypes.length+1];
	    		System.arraycopy(triggerTypes, 0, retVal, 0, triggerTypes.length);
	    		// The final slot pairs with the type name appended by getRequestPropertyNames,
	    		// keeping both arrays the same length.
	    		retVal[retVal.length-1] = responseTypeClass == null?(responseTypeClass = classForName("velrano.engine.ResponseType")):responseTypeClass;
				return retVal;
    }
    
	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#isBlocking()
	 */
	public boolean isBlocking()
    {
		return false;
    }

	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#isBufferable()
	 */
	public boolean isBufferable()
    {
		return false;
    }
    
	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#isRemoteStateMutator()
	 */
	public boolean isRemoteStateMutator()
    {
		return false;
    }

	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#isSingleResponse()
	 */
	public boolean isSingleResponse()
    {
		return false;
    }
	   
	/* (non-Javadoc)
	 * @see velrano.models.meta.RequestRepresentable#isTimeoutTimed()
	 */
	public boolean isTimeoutTimed()
    {
		return true;
    }
	 

	/*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(300);

        sb.append("MonitorDescriptor = { ");
        sb.append("requestParameterTypes='");
        // The request property sections already hold the trigger names and types plus the type
        // entry, so the trigger sections that follow repeat them without it; each loop test calls
        // a getter that may build a fresh array.
        for (int i = 0; i < getRequestParameterTypes().length; i++)
        {
            sb.append(getRequestParameterTypes()[i].getName());
            if (i != getRequestParameterTypes().length - 1)
                sb.append(" ");
        }
    
        sb.append("' requestPropertyNames='");
        for (int i = 0; i < getRequestPropertyNames().length; i++)
        {
            sb.append(getRequestPropertyNames()[i]);
            if (i != getRequestPropertyNames().length - 1)
                sb.append(" ");
        }

        sb.append("' requestPropertyTypes='");
        for (int i = 0; i < getRequestPropertyTypes().length; i++)
        {
            sb.append(getRequestPropertyTypes()[i].getName());
            if (i != getRequestPropertyTypes().length - 1)
                sb.append(" ");
        }
        
        sb.append("' triggerNames='");
        for (int i = 0; i < getTriggerNames().length; i++)
        {
            sb.append(getTriggerNames()[i]);
            if (i != getTriggerNames().length - 1)
                sb.append(" ");
        }

        sb.append("' triggerTypes='");
        for (int i = 0; i < getTriggerValueTypes().length; i++)
        {
            sb.append(getTriggerValueTypes()[i].getName());
            if (i != getTriggerValueTypes().length - 1)
                sb.append(" ");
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

        return new String(sb);
    }
    /*
     * Loads a class by name; a missing class is rethrown as NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Same helper as in HistoryDescriptor: the cause is kept via initCause, and the
            // unchecked error lets lazy lookups run inside getters and expressions without a
            // throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
