/*
 * Describes a history query for the modeling layer: the descriptor targets the query part, names a
 * history iterator class as its result type, and advertises five request properties, each with a
 * type held at the same index of a parallel array. Its flags mark the request as transient,
 * non-blocking, not bufferable, not mutating remote state, answered by a single response and not
 * timeout timed. Class objects are loaded lazily through classForName and cached in static fields
 * that all instances share.
 */
package velrano.datatypes;

import velrano.models.meta.LinkableRealization;
import velrano.models.meta.ModelingElementDescriptor;
import velrano.models.meta.RequestRepresentable;
import velrano.models.meta.TargetPart;
import velrano.pluggable.simulator.Entity;

/**
 * Descriptor for history responses.
 * 
 */
public class HistoryDescriptor extends ModelingElementDescriptor implements LinkableRealization, RequestRepresentable
{
    
	/**
	 * Static caches shared by all instances; each stays null until a conditional expression below
	 * first loads it through classForName.
	 */
	static Class longClass;
	static Class integerClass;
    static Class stringClass;
    static Class responseTypeClass;
    static Class historyIteratorClass;
	
    /**
      * The properties variables of RequestsDescriptors objects
     */
    private String[] propertyNames = { "stopTime", "startTime", "maximumHistoryElements", "historySource", "type" };
    /**
     * Entry i here types propertyNames[i]: both times are Long, the element limit is Integer, the
     * source is String and type is ResponseType. The first instance loads these classes, and a
     * missing one surfaces as NoClassDefFoundError from the constructor.
     */
    private Class[] propertyTypes = { longClass == null?(longClass = classForName("java.lang.Long")):longClass, 
    		                          longClass == null?(longClass = classForName("java.lang.Long")):longClass, 
    		                          integerClass == null?(integerClass = classForName("java.lang.Integer")):integerClass,  
    		                          stringClass == null?(stringClass = classForName("java.lang.String")):stringClass,
	                                  responseTypeClass == null?(responseTypeClass = classForName("velrano.engine.ResponseType")):responseTypeClass };

    
    public HistoryDescriptor(Entity simulated)
    {
        // Both constructors leave the same state, a descriptor for TargetPart.QUERY.
        super(TargetPart.QUERY);
    }

    public HistoryDescriptor()
    {
        super(TargetPart.QUERY);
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
        // The iterator class is loaded on the first call and reused afterwards.
        return historyIteratorClass == null?(historyIteratorClass = classForName("com.selbedor.datatypes.HistoryIterator")):historyIteratorClass;
    }

	
    public Class[] getRequestParameterTypes() {
		return EMPTY_CLASS_LIST;
	}

	public String[] getRequestPropertyNames() {
		// Returns the instance's own array, so any change a caller makes is seen by later calls
		// and by toString.
		return propertyNames;
	}

	public Class[] getRequestPropertyTypes() {
		return propertyTypes;
	}

	public boolean isBlocking() {
		return false;
	}

	public boolean isBufferable() {
		return false;
	}

	public boolean isRemoteStateMutator() {
		return false;
	}

	public boolean isSingleResponse() {
		return true;
	}

	public boolean isTimeoutTimed() {
		return false;
	}

	
    
    /*
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(300);

        sb.append("HistoryDescriptor = { ");
        sb.append("requestParameterTypes='");
        // Entries are joined with single spaces and none after the last, so the property section
        // reads stopTime startTime maximumHistoryElements historySource type, while the empty
        // parameter list leaves its quotes empty.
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
            // initCause keeps the ClassNotFoundException as the cause, and the unchecked error
            // lets field initializers call this method without a throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
