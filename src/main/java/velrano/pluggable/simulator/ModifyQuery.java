package velrano.pluggable.simulator;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.models.meta.ModelingElementDescriptor;
import velrano.pluggable.RemoteDirectory;
import velrano.pluggable.RemoteException;

import com.selbedor.introspection.BeanIntrospector;

import java.util.Iterator;
import java.util.Map;

import javax.naming.Name;

/**
 * Simulated entity that represents modify operation.
 * This occurs upon a request addressed to 'modify' query of 'Container'.
 * If request is successful an updated descriptor of just modified simulated
 * entity is registered in the remote directory.
 * 
 */
public class ModifyQuery extends Query {

	/**
	 * Constructs new modify query.
	 * 
	 * @param parent
	 * @throws RemoteException
	 */
	public ModifyQuery(Container parent) throws RemoteException {
		// The query is registered under the database's mapped form of "modify", so the name it is
		// reached by depends on mapName.
		super(parent.getDatabase().mapName("modify"), parent);
	}

	/** 
	 * @see velrano.pluggable.packet.GenericRequestProcessor#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		assert r != null;
		
		// notify request start
		getDatabase().getRequestCallback().requestStarts(r);
		
		if (r.getRequestType() != null)
		{
			// Only repeated requests are refused; a request with no type is treated as a single
			// request below.
			if (r.getRequestType() == RequestType.REPEATED_REQUEST)
			{
				RequestException re = new RequestException(this, "Modify action does not support REPEATED requests.", r);
				r.setError(re);

				// notify request end
				getDatabase().getRequestCallback().requestEnds(r);
				
				return;
			}
		} else
			// set request type
			r.setRequestType(RequestType.SINGLE_REQUEST);
		
		// get the nvl properties
		Map nvl = r.getProperties();
		// Without the parameter map there is nothing to apply, so the request ends with an error
		// before any response exists.
		if (nvl == null)
		{
			RequestException re = new RequestException(this, 
				"Request does not contain the NameValueList of parameters.", r);
			r.setError(re);

			// notify request end
			getDatabase().getRequestCallback().requestEnds(r);
			
			return;
		}
		
		// extract the name of the child to be modified, if there is one
		String iname = (String)nvl.get("EntityName");
		
		// determine the entity to be modified
		Entity entity = getParent();
		// With no "EntityName" parameter the parent container itself is the entity being modified.
		if (iname != null)
		{
			entity = null;
			try
			{
				// get the child
				entity = getParent().getChildByName(iname);
			} catch (Exception e)
			{
				// Unlike the other failures here, an unresolvable child is thrown to the caller
				// instead of being stored on the request.
				RemoteException re = new RemoteException(this, 
					"Modify query specifies child name which could not be resolved.", e);
				re.putValue("iname", iname);
				re.putValue("getParent()", getParent());
				throw re;
			}
		}
		
		// modify the properties (assumes that setProperty() is thread safe)
		synchronized (nvl)
		{
			// iterate through all keys
			Iterator i = nvl.keySet().iterator();
			// Every key, including "EntityName", is tried as a bean property; keys with no
			// matching setter raise NoSuchMethodException and are skipped.
			while (i.hasNext())
			{
				// get key
				String key = (String)i.next();
				
				try
				{
					// use introspection to change the property
					BeanIntrospector.setProperty(entity, key, nvl.get(key));
				} catch (NoSuchMethodException nsme)
				{
					// ignore, since only values set and missing should raise 
					// exception
				} catch (Exception e)
				{
					// The first failing setter aborts the request, and properties already set
					// earlier in this loop stay changed.
					RequestException re = new RequestException(this, 
						"Exception while trying to set the property '"+
						key+"' on '"+getParent()+"'.", r, e);
					re.putValue("key", key);
					re.putValue("getParent()", getParent());
					re.putValue("nvl.get(key)", nvl.get(key));
					if (nvl.get(key) != null)
						re.putValue("nvl.get(key).getClass()", nvl.get(key).getClass());
					re.putValue("entity", entity);
					r.setError(re);
					
					// notify request end
					getDatabase().getRequestCallback().requestEnds(r);
					
					return;
				}
			} // for keys
		} // modify properties

		// create and add response
		Response res = getDatabase().getRequestResponseFactory().
			createResponse(ResponseType.VOID, r, 0,	0, System.currentTimeMillis());

		// if structural -> do not register
		if (!entity.isStructural())
		{
		    // find remote directory
		    RemoteDirectory ctx = (RemoteDirectory)getDatabase().getPlug().
				getServiceManager().getComponent(RemoteDirectory.class);
				
			// determine composite name
			Name cn = DatabaseProxyImpl.createContextName(entity);
			 
			try
			{
				// modify
				ModelingElementDescriptor old = (ModelingElementDescriptor)ctx.getContext().lookup(cn);
				// The descriptor is refreshed only when one is already bound under this name;
				// otherwise nothing is registered.
				if (old != null)
				{
					// The new descriptor has the same class as the old one, so that class must
					// offer a public constructor taking an Entity.
					ModelingElementDescriptor desc = (ModelingElementDescriptor)old.getClass().
						getConstructor(new Class[] { Entity.class }).newInstance(new Object[] { entity });
					ctx.getContext().rebind(cn, desc);
				}
			} catch (Exception e)
			{
				// On a directory failure the modified entity stays with its parent, and the error
				// response ends the request instead of being reported as a new response.
				CompletionException ce = new CompletionException(this, 
					"Cannot load, instantiate or add to remote directory, "+
					"descriptor class for a simulated entity.", r, e);
				ce.putValue("entity", entity);
				ce.putValue("cn", cn);
				ce.putValue("getParent()", getParent());
				res.setError(ce);
				
				// add response
				r.addResponse(res);

				// notify request end
				getDatabase().getRequestCallback().requestEnds(r);

				return;
			}
		}
		
		// add response
		r.addResponse(res);
		
		// notify request new response
		getDatabase().getRequestCallback().requestNewResponse(res);
	}

	/** 
	 * @see velrano.pluggable.simulator.Entity#isStructural()
	 */
	public boolean isStructural() {
		// Returning true keeps this query out of the remote directory when it is itself the
		// modified entity.
		return true;
	}

}
