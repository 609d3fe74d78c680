package velrano.pluggable;

import velrano.core.ComponentManager;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.framework.ApplicationContext;

/**
 * A plug connects the framework to one remote (or simulated) system.
 * <p>Contract:
 * <ul>
 * <li>Plugs are listed in the resource <code>velrano/framework/Plugs.properties</code>
 * (<code>plugName=class</code>; the simulator's line is
 * <code>velrano-Simulator=velrano.pluggable.simulator.DatabaseProxyImpl</code>). The framework creates one instance of each (public no-arg
 * constructor) when the first application context whose engine has a model name is
 * registered, calls {@link #initialize(ApplicationContext)} with that context, shares the
 * plug with every later such context, and calls {@link #destroy()} when the last of them is
 * destroyed (so a plug starts empty again afterwards).</li>
 * <li>{@link #getName()} is the name requests use as scheme of their target
 * (<code>velrano-Simulator://DEFAULT/PSBEND_M.01/current?get</code>).</li>
 * <li>The context's {@link velrano.engine.Database} routes every submitted request whose
 * target names this plug to {@link #process(Request)}. The plug resolves the target
 * (<code>r.getTarget()</code>: name and query) and processes it; throwing
 * <code>RequestException</code> (e.g. unknown name) ends the request with that error.
 * Otherwise the plug reports through <code>ctx.getDatabase().getRequestCallback()</code>
 * (<code>requestStarts</code>, <code>requestNewResponse</code>, <code>requestEnds</code>) and
 * creates responses with <code>ctx.getDatabase().getRequestResponseFactory()</code>, both
 * taken from the context given to <code>initialize</code>: they act on the request's own
 * database, so they serve the requests of every context. The plug may answer later from
 * another thread (e.g. a <code>java.util.Timer</code>).</li>
 * <li>{@link #getServiceManager()} holds the plug's services, at least its
 * {@link RemoteDirectory} (<code>new RemoteDirectory()</code>), under which the plug
 * binds its own name (a descriptor for <code>plugName</code>) when initialized and the
 * names it serves; <code>destroy()</code> unbinds them.</li>
 * </ul>
 */
public interface Plug extends Proxy {

	/** @return the name of this plug, e.g. <code>velrano-Simulator</code>. */
	String getName();

	/**
	 * Called once after creation.
	 * @param ctx the application context owning this plug
	 * @throws PlugException if the plug cannot start
	 */
	void initialize(ApplicationContext ctx) throws PlugException;

	/** @return services of this plug (contains a {@link RemoteDirectory}). */
	ComponentManager getServiceManager();

	/**
	 * Processes a request sent to this plug.
	 * @param r request with its target
	 * @throws RemoteException on a failure of the remote side
	 * @throws RequestException if the request cannot be processed (unknown target ...)
	 */
	void process(Request r) throws RemoteException, RequestException;

	/** Releases the plug: ends its requests, removes what it serves and its names. */
	void destroy();
}
