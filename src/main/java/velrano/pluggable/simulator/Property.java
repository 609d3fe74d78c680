package velrano.pluggable.simulator;

import velrano.core.AssertionFailed;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.pluggable.RemoteException;

/**
 * Implementation of the <code>Property</code> simulated entity type.
 * 
 */
public class Property extends DataSource  
					  implements DataProducer {

	/**
	 * Encapsulated local value.
	 */
	private Object value = new Double(0.0); // initialize with double

	/**
	 * Property type.
	 */
	private Class type = double.class;		// initialize with double

	/**
	 * Flag that signals if property value can be changed remotely.
	 */
	private boolean writable = true;
	
	/**
	 * Constructs simple property.
	 * 
	 * @param name
	 * @param parent
	 * @throws RemoteException
	 */
    public Property(String name, Container parent) throws RemoteException 
	{
		super(name, parent);
		// By default the property is its own producer, and getValue and setValue use the local
		// value only while dataP is this.
		dataP = this;
	}

    /**
	 * Gets value as Object. 
	 * @return value as Object.
	 * @throws RemoteException
	 */
	public Object getValue() throws RemoteException 
	{
		if (dataP == this)
			return value;

		return dataP.getValue();
	}

	/** 
	 * Creates a response for a request.
	 * 
	 * @see velrano.pluggable.packet.GenericRequestProcessor#process(Request)
	 */
 	public void process(Request r) throws RemoteException, RequestException 
	{
		assert r != null;
		
		throw new RequestException(this, 
			"Simple propery cannot process any request directly: requests " +
			"must be addressed to a 'Query' simulated entity.", r);
	}

	/** 
	 * Set value.
	 * @param value value to set.
	 * @throws RemoteException.
	 */
	public void setValue(Object value) throws RemoteException 
	{
		// value must be assignable to the type, primitive types also accept their wrappers
		if (value != null && 
		  !type.isAssignableFrom(value.getClass()) &&
		  (!type.isPrimitive() || !compareClasses(type, value.getClass())))
		{
			// The check passes for null, for an assignable class, or for the exact wrapper of a
			// primitive type, e.g. Double for double. An Integer for a double property is
			// rejected, since there is no widening.
			RemoteException re = new RemoteException(this, 
				"The type of object passed to Property's setValue() is "+
				"incompatible with the Property type.");
			re.putValue("type", type);
			re.putValue("value", value);
 			re.putValue("value.getClass()", value.getClass());
			throw re;
		}
		
		// Null passes the check above, so primitive types must reject it here.
		if (type.isPrimitive() && value == null)
		{
			RemoteException re = new RemoteException(this, 
				"Cannot pass a null value if type is primitive.");
			re.putValue("type", type);
			throw re;
		}
		
		if (dataP == this)
			this.value = value;
		else
			dataP.setValue(value);
	}

	/**
	 * Compare classes, encountered problem when Boolean.TRUE does not get accepted. 
	 * @param primitive
	 * @param c
	 * @return <code>true</code> if <code>c</code> is the wrapper class of <code>primitive</code>.
	 */
	private boolean compareClasses(Class primitive, Class c) 
	{
		assert primitive != null;
		assert c != null;
		assert primitive.isPrimitive();
		if (primitive == double.class && c.equals(Double.class)) return true;
		if (primitive == float.class && c.equals(Float.class)) return true;
		if (primitive == int.class && c.equals(Integer.class)) return true;
		if (primitive == long.class && c.equals(Long.class)) return true;
		if (primitive == byte.class && c.equals(Byte.class)) return true;
		if (primitive == short.class && c.equals(Short.class)) return true;
		if (primitive == boolean.class && c.equals(Boolean.class)) return true;
		return false;
	}

	/**
	 * Sets property type.
	 * @param type new property type.
	 */
	public void setType(Class type) 
	{
		assert type != null;
		this.type = type;
		// The type is pushed to an external producer first. The value is then reset to zero of the
		// new type, or to null for reference types, and the old value is discarded.
		if (this != dataP)
			dataP.setType(type);

		// check if value is compatible
		try
		{
			if (type == double.class)
				dataP.setValue(new Double(0.0));
			else if (type == float.class)
				dataP.setValue(new Float(0.0));
			else if (type == long.class)
				dataP.setValue(new Long(0));
			else if (type == int.class)
				dataP.setValue(new Integer(0));
			else if (type == byte.class)
				dataP.setValue(new Byte((byte)0));
			else if (type == short.class)
				dataP.setValue(new Short((short)0));
			else if (type == boolean.class)
				dataP.setValue(new Boolean(false));
			else
				dataP.setValue(null);

		} catch (Exception e)
		{
			// The reset value goes through setValue's checks, and any failure surfaces as
			// AssertionFailed with the type and producer attached.
			AssertionFailed af = new AssertionFailed(this, "Could not change the type " +
												   "of the simulated Property.", e);
			af.putValue("type", type);
			af.putValue("dataP", dataP);
			throw af;
		}
	}

	/**
	 * Gets property type.
	 * @return property type.
	 */
	public Class getType() 
	{
		return type;
	}

	/** 
	 * Sets a flag that signals if property value can be changed remotely.
	 * @param value flag value.
	 */
	public void setWritable(boolean value)
	{
		writable = value;
	}

	/** 
	 * Gets a flag that signals if property value can be changed remotely.
	 * @return flag value.
	 */
	public boolean isWritable()
	{
		return writable;
	}

	/**
	 * Create response for java type.
	 * 
	 * @param request	request.
	 * @param ctype		java type.
	 * @param type		see <code>ResponseType</code> <i>type</i> values. 
	 * @param code		see <code>ResponseType</code> <i>code</i> values.
	 * @param time		<code>System.currentTimeMillis()</code> value.
	 * @return			created <code>Response</code>.
	 */
	public Response createResponseForType(Request request, Class ctype, 
	    int type, int code, long time)
	{
		assert request != null;
		assert ctype != null;
		
		// The response type is derived from the Java class ctype, while the int type argument is
		// passed through unchanged.
		ResponseType rt = ResponseType.getForJava(ctype);
		Response rp = getDatabase().getRequestResponseFactory().createResponse(
			rt, request, type, code, time);
		
		assert rp != null;
		
		return rp;
	}

	/** 
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException 
	{
		super.initialize();
	}

	/**
	 * @see velrano.pluggable.simulator.DataProducer#initialize(DataSource)
	 */
	public void initialize(DataSource parent) 
	{
		// does not allow any producer
	}
	
	/** 
	 * @see velrano.pluggable.simulator.DataSource#setDataProducer(velrano.pluggable.simulator.DataProducer)
	 */
	public void setDataProducer(DataProducer dataP) {
		// Null restores the local value. Either way setType then runs on the producer, which
		// resets its value to the type's zero or null.
		if (dataP == null)
			this.dataP = this;
		else
			super.setDataProducer(dataP);
		
		// set type to dataProducer
		this.dataP.setType(type);	
	}

	
}
