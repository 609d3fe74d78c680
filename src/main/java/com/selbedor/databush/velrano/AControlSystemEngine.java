/*
 * Connects DataBush element names to Velrano double channels, and initialize must run before
 * anything else, since it takes the Velrano engine from the application, builds the name map and
 * reads the async-connect flag. connect maps a name through the name map and reuses a pooled
 * channel when the pool already holds that channel name; otherwise it creates, connects and pools
 * a new one. newMonitor creates AGroupMonitor instances tracked in a list. destroy detaches a
 * property from every tracked monitor before dropping it, and a monitor takes itself off the list
 * through removeMonitor when it is destroyed.
 */
package com.selbedor.databush.velrano;

import velrano.core.InitializationException;
import velrano.datatypes.DoubleProperty;
import velrano.models.channel.DoubleChannel;

import com.selbedor.velrano.VelranoEngine;
import com.selbedor.databush.ControlSystemEngine;
import com.selbedor.databush.ControlSystemException;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.GroupMonitor;
import com.selbedor.databush.accessories.NameMap;
import com.selbedor.databush.accessories.PropertiesContainerSupport;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.group.GroupDataListener;
import com.selbedor.datatypes.group.MutableListGroupAccess;
import com.selbedor.datatypes.group.defaults.MutableListGroupSupport;
import com.selbedor.gui.framework.Application;
import com.selbedor.util.CommonException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Control system engine connecting DataBush to Velrano double channels.
 */
public class AControlSystemEngine extends PropertiesContainerSupport implements ControlSystemEngine {
	
	/**
	 * Property key for the class name of a custom name map.
	 */
	public static final String NAME_MAP = "databush.velrano.name_map";
	
	/**
	 * Property key enabling asynchronous connecting of channels.
	 */
	public static final String ASYNCRONOUS_CONNECT = "databush.velrano.async_connect";
	
	// ArrayList of GroupMonitor
	private ArrayList monitors = new ArrayList();
	
	protected NameMap nameMap = null;
	/**
	 * Pool of every channel connected by this engine, shared by all callers of connect and emptied
	 * only through destroy.
	 */
	private MutableListGroupAccess properties = new MutableListGroupSupport("PropertiesPool") {};
	
	private boolean asyncConnect = false;
	private VelranoEngine engine;

/**
 * The engine is unusable until initialize has run, since the name map and the Velrano engine are
 * only set there.
 */
public AControlSystemEngine() {
	super();
}


	/**
	 * Connects to the channel mapped to the given name.
	 * @param name element name
	 * @exception com.selbedor.databush.ControlSystemException if connecting fails
	 */
	public synchronized DoubleProperty connect(String name) throws ControlSystemException, InitializationException {

		long time = System.currentTimeMillis();
		
		String channelName = nameMap.channelNameFor(name);
		if (DataBush.debug) System.out.println("[ACSEngine::connect] connecing '"+name+"' to the channel '"+channelName+"'");
		
		// The lookup uses the mapped channel name, not the element name, so two element names that
		// the map sends to the same channel get the same DoubleChannel back.
		if (properties.contains(channelName))
			return (DoubleProperty)properties.get(channelName);
		
		DoubleChannel channel = new DoubleChannel();
		// The parent family is set before the remote info, so the channel is attached to the
		// engine's default family even if connecting then fails.
		channel.setParent(engine.getApplicationContext().getDefaultFamily());
		
		try {
			channel.setRemoteInfo(engine.getApplicationContext().createRemoteInfo(channelName));
			// The flag comes from initialize or setAsyncConnect and only picks which connect call
			// is made.
			if (asyncConnect) channel.asyncConnect();
			else channel.syncConnect();
			if (DataBush.debug) System.out.println("[ACSEngine::connect] (" + (System.currentTimeMillis()-time) + ") connected to '"+name+"'");
		} catch (CommonException e) {
			throw new ControlSystemException("Connection failed", this, e);
		}

		// The channel is pooled only after no CommonException escaped, so a failed connect leaves
		// nothing in the pool.
		properties.add(channel);
		return channel;
	}
	/**
	 * Connects to the channel mapped to the given name.
	 * @param name element name
	 * @return velrano.datatypes.DoubleProperty
	 * @exception com.selbedor.databush.ControlSystemException if connecting fails
	 */
	public synchronized DoubleProperty connectDouble(String name) throws ControlSystemException, InitializationException {
		return connect(name);
	}
	/**
	 * Order matters: monitors stop listening first, then the pool forgets the property, and only
	 * then is it destroyed.
	 */
	public void destroy(DoubleProperty property) {
		Iterator it = monitors.iterator();
		while (it.hasNext())
			((GroupMonitor)it.next()).removeProperty(property);
		properties.remove(property);
		property.destroy();
	}

