/*
 * Simulator plug and root of its tree of simulated entities. initialize stores the application
 * context, starts a daemon scheduler and the plug's directory, binds the plug's own name and
 * optionally builds channels from a configuration resource. process resolves each request's target
 * down the tree and hands it to the entity found. Entities, whether added by add requests or by
 * configuration lines, all pass through addEntity, which builds them reflectively, sets their bean
 * properties in a fixed order and binds their descriptors. destroy stops the scheduler, tears down
 * the tree and unbinds the plug's name.
 */
package velrano.pluggable.simulator;

import velrano.core.ComponentManager;
import velrano.engine.Request;
import velrano.engine.RequestCallback;
import velrano.engine.RequestException;
import velrano.engine.RequestResponseFactory;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.framework.ApplicationContext;
import velrano.pluggable.Plug;
import velrano.pluggable.PlugException;
import velrano.pluggable.RemoteDirectory;
import velrano.pluggable.RemoteException;

import com.selbedor.introspection.BeanIntrospector;
import com.selbedor.naming.CompName;
import com.selbedor.util.NameValueList;
import com.selbedor.util.SchedulerTask;

import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.naming.Name;

/**
 * The simulator plug <code>velrano-Simulator</code> and the root of its tree of simulated
 * entities. Requests are resolved by their target (<code>name?query</code>) to a query
 * entity, which processes them. Every container has the queries <code>add</code>,
 * <code>modify</code>, <code>remove</code> and <code>list</code>; added entities with an
 * <code>EntityDescriptor</code> are registered in the plug's directory, namespaces and
 * properties without one as namespaces and channels.
 * <p>The plug starts empty. If the system property <code>velrano.home</code> is set, the
 * resource <code>&lt;velrano.home&gt;/Simulator.txt</code> (e.g.
 * <code>Config/Stealth/Simulator.txt</code>) is read: one channel per line,
 * <pre>
 * # comment
 * NAMESPACE/property key=value key=value ...
 * </pre>
 * Each line adds, as <code>?add</code> requests would, the missing namespaces of the path, a
 * <code>Property</code> (descriptor <code>ChannelDescriptor</code>) with its queries
 * <code>get</code>, <code>set</code>, <code>get_async</code>, <code>set_async</code>,
 * <code>monitor</code> and <code>history</code>. Keys naming a writable bean property of
 * <code>Property</code> (<code>type</code>, <code>value</code>, <code>writable</code>,
 * <code>dataProducer</code>) are set on it; every other key becomes a read-only
 * characteristic (a child <code>Property</code> with a <code>get</code> query) holding the
 * value as a number of the channel's numeric type (double if it has none), Boolean
 * (<code>true/false</code>) or String. Values hold no blanks;
 * arrays are comma separated (<code>type=double[] value=0,0</code>), producers are written
 * as constructor calls (<code>dataProducer=SinusoidalDataProducer(0,1,0.2)</code>).
 */
public class DatabaseProxyImpl extends Container implements Plug {

	/**
	 * Name of the plug.
	 */
	public static final String PLUG_NAME = "velrano-Simulator";

	/**
	 * Queries every configured channel gets: entity type and descriptor (or null).
	 */
	private static final String[][] CHANNEL_QUERIES = {
		{ "velrano.pluggable.simulator.GetQuery", "velrano.datatypes.GetDescriptor" },
		{ "velrano.pluggable.simulator.SetQuery", "velrano.datatypes.SetDescriptor" },
		{ "velrano.datatypes.GetAsyncQuery", null },
		{ "velrano.datatypes.SetAsyncQuery", null },
		{ "velrano.datatypes.ChannelMonitorQuery", null },
		{ "velrano.datatypes.ChannelHistoryQuery", null } };

	/**
	 * Context passed to initialize; the callback and the response factory are fetched from its
	 * database on each use, so any entity that reports progress needs initialize to have run.
	 */
	private ApplicationContext context;
	/**
	 * Service components of the plug; the RemoteDirectory is added in initialize and looked up by
	 * class in register and destroy.
	 */
	private ComponentManager services = new ComponentManager();
	/**
	 * Runs timed tasks of queries such as alarms; created in initialize and shut down in destroy.
	 */
	private ScheduledThreadPoolExecutor executor;

