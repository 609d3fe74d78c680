package velrano.pluggable.simulator;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.pluggable.RemoteDirectory;
import velrano.pluggable.RemoteException;

import com.selbedor.naming.CompName;
import com.selbedor.util.ArrayHelper;

import java.util.Map;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Simulated entity that represents remove operation.
 * This occurs upon a request addressed to 'remove' query of 'Container'.
 * If request is successful the descriptors of the just removed simulated
 * entity are removed from the remote directory.
 * 
 */
public class RemoveQuery extends Query {

	/**
	 * Constructs new remove query.
	 * 
	 * @param parent
	 * @throws RemoteException
	 */
	public RemoveQuery(Container parent) throws RemoteException {
		super(parent.getDatabase().mapName("remove"), parent);
	}

	/** 
	 * @see velrano.pluggable.packet.GenericRequestProcessor#process(Request)
	 */
	public void process(Request r) throws RequestException, RemoteException {
		assert r != null;
		
		// notify request start
		getDatabase().getRequestCallback().requestStarts(r);
		
		if (r.getRequestType() != null)
		{
			// Only repeated requests are refused; a request with no type is treated as a single
			// request below.
			if (r.getRequestType() == RequestType.REPEATED_REQUEST)
			{
				RequestException re = new RequestException(this, "Remove action does not support REPEATED requests.", r);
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
		if (nvl == null)
		{
			RequestException re = new RequestException(this, 
				"Request does not contain the NameValueList of parameters.", r);
			r.setError(re);

			// notify request end
			getDatabase().getRequestCallback().requestEnds(r);

			return;
		}
		
		// extract the name of the child to be removed
		String iname = (String)nvl.get("EntityName");
		// Unlike modify, the child name is required, so a remove query can never target its own
		// parent.
		if (iname == null)
		{
			RequestException re = new RequestException(this, 
				"Request does not contain the 'EntityName' field as a parameter.", r);
			r.setError(re);

			// notify request end
			getDatabase().getRequestCallback().requestEnds(r);

			return;
		}

		// can not remove queries
		if (getDatabase().mapName("add").equals(iname) || 
			getDatabase().mapName("remove").equals(iname) ||
			getDatabase().mapName("list").equals(iname) ||
			getDatabase().mapName("modify").equals(iname))
		{
			// The built-in queries are matched by their mapped names, so renaming through mapName
			// still protects them.
			RequestException re = new RequestException(this, 
				"Cannot remove add, modify, list or remove queries.", r);
			re.putValue("iname", iname);
			r.setError(re);

			// notify request end
			getDatabase().getRequestCallback().requestEnds(r);

			return;
		}
		
		// remove the child
		Entity entity = getParent().getChildByName(iname);
		// A lookup that finds nothing is reported on the request instead of being thrown.
		if (entity == null)
		{
			RequestException re = new RequestException(this, 
				"Cannot remove simulated entity '"+iname+"'. It does not exist.", r);
			r.setError(re);

			// notify request end
			getDatabase().getRequestCallback().requestEnds(r);

			return;
		}
		
		// remove it
		getParent().removeChild(entity);
		// The entity is detached and destroyed before the directory cleanup, so a later directory
		// failure cannot restore it.
		entity.destroy();
		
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
			 
			// A directory failure still leaves the entity removed, and the error response ends the
			// request.
			try
			{
				// remove all entries from the directory
                hierarchicalRemove(ctx.getContext(), cn);
			} catch (Exception e)
			{
				CompletionException ce = new CompletionException(this, 
					"Cannot load, instantiate or add to remote directory, "+
					"descriptor class for a simulated entity.", r, e);
				ce.putValue("entity", entity);
				ce.putValue("cn", cn);
				ce.putValue("getParent()", getParent());
				res.setError(ce);
				// make sure the entity is removed from its parent
				getParent().removeChild(entity);
				
				// add response
				r.addResponse(res);

				// notify request end
				getDatabase().getRequestCallback().requestEnds(r);

				return;
			}
		} // if registered

		// add response
		r.addResponse(res);
		
		// notify request new response
		getDatabase().getRequestCallback().requestNewResponse(res);
	}

	/* (non-Javadoc)
	 * @see velrano.pluggable.simulator.Entity#isStructural()
	 */
	public boolean isStructural() {
		// Returning true keeps this query out of the remote directory when it is itself the
		// removed entity.
		return true;
	}

    /**
     * Performs hierachical traversal and removal 
     * @param ctx context with all entities 
     * @param nm starting element for removal
     * @throws NamingException
     */
    private void hierarchicalRemove(Context ctx, Name nm) throws NamingException
    {
        assert ctx != null;
        assert nm != null;
        
        // list
        NamingEnumeration ne = ctx.list(nm);
        // Children are unbound depth-first before the name itself, so no context is unbound while
        // it still has entries.
        Object[] array = ArrayHelper.getArrayFromEnumeration(ne);
        
        if (array.length == 0)
        {
            // just remove
            ctx.unbind(nm);
        } else
        {
            // traverse
            for (int i = 0; i < array.length; i++)
            {
                // hierachical name
                CompName cn = new CompName();
                // The child name is the parent name plus the listed relative name, e.g. a/b with c
                // gives a/b/c.
                cn.addAll(nm);
                cn.add(((NameClassPair)array[i]).getName());
                
                hierarchicalRemove(ctx, cn);
            }
            // remove itself
            ctx.unbind(nm);
        }
    }

}