	/**
	 * Registering the monitor lets getMonitors and destroy reach it until the monitor calls
	 * removeMonitor.
	 */
	public synchronized GroupMonitor newMonitor() {
		GroupMonitor m =  new AGroupMonitor(this);
		monitors.add(m);
		return m;
	}

	public synchronized GroupMonitor newMonitor(GroupDataListener listener) {
		GroupMonitor m =  newMonitor();
		m.addGroupDataListener(listener);
		return m;
	}

	/**
	 * All checks run before any write, so null or mismatched arrays change nothing; an exception
	 * at index i leaves values 0 to i-1 already set.
	 */
	public synchronized void setFast(DoubleProperty[] properties, double[] values) throws ControlSystemException,DataExchangeException {
		if (values==null)
			throw new NullPointerException("Parameter 'double[] values' is null!");
		if (properties==null)
			throw new NullPointerException("Parameter 'RFDoubleProperty[] properties' is null!");
		if (properties.length!=values.length)
			throw new ArrayIndexOutOfBoundsException("Array of values and array of properties is not of the same length!");

		for (int i=0;i<properties.length;i++)
			properties[i].setValue(values[i]);
	}

	public boolean test(DoubleProperty property) {
		return true;
	}

	public GroupMonitor[] getMonitors() {
		// Returns a snapshot array, so later newMonitor or removeMonitor calls do not alter what
		// the caller holds.
		GroupMonitor[] m = new GroupMonitor[monitors.size()];
		monitors.toArray(m);
		return m;
	}
	
	public void initialize(Application app, Properties properties) {
		// The check runs before any field is assigned, so a wrong application leaves the engine
		// untouched.
		if (!(app instanceof VelranoEngine))
			throw new IllegalArgumentException("[AControlSystemEngine] Application must be inatance of com.selbedor.abeeans.VelranoEngine!");

		engine = (VelranoEngine)app;
		super.initialize(app, properties);
		
		// create name map
		String nameMapClass = properties.getProperty(NAME_MAP);
		if (nameMapClass!=null) {
			try {
				nameMap = (NameMap)(Class.forName(nameMapClass).newInstance());
			}
			catch (Exception e) {
				// A failed load is only reported; nameMap then stays as it was, which the fallback
				// below handles.
				app.reportException(e, "Failed to load specific name nap '"+nameMapClass+"', default will be used instead.");
			}
		}
		
		// Covers both an absent NAME_MAP property and a class that failed to load or instantiate.
		if (nameMap==null)
			nameMap = new ANameMap();
		nameMap.initialize(app, properties);
		
		String asyncConnectValue = properties.getProperty(ASYNCRONOUS_CONNECT);
		// Only the exact spellings true, TRUE and True enable it; for example "yes" or "tRue" give
		// false, and this overrides any earlier setAsyncConnect call.
		asyncConnect = (asyncConnectValue!=null) && 
					   (asyncConnectValue.equals("true") ||
					   	asyncConnectValue.equals("TRUE")||
					   	asyncConnectValue.equals("True"));
	}
	/**
	 * @return com.selbedor.databush.accessories.NameMap
	 */
	public NameMap getNameMap() {
		return nameMap;
	}
	
	
	/**
	 * Package-private so that AGroupMonitor.destroy can unregister itself.
	 */
	void removeMonitor(AGroupMonitor mon) {
		monitors.remove(mon);
	}
	
	/**
	 * @return boolean
	 */
	public boolean isAsyncConnect() {
		return asyncConnect;
	}
	
	/**
	 * @param newAsyncConnect boolean
	 */
	public void setAsyncConnect(boolean newAsyncConnect) {
		asyncConnect = newAsyncConnect;
	}
}