	/**
	 * Creates the empty simulator.
	 * @throws RemoteException never for the root.
	 */
	public DatabaseProxyImpl() throws RemoteException {
		// With a null parent there is no sibling name to clash with; the structural queries are
		// still created by the Container constructor.
		super(PLUG_NAME, null);
	}

	/**
	 * Starts the plug: its directory, its own name and the configured channels.
	 * @see velrano.pluggable.Plug#initialize(ApplicationContext)
	 */
	public void initialize(ApplicationContext ctx) throws PlugException {
		context = ctx;
		// Four daemon threads named after the plug, so pending simulator tasks never keep the
		// process alive.
		executor = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, PLUG_NAME);
				t.setDaemon(true);
				return t;
			}
		});
		// The directory must be in place before register, which looks it up by class.
		services.addComponent(new RemoteDirectory());
		String home = System.getProperty("velrano.home");
		try {
			// The plug's own name is bound first. The configuration is read only if velrano.home
			// is set, and a missing resource leaves the plug empty apart from this name.
			register(this, "velrano.models.meta.NamespaceDescriptor");
			if (home != null)
				loadConfiguration(home + "/Simulator.txt");
		} catch (Exception e) {
			// Any failure, including a wrong configuration line, surfaces as one PlugException
			// carrying velrano.home; channels added by earlier lines stay in place.
			PlugException pe = new PlugException(this, "Cannot start the simulator.", e);
			pe.putValue("velrano.home", home);
			throw pe;
		}
	}

	/**
	 * @see velrano.pluggable.Plug#getServiceManager()
	 */
	public ComponentManager getServiceManager() {
		return services;
	}

	/**
	 * @return this plug.
	 */
	public Plug getPlug() {
		return this;
	}

	/**
	 * @return callback the entities report request progress to.
	 */
	public RequestCallback getRequestCallback() {
		// Needs initialize to have stored the context; before that, context is null.
		return context.getDatabase().getRequestCallback();
	}

	/**
	 * @return factory of the responses the entities create.
	 */
	public RequestResponseFactory getRequestResponseFactory() {
		return context.getDatabase().getRequestResponseFactory();
	}

	/**
	 * Maps a standard query or property name to the name this database uses; the
	 * simulator uses the standard names.
	 * @param name standard name, e.g. <code>get</code>.
	 * @return the name in this database.
	 */
	public String mapName(String name) {
		// Identity mapping: queries such as Action, AlarmQuery, AddQuery and ListQuery take their
		// names from here, so get stays get.
		return name;
	}

	/**
	 * Runs a task after <code>delay</code> ms, and if <code>repeated</code> again every
	 * <code>task.getInterval()</code> ms, until it is cancelled.
	 * @param task the task.
	 * @param delay delay of the first run in milliseconds.
	 * @param repeated if the task is run repeatedly.
	 */
	public void schedule(final SchedulerTask task, long delay, boolean repeated) {
		// The one-element array lets the wrapper reach the future it runs under, which exists only
		// after scheduling returns.
		final ScheduledFuture[] future = new ScheduledFuture[1];
		Runnable run = new Runnable() {
			public void run() {
				// Once the task reports itself cancelled it is not run again, and for a repeating
				// task its future is cancelled so the executor drops it.
				if (task.isCanceled()) {
					// Locking on the array makes a first run with zero delay wait until future[0]
					// has been assigned below.
					synchronized (future) {
						if (future[0] != null)
							future[0].cancel(false);
					}
					return;
				}
				task.run();
			}
		};
		synchronized (future) {
			// The interval is read only here; fixed delay counts from the end of one run to the
			// start of the next, and a repeated task with an interval of zero or less runs just
			// once.
			if (repeated && task.getInterval() > 0)
				future[0] = executor.scheduleWithFixedDelay(run, delay, task.getInterval(), TimeUnit.MILLISECONDS);
			else
				future[0] = executor.schedule(run, delay, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Ends a request with an error.
	 * @param r the request.
	 * @param re its error.
	 */
	public void endRequest(Request r, RequestException re) {
		// The error is set before requestEnds so the callback sees the ended request with its
		// error.
		r.setError(re);
		getRequestCallback().requestEnds(r);
	}

	/**
	 * @param query a query that works on a property.
	 * @throws RemoteException if its parent is not a <code>Property</code>.
	 */
	public void checkProperty(Entity query) throws RemoteException {
		// Action and AlarmQuery call this from initialize; their process methods rely on it when
		// they cast the parent to Property.
		if (!(query.getParent() instanceof Property)) {
			RemoteException re = new RemoteException(query,
				"Query '" + query.getName() + "' can only be installed in entities of type 'Property'.");
			re.putValue("getParent()", query.getParent());
			throw re;
		}
	}

	/**
	 * Resolves the target of the request and lets that entity process it.
	 * @see velrano.pluggable.Plug#process(Request)
	 */
	public void process(Request r) throws RemoteException, RequestException {
		Entity e;
		try {
			// A name that resolves to no entity becomes a RequestException, which under the Plug
			// contract ends the request with that error.
			e = resolve(new SimulatorURI(r.getTarget()));
		} catch (RemoteException re) {
			throw new RequestException(this, "Unknown simulated entity.", r, re);
		}
		// Only the root is refused here; every other resolved entity receives the request in its
		// own process method.
		if (e == this)
			throw new RequestException(this, "The simulator cannot process requests itself: they must be addressed to queries.", r);
		e.process(r);
	}

	/**
	 * Stops the tasks, removes all entities and the plug's names from the directory.
	 * @see velrano.pluggable.Plug#destroy()
	 */
	public void destroy() {
		// The scheduler is stopped first so no further scheduled runs start while entities are
		// destroyed; it is null if initialize never ran.
		if (executor != null)
			executor.shutdownNow();
		// The tree is destroyed through Container.destroy before the plug's own name is unbound.
		super.destroy();
		try {
			((RemoteDirectory)services.getComponent(RemoteDirectory.class)).getContext().unbind(createContextName(this));
		} catch (Exception e) {
			// the directory is gone with the framework
		}
	}

	/**
	 * @param entity a simulated entity.
	 * @return its name in the plug's directory: plug name, path and query components,
	 *         e.g. <code>velrano-Simulator/PSBEND_M.01/current/get</code>.
	 */
	public static Name createContextName(Entity entity) {
		ArrayList names = new ArrayList();
		// Walks from the entity up to, but excluding, the root, inserting each name at the front;
		// for the root itself the list stays empty.
		for (Entity e = entity; e.getParent() != null; e = e.getParent())
			names.add(0, e.getName());
		CompName cn = new CompName();
		try {
			// The first component is the database's name, and the cast requires an EntityImpl; get
			// under current under PSBEND_M.01 gives velrano-Simulator/PSBEND_M.01/current/get.
			cn.add(((EntityImpl)entity).getDatabase().getName());
			for (int i = 0; i < names.size(); i++)
				cn.add((String)names.get(i));
		} catch (javax.naming.InvalidNameException ine) {
			// An invalid component becomes an unchecked exception, so callers need no naming
			// exception handling.
			IllegalArgumentException iae = new IllegalArgumentException("Illegal name of a simulated entity.");
			iae.initCause(ine);
			throw iae;
		}
		return cn;
	}

	/**
	 * Adds an entity as an <code>?add</code> request with these properties does:
	 * <code>EntityType</code> (class name), <code>EntityName</code> (none for queries, which
	 * take their standard name), <code>EntityDescriptor</code> (class of the directory entry,
	 * constructed with the entity), and bean properties of the entity, set in the order
	 * <code>type</code>, <code>dataProducer</code>, others, <code>value</code>.
	 *
	 * @param parent the container to add to.
	 * @param nvl the properties.
	 * @return the new, initialized entity.
	 * @throws Exception if it cannot be created, set up or registered; it is then removed.
	 */
	Entity addEntity(Container parent, Map nvl) throws Exception {
		// EntityType is required. EntityName picks the constructor: without it the (Container)
		// constructor is used, as queries take their standard name; with it the (String,
		// Container) one is used.
		String type = (String)nvl.get("EntityType");
		String name = (String)nvl.get("EntityName");
		if (type == null)
			throw new RemoteException(this, "The request has no 'EntityType'.");
		Entity e;
		try {
			Class c = Class.forName(type);
			if (name == null)
				e = (Entity)c.getConstructor(new Class[] { Container.class }).newInstance(new Object[] { parent });
			else
				e = (Entity)c.getConstructor(new Class[] { String.class, Container.class }).newInstance(new Object[] { name, parent });
		} catch (InvocationTargetException ite) {
			// Constructor failures such as a duplicate name reach the caller as the constructor's
			// own exception; a class lookup or a missing constructor fails before any entity
			// exists, so nothing needs removing.
			throw unwrap(ite);
		}
		try {
			ArrayList keys = new ArrayList(nvl.keySet());
			keys.remove("EntityType");
			keys.remove("EntityName");
			keys.remove("EntityDescriptor");
			// Each of dataProducer and type that is present moves to the front, type last so it
			// ends up first, and value moves to the end. Example: keys writable, value, type and
			// dataProducer are set as type, dataProducer, writable, value.
			String[] first = { "dataProducer", "type" };
			for (int i = 0; i < first.length; i++)
				if (keys.remove(first[i]))
					keys.add(0, first[i]);
			if (keys.remove("value"))
				keys.add("value");
			for (int i = 0; i < keys.size(); i++)
				try {
					BeanIntrospector.setProperty(e, (String)keys.get(i), nvl.get(keys.get(i)));
				} catch (NoSuchMethodException nsme) {
					// not a property of this entity
				}
			e.initialize();
			String descriptor = (String)nvl.get("EntityDescriptor");
			// Without an explicit descriptor, namespaces and properties get the standard namespace
			// and channel descriptors; other entities without one stay unregistered.
			if (descriptor == null && e instanceof Namespace)
				descriptor = "velrano.models.meta.NamespaceDescriptor";
			else if (descriptor == null && e instanceof Property)
				descriptor = "velrano.models.channel.ChannelDescriptor";
			// Structural queries are never bound in the directory, even when a descriptor is
			// given.
			if (descriptor != null && !e.isStructural())
				register(e, descriptor);
		} catch (Exception ex) {
			// Any failure after construction removes the entity from its parent and destroys it,
			// so the name is free again; removeChild removes only this very object.
			parent.removeChild(e);
			e.destroy();
			throw unwrap(ex);
		}
		return e;
	}

	/**
	 * @param e exception of a reflective call.
	 * @return the exception the called method threw, or <code>e</code>.
	 */
	private static Exception unwrap(Exception e) {
		// Only an Exception target is unwrapped; an Error thrown by the called method stays
		// wrapped in the InvocationTargetException.
		if (e instanceof InvocationTargetException && ((InvocationTargetException)e).getTargetException() instanceof Exception)
			return (Exception)((InvocationTargetException)e).getTargetException();
		return e;
	}

	/**
	 * Binds a new descriptor of the entity in the plug's directory.
	 * @param e the entity.
	 * @param descriptor class name of the descriptor, with a constructor taking an <code>Entity</code>.
	 * @throws Exception if the descriptor cannot be created or bound.
	 */
	private void register(Entity e, String descriptor) throws Exception {
		// The descriptor class needs a public constructor taking an Entity; rebind replaces any
		// earlier binding of the same name instead of failing.
		Object desc = Class.forName(descriptor).getConstructor(new Class[] { Entity.class }).newInstance(new Object[] { e });
		((RemoteDirectory)services.getComponent(RemoteDirectory.class)).getContext().rebind(createContextName(e), desc);
	}

	/**
	 * Reads the configuration resource (see the class description).
	 * @param resource name of the resource.
	 * @throws Exception if it cannot be read or a line is wrong.
	 */
	private void loadConfiguration(String resource) throws Exception {
		// The resource is looked up on the class path, not the file system; a missing resource is
		// not an error.
		InputStream in = DatabaseProxyImpl.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			return;
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			// n counts every physical line, blank and comment lines included, so the reported
			// number matches the resource.
			for (int n = 1; (line = br.readLine()) != null; n++) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				try {
					// Tokens are separated by runs of whitespace, which is why values cannot hold
					// blanks; the first wrong line aborts loading.
					addChannel(line.split("\\s+"));
				} catch (Exception e) {
					RemoteException re = new RemoteException(this, "Wrong line in the simulator configuration.", e);
					re.putValue("resource", resource);
					re.putValue("line", new Integer(n));
					throw re;
				}
			}
		} finally {
			br.close();
		}
	}

	/**
	 * Adds a configured channel with its namespaces, queries and characteristics.
	 * @param tokens path, then <code>key=value</code> settings.
	 * @throws Exception if an entity cannot be added.
	 */
	private void addChannel(String[] tokens) throws Exception {
		// All path segments but the last are namespaces; existing children of those names are
		// reused and must be containers, and missing ones are added through addEntity as an add
		// request would add them.
		String[] path = tokens[0].split("/");
		Container parent = this;
		for (int i = 0; i < path.length - 1; i++) {
			Entity ns = parent.getChildByName(path[i]);
			if (ns == null)
				ns = addEntity(parent, entity("velrano.pluggable.simulator.Namespace", path[i], "velrano.models.meta.NamespaceDescriptor"));
			parent = (Container)ns;
		}
		Map pnvl = entity("velrano.pluggable.simulator.Property", path[path.length - 1], "velrano.models.channel.ChannelDescriptor");
		Map chars = new NameValueList();
		String value = null;
		for (int i = 1; i < tokens.length; i++) {
			// A token without '=' gives eq of -1, so substring throws and loadConfiguration
			// reports the line.
			int eq = tokens[i].indexOf('=');
			String key = tokens[i].substring(0, eq);
			// Keys that Property can write are settings and all others are characteristics; value
			// is held back because its conversion needs the channel type, which may come later on
			// the line.
			Class type = writableType(key);
			if (type == null)
				chars.put(key, tokens[i].substring(eq + 1));
			else if ("value".equals(key))
				value = tokens[i].substring(eq + 1);
			else
				pnvl.put(key, convert(tokens[i].substring(eq + 1), type));
		}
		// A channel without type is double. Example: type=double[] value=0,0 sets a double array
		// of two zeros.
		Class ptype = pnvl.get("type") == null ? double.class : (Class)pnvl.get("type");
		if (value != null)
			pnvl.put("value", convert(value, ptype));
		// Numeric type for characteristics: the element type of an array channel, with double
		// replacing any non-numeric or object type. Examples: int[] gives int, while boolean or
		// String gives double.
		Class num = ptype.isArray() ? ptype.getComponentType() : ptype;
		if (!num.isPrimitive() || num == boolean.class || num == char.class)
			num = double.class;
		Property p = (Property)addEntity(parent, pnvl);
		// Every channel gets the six queries of CHANNEL_QUERIES; get and set come with their
		// descriptors, and the other four have none.
		for (int i = 0; i < CHANNEL_QUERIES.length; i++)
			addEntity(p, entity(CHANNEL_QUERIES[i][0], null, CHANNEL_QUERIES[i][1]));
		for (Iterator i = chars.keySet().iterator(); i.hasNext();) {
			String key = (String)i.next();
			value = (String)chars.get(key);
			Map cnvl = entity("velrano.pluggable.simulator.Property", key, "velrano.datatypes.CharacteristicDescriptor");
			// true or false gives Boolean, text that parses as a double gives the channel's
			// numeric type, and anything else gives String. Example on an int channel: min=5 gives
			// Integer 5, min=0.5 makes the line fail as Integer text, and unit=A stays a String.
			Class type = value.equals("true") || value.equals("false") ? Boolean.class : String.class;
			try {
				Double.parseDouble(value);
				type = num;
			} catch (NumberFormatException nfe) {
				// not a number
			}
			cnvl.put("type", type);
			cnvl.put("value", convert(value, type));
			// Characteristics are read-only properties with a CharacteristicDescriptor, each
			// answered by a get query built from the first CHANNEL_QUERIES entry.
			cnvl.put("writable", Boolean.FALSE);
			addEntity((Container)addEntity(p, cnvl), entity(CHANNEL_QUERIES[0][0], null, CHANNEL_QUERIES[0][1]));
		}
	}

	/**
	 * @return properties of an <code>?add</code> request for the entity.
	 */
	private static Map entity(String type, String name, String descriptor) {
		// A null name leaves EntityName out, which makes addEntity use the constructor without a
		// name.
		Map nvl = new NameValueList();
		nvl.put("EntityType", type);
		if (name != null)
			nvl.put("EntityName", name);
		if (descriptor != null)
			nvl.put("EntityDescriptor", descriptor);
		return nvl;
	}

	/**
	 * @param key a configuration key.
	 * @return type of the writable bean property of <code>Property</code> of that name, or <code>null</code>.
	 * @throws Exception if <code>Property</code> cannot be introspected.
	 */
	private static Class writableType(String key) throws Exception {
		// Introspects Property on every call; only properties with a setter count, and the
		// setter's parameter type is what convert later targets.
		PropertyDescriptor[] pd = BeanIntrospector.getPropertyDescriptors(Property.class);
		for (int i = 0; i < pd.length; i++)
			if (pd[i].getName().equals(key) && pd[i].getWriteMethod() != null)
				return pd[i].getWriteMethod().getParameterTypes()[0];
		return null;
	}

	/**
	 * Converts configuration text to a value of the type.
	 * @param s the text.
	 * @param type the type: a primitive, wrapper, String, Class, array, or an interface whose
	 *  value is written as a constructor call <code>Class(arg,...)</code>.
	 * @return the value.
	 * @throws Exception if the text does not give a value of the type.
	 */
	private static Object convert(String s, Class type) throws Exception {
		// Conversions are tried in a fixed order: simple types first, returned boxed, then
		// classes, arrays, and finally the constructor-call form. Boolean.valueOf gives true only
		// for true in any letter case, and false for all other text.
		if (type == String.class)
			return s;
		if (type == double.class || type == Double.class)
			return Double.valueOf(s);
		if (type == float.class || type == Float.class)
			return Float.valueOf(s);
		if (type == long.class || type == Long.class)
			return Long.valueOf(s);
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(s);
		if (type == short.class || type == Short.class)
			return Short.valueOf(s);
		if (type == byte.class || type == Byte.class)
			return Byte.valueOf(s);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(s);
		if (type == Class.class)
			return classFor(s);
		if (type.isArray()) {
			// Empty text gives an empty array; each comma-separated part is converted recursively
			// to the component type, and Array.set unboxes it into a primitive array.
			String[] parts = s.length() == 0 ? new String[0] : s.split(",");
			Object a = Array.newInstance(type.getComponentType(), parts.length);
			for (int i = 0; i < parts.length; i++)
				Array.set(a, i, convert(parts[i], type.getComponentType()));
			return a;
		}
		// Anything else must read Class(arg,...): for SinusoidalDataProducer(0,1,0.2) the name has
		// no dot, so it is looked up in velrano.pluggable.simulator, and three arguments select a
		// three-parameter constructor.
		int p = s.indexOf('(');
		if (p < 0 || !s.endsWith(")"))
			throw new IllegalArgumentException("Cannot convert '" + s + "' to " + type.getName() + ".");
		String cname = s.substring(0, p);
		// Arguments are split on commas only, so they cannot contain commas or nested calls; empty
		// parentheses give no arguments.
		String[] args = s.substring(p + 1, s.length() - 1).length() == 0 ? new String[0] : s.substring(p + 1, s.length() - 1).split(",");
		Constructor[] cs = classFor(cname.indexOf('.') < 0 ? "velrano.pluggable.simulator." + cname : cname).getConstructors();
		// Constructors of the right arity are tried in the order getConstructors returns; a
		// NumberFormatException moves on to the next one, and any other failure propagates.
		for (int i = 0; i < cs.length; i++) {
			Class[] pt = cs[i].getParameterTypes();
			if (pt.length != args.length)
				continue;
			try {
				Object[] values = new Object[args.length];
				for (int j = 0; j < args.length; j++)
					values[j] = convert(args[j], pt[j]);
				return cs[i].newInstance(values);
			} catch (NumberFormatException nfe) {
				// try the next constructor
			}
		}
		throw new IllegalArgumentException("No constructor for '" + s + "'.");
	}

	/**
	 * @param name class name, primitive type name, or either with <code>[]</code>.
	 * @return the class.
	 * @throws ClassNotFoundException if there is no such class.
	 */
	private static Class classFor(String name) throws ClassNotFoundException {
		// Array names recurse on the element name, so double[][] resolves double[] and then
		// double; primitive names are mapped directly because Class.forName does not load them.
		if (name.endsWith("[]"))
			return Array.newInstance(classFor(name.substring(0, name.length() - 2)), 0).getClass();
		String[] prim = { "double", "float", "long", "int", "short", "byte", "boolean", "char" };
		Class[] pc = { double.class, float.class, long.class, int.class, short.class, byte.class, boolean.class, char.class };
		for (int i = 0; i < prim.length; i++)
			if (prim[i].equals(name))
				return pc[i];
		return Class.forName(name);
	}

	/**
	 * Structural query <code>add</code> of a container: adds a child as described by the
	 * request's properties (see {@link DatabaseProxyImpl#addEntity}); the request's proxy
	 * becomes the new entity.
	 */
	static class AddQuery extends Query {

		/**
		 * @param parent the container.
		 * @throws RemoteException never for a new container.
		 */
		AddQuery(Container parent) throws RemoteException {
			super(parent.getDatabase().mapName("add"), parent);
		}

		/**
		 * @see velrano.pluggable.simulator.Entity#process(Request)
		 */
		public void process(Request r) throws RemoteException, RequestException {
			getDatabase().getRequestCallback().requestStarts(r);
			// Adding happens once, so repeated requests are ended with an error and an untyped
			// request becomes single.
			if (r.getRequestType() == RequestType.REPEATED_REQUEST) {
				getDatabase().endRequest(r, new RequestException(this, "Add action does not support REPEATED requests.", r));
				return;
			}
			if (r.getRequestType() == null)
				r.setRequestType(RequestType.SINGLE_REQUEST);
			// The properties describe the entity to add; without them the request ends before
			// anything is created.
			if (r.getProperties() == null) {
				getDatabase().endRequest(r, new RequestException(this, "Request does not contain the NameValueList of parameters.", r));
				return;
			}
			Entity e;
			try {
				// A failure ends the request with its properties attached; addEntity has already
				// removed any entity it had constructed.
				e = getDatabase().addEntity((Container)getParent(), r.getProperties());
			} catch (Exception ex) {
				RequestException re = new RequestException(this, "Cannot add the simulated entity to '" + getParent() + "'.", r, ex);
				re.putValue("properties", r.getProperties());
				getDatabase().endRequest(r, re);
				return;
			}
			// The new entity becomes the request's proxy, so the caller gets it back with the
			// response.
			r.setProxy(e);
			Response res = getDatabase().getRequestResponseFactory().createResponse(ResponseType.VOID, r, 0, 0, System.currentTimeMillis());
			r.addResponse(res);
			getDatabase().getRequestCallback().requestNewResponse(res);
		}

		/**
		 * @see velrano.pluggable.simulator.Entity#isStructural()
		 */
		public boolean isStructural() {
			// Structural, so addEntity never binds it in the directory.
			return true;
		}
	}

	/**
	 * Structural query <code>list</code> of a container: answers with the names of its
	 * children (<code>String[]</code>), or with the map name to <code>Entity</code> if the
	 * request's property <code>AdvancedList</code> is <code>true</code>; the request's proxy
	 * becomes the container.
	 */
	static class ListQuery extends Query {

		/**
		 * @param parent the container.
		 * @throws RemoteException never for a new container.
		 */
		ListQuery(Container parent) throws RemoteException {
			super(parent.getDatabase().mapName("list"), parent);
		}

		/**
		 * @see velrano.pluggable.simulator.Entity#process(Request)
		 */
		public void process(Request r) throws RemoteException, RequestException {
			getDatabase().getRequestCallback().requestStarts(r);
			if (r.getRequestType() == RequestType.REPEATED_REQUEST) {
				getDatabase().endRequest(r, new RequestException(this, "List action does not support REPEATED requests.", r));
				return;
			}
			if (r.getRequestType() == null)
				r.setRequestType(RequestType.SINGLE_REQUEST);
			// A snapshot in insertion order; the response holds this copy, not the container's own
			// map.
			Map children = ((Container)getParent()).getChildren();
			// Only a Boolean TRUE selects the advanced form; the String true does not.
			boolean advanced = r.getProperties() != null && Boolean.TRUE.equals(r.getProperties().get("AdvancedList"));
			Response res;
			if (advanced) {
				res = getDatabase().getRequestResponseFactory().createResponse(ResponseType.OBJECT, r, 0, 0, System.currentTimeMillis());
				res.setValueAsObject(children);
			} else {
				res = getDatabase().getRequestResponseFactory().createResponse(ResponseType.STRING_SEQ, r, 0, 0, System.currentTimeMillis());
				res.setValueAsObject(children.keySet().toArray(new String[children.size()]));
			}
			// The container, not this query, becomes the request's proxy.
			r.setProxy(getParent());
			r.addResponse(res);
			getDatabase().getRequestCallback().requestNewResponse(res);
		}

		/**
		 * @see velrano.pluggable.simulator.Entity#isStructural()
		 */
		public boolean isStructural() {
			return true;
		}
	}
}
