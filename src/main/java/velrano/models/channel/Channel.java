/*
 * Models one remote value as a channel node. The typed subclasses delegate value reads and writes
 * to DynamicValueUtilities, passing the channel's remote info, proxy and timeout. Characteristic
 * reads build their own SimpleRequest and run the channel's RequestInterceptor checks around the
 * submit. checkRequestAfterSubmittal records a request only when its properties name this channel
 * under LATEST_REQUEST_KEY or LATEST_VALUE_KEY; a successful value response also updates the
 * cached value and its timestamps and fires a property change. Monitors and history iterators
 * become children through one shared lifecycle listener, and every request path except
 * addDynamicValueListener needs a connected proxy first.
 */
package velrano.models.channel;

import velrano.core.InitializationException;
import velrano.core.Node;
import velrano.core.Policy;
import velrano.core.QoSProvider;
import velrano.core.Root;
import velrano.datatypes.CharacteristicDescriptor;
import velrano.datatypes.DynamicValueDescriptor;
import velrano.datatypes.DynamicValueUtilities;
import velrano.datatypes.Monitor;
import velrano.datatypes.MonitorListener;
import velrano.datatypes.TypelessProperty;
import velrano.datatypes.VelranoDataExchangeException;
import velrano.engine.Database;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestInterceptor;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.engine.SimpleRequest;
import velrano.models.Abean;
import velrano.models.DistributedDirectory;
import velrano.models.Family;
import velrano.models.Library;
import velrano.models.RequestUtilities;
import velrano.pluggable.PlugException;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.datatypes.HistoryConstraints;
import com.selbedor.datatypes.HistoryIterator;
import com.selbedor.datatypes.IllegalViewException;
import com.selbedor.datatypes.ResponseListener;
import com.selbedor.lifecycle.LifecycleAdapter;
import com.selbedor.lifecycle.LifecycleEvent;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.util.ListenerList;
import com.selbedor.util.NameValueList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Map;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;

/**
 * A property of the Channel model: an abean whose remote name is a simulated or remote
 * property, read and written through the requests of DynamicValueUtilities. The channel keeps the
 * latest request of any kind and the latest value request with their responses; its
 * characteristics are the child names of its remote name. Subclasses add the typed access.
 */
public abstract class Channel extends Abean implements TypelessProperty, RequestInterceptor {

	/**
	 * Request property naming the channel that records the request as its latest request.
	 */
	static final String LATEST_REQUEST_KEY = "velrano.models.channel.LATEST_REQUEST_KEY";

	/**
	 * Request property naming the channel that records the request as its latest value request.
	 */
	static final String LATEST_VALUE_KEY = "velrano.models.channel.LATEST_VALUE_KEY";

	/**
	 * Timeout of the requests when no DefaultTimeoutPolicy applies, in milliseconds.
	 */
	private static final long DEFAULT_TIMEOUT = 10000;

	/**
	 * Latest request whose properties named this channel under LATEST_REQUEST_KEY. Like the other
	 * latest fields, it is written only in checkRequestAfterSubmittal and read under the channel's
	 * monitor.
	 */
	private Object latestRequest;

	/**
	 * Last response of that request, or null if it had none.
	 */
	private Object latestResponse;

	/**
	 * Starts true, so a channel that has recorded no request yet reports success.
	 */
	private boolean latestSuccess = true;

	/**
	 * Latest request whose properties named this channel under LATEST_VALUE_KEY.
	 */
	private Object latestValueRequest;

	private Object latestValueResponse;

	/**
	 * Starts true, like latestSuccess, until a value request is recorded.
	 */
	private boolean latestValueSuccess = true;

	/**
	 * Value of the last successful value response. It is null until the first one, and failed
	 * requests or requests without a response leave it unchanged.
	 */
	private Object latestReceivedValue;

	/**
	 * Time in milliseconds of the last recorded value that differed from the one before; zero
	 * until then.
	 */
	private long latestValueChangeTimestamp;

	/**
	 * Time of the last successful value response, whether or not the value changed.
	 */
	private long latestValueUpdateTimestamp;

	/**
	 * Response listeners are only kept and listed; no code in this class notifies them.
	 */
	private ListenerList responseListeners = new ListenerList(ResponseListener.class);

	/**
	 * Fires value changes under the channel's unique name as the property name.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Keeps the monitors and history iterators as children while they live.
	 */
	private LifecycleListener childListener = new LifecycleAdapter() {
		// A monitor or iterator becomes a child only once its initialized event arrives.
		public void initialized(LifecycleEvent e) {
			addChild((Node) e.getSource());
		}

		// Removing on destroy keeps finished monitors and iterators out of the child list.
		public void destroyed(LifecycleEvent e) {
			removeChild((Node) e.getSource());
		}
	};

	/**
	 * Creates a channel without family and remote info.
	 */
	protected Channel() {
	}

	/**
	 * Creates the channel of the remote name in the family and connects it.
	 * @throws InitializationException if it cannot connect
	 */
	protected Channel(Family family, RemoteInfo remoteInfo) throws InitializationException {
		setParent(family);
		// A PlugException from either setting the remote info or connecting is wrapped, so callers
		// see only InitializationException with the remote info in its message.
		try {
			setRemoteInfo(remoteInfo);
			syncConnect();
		} catch (PlugException pe) {
			throw new InitializationException(this, "Cannot connect the channel '" + remoteInfo + "'.", pe);
		}
	}

	/**
	 * Returns the type of the responses to the value requests.
	 */
	protected abstract ResponseType getResponseType();

	/**
	 * Returns the proxy of the plug, or throws if the channel is not linked.
	 */
	protected Proxy getProxy() throws VelranoDataExchangeException {
		// remote is read once into a local, so the null check and the returned value refer to the
		// same proxy.
		Proxy p = remote;
		if (p == null)
			throw new VelranoDataExchangeException(this, "The channel is not connected.");
		return p;
	}

	/**
	 * Returns the time the channel waits for a response: the effective DefaultTimeoutPolicy.
	 */
	protected long getTimeout() {
		// Walks up from the parent to the nearest QoSProvider ancestor; the walk ends with n null
		// when no ancestor is one.
		Node n = getParent();
		while (n != null && !(n instanceof QoSProvider))
			n = n.getParent();
		Policy p = Root.getPolicyManager().getEffectivePolicy((QoSProvider) n, "DefaultTimeoutPolicy");
		// A missing policy, or a value that is not a Long, falls back to DEFAULT_TIMEOUT. For
		// example, a policy holding Long 2500 gives 2500 ms, while one holding Integer 2500 gives
		// 10000.
		if (p == null || !(p.getValue() instanceof Long))
			return DEFAULT_TIMEOUT;
		return ((Long) p.getValue()).longValue();
	}

	/**
	 * @see TypelessProperty#getDatabase()
	 */
	public Database getDatabase() {
		Family f = getFamily();
		return f == null ? null : f.getDatabase();
	}

	/**
	 * Returns the remote name as URI.
	 */
	public String getUniqueName() {
		RemoteInfo ri = getRemoteInfo();
		// Null without remote info; equals and hashCode rely on the remote info directly, not on
		// this string.
		return ri == null ? null : ri.toURI().toString();
	}

	/**
	 * Channels of the same type and remote name are equal.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// Exact class comparison keeps a DoubleChannel and a LongChannel on the same remote name
		// unequal. Two channels without remote info are equal only when they are the same object.
		return o != null && o.getClass() == getClass() && getRemoteInfo() != null && getRemoteInfo().equals(((Channel) o).getRemoteInfo());
	}

	/**
	 * Returns the hash of the remote name.
	 */
	public int hashCode() {
		// Consistent with equals: every channel without remote info hashes to 0.
		return getRemoteInfo() == null ? 0 : getRemoteInfo().hashCode();
	}

	/**
	 * Sets the value as an object (ObjectProperty of the channels that are one).
	 */
	public void setValue(Object value) throws DataExchangeException {
		DynamicValueUtilities.setDynamicValue(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * Sets the value as an object without waiting (ObjectProperty of the channels that are one).
	 */
	public Request setAsynchronous(Object value) throws VelranoDataExchangeException {
		return DynamicValueUtilities.setDynamicValueAsynchronous(getRemoteInfo(), getProxy(), getTimeout(), this, this, value);
	}

	/**
	 * Returns the latest received value as an object (ObjectProperty of the channels that are one).
	 */
	public Object getLatestReceivedValue_6() {
		return getLatestReceivedValueAsObject();
	}

	/**
	 * Returns true if the directory describes the remote name as settable.
	 */
	public boolean isSettable() {
		Object d = getDescriptor();
		// A descriptor of any other kind, or none, counts as not settable.
		return d instanceof DynamicValueDescriptor && ((DynamicValueDescriptor) d).isSettable();
	}

	/**
	 * The channel itself is its default data access.
	 */
	public DataAccess getDefaultDataAccess() {
		return this;
	}

	/**
	 * Returns the channel if it offers the given access type.
	 */
	public DataAccess getDataAccess(Class type) throws IllegalViewException {
		// isInstance accepts any interface or superclass the channel has, for example DoubleAccess
		// on a DoubleChannel. The exception carries the requested type under the key type.
		if (type.isInstance(this))
			return this;
		IllegalViewException e = new IllegalViewException(this, "The channel does not offer this data access.");
		e.putValue("type", type);
		throw e;
	}

	/**
	 * Reads a characteristic: the value of the child name of the remote name.
	 */
	public Object getCharacteristic(String name) throws DataExchangeException {
		Database db = getDatabase();
		try {
			// A fresh request is made per call. Its properties name this channel under
			// LATEST_REQUEST_KEY only, so a characteristic read updates the latest request fields
			// but never the cached value.
			SimpleRequest sr = db.createSimpleRequest(true);
			sr.setProxy(getProxy());
			NameValueList nvl = new NameValueList(1);
			nvl.put(LATEST_REQUEST_KEY, this);
			sr.setProperties(nvl);
			sr.setRequestType(RequestType.SINGLE_REQUEST);
			// The target is the named child of the remote name with a get query, for example units
			// below the channel's remote name.
			sr.setTarget(getRemoteInfo().createHierarchyAndQuery(name, "get"));
			sr.setTimeoutDelta(getTimeout());
			// The interceptor checks are called by hand in this order. Recording comes before the
			// error check, so a failed read is still kept as the latest request, with success
			// false.
			checkRequestBeforeSubmittal(sr);
			RequestUtilities.doSubmit(db, sr);
			checkRequestAfterSubmittal(sr);
			checkRequestForErrors(sr, true);
			return sr.getLastResponse().getValueAsObject();
		} catch (RequestException re) {
			// Only RequestException is wrapped, with the name stored under the key name. The
			// exception from getProxy on an unconnected channel passes through as it is.
			VelranoDataExchangeException e = new VelranoDataExchangeException(this, "Cannot read the characteristic '" + name + "'.", re);
			e.putValue("name", name);
			throw e;
		}
	}

	/**
	 * Reads the characteristics with the given names; null reads all of them, those of the
	 * remote name and the channel's own uniqueName and dataType.
	 */
	public Map getCharacteristics(String[] names) throws DataExchangeException {
		NameValueList m = new NameValueList();
		// With null names, uniqueName and dataType are added from the channel itself rather than
		// read remotely.
		if (names == null) {
			names = getCharacteristicNames();
			m.put("uniqueName", getUniqueName());
			m.put("dataType", getDataType());
		}
		// Each name costs one synchronous request, and the first failing read aborts the whole
		// call.
		for (int i = 0; i < names.length; i++)
			m.put(names[i], getCharacteristic(names[i]));
		return m;
	}

	/**
	 * Lists the characteristics of the remote name in the distributed directory.
	 */
	private String[] getCharacteristicNames() throws DataExchangeException {
		RemoteInfo ri = getRemoteInfo();
		ArrayList l = new ArrayList();
		try {
			// Lists the remote name's directory entries and keeps only those bound as
			// CharacteristicDescriptor, so child entries of other kinds are not treated as
			// characteristics.
			DistributedDirectory dd = (DistributedDirectory) Root.getModels().getDistributedService(DistributedDirectory.class);
			NamingEnumeration ne = dd.getInitialContext().list(Library.getDirectoryName(ri.getPlugName(), ri));
			while (ne.hasMore()) {
				NameClassPair p = (NameClassPair) ne.next();
				if (CharacteristicDescriptor.class.getName().equals(p.getClassName()))
					l.add(p.getName());
			}
		} catch (javax.naming.NamingException ne) {
			// Naming failures surface as a data exchange exception, like the other reads.
			throw new VelranoDataExchangeException(this, "Cannot list the characteristics.", ne);
		}
		// No matching entries give an empty array, and getCharacteristics(null) then returns only
		// uniqueName and dataType.
		String[] s = new String[l.size()];
		l.toArray(s);
		return s;
	}

	/**
	 * Reads the description characteristic.
	 */
	public String getDescription() throws DataExchangeException {
		return (String) getCharacteristic("description");
	}

	/**
	 * Reads the units characteristic.
	 */
	public String getUnits() throws DataExchangeException {
		return (String) getCharacteristic("units");
	}

	/**
	 * Reads the format characteristic.
	 */
	public String getFormat() throws DataExchangeException {
		return (String) getCharacteristic("format");
	}

	/**
	 * Adds the listener with a default monitor of its own (sharing the default request).
	 */
	public void addDynamicValueListener(DynamicValueListener l) {
		// Passes the remote field as it is, without the not-connected check that getProxy makes.
		DynamicValueUtilities.addDynamicValueListener(this, remote, getRemoteInfo(), this, l, this, childListener, getResponseType());
	}

	/**
	 * Destroys the monitors of the listener.
	 */
	public void removeDynamicValueListener(DynamicValueListener l) {
		DynamicValueUtilities.removeDynamicValueListener(this, l);
	}

	/**
	 * Creates a monitor of its own for the listener.
	 */
	public Monitor createMonitor(DataAccess access, MonitorListener l) throws DataExchangeException {
		// Unlike addDynamicValueListener, this fails early through getProxy when the channel is
		// not connected.
		return DynamicValueUtilities.createMonitor(this, getProxy(), getRemoteInfo(), this, l, access, childListener, getResponseType());
	}

	/**
	 * Reads the history of the value.
	 */
	public HistoryIterator getHistory(HistoryConstraints hc) throws DataExchangeException {
		return DynamicValueUtilities.getHistory(this, getProxy(), getRemoteInfo(), this, hc, childListener);
	}

	/**
	 * Nothing to check before a request is submitted.
	 */
	public void checkRequestBeforeSubmittal(SimpleRequest sr) {
	}

	/**
	 * Records the request (and its last response) as the latest request or latest value request
	 * of this channel, as its properties ask.
	 */
	public void checkRequestAfterSubmittal(SimpleRequest sr) {
		// Requests without properties are never recorded.
		Map p = sr.getProperties();
		if (p == null)
			return;
		Response rp = sr.getLastResponse();
		// Success needs no request error, no timeout, and a last response that is absent or has no
		// error and type 0. For example, a response of type 1 marks the request failed even
		// without an error object.
		boolean success = sr.getError() == null && sr.getTimeout() == 0
			&& (rp == null || (rp.getError() == null && rp.getType() == 0));
		// Identity comparison: only requests built for this very channel are recorded, even when
		// an equal channel exists.
		if (p.get(LATEST_VALUE_KEY) == this) {
			Object old = null;
			Object value = null;
			boolean changed = false;
			// The fields change together under the channel's lock, so the synchronized getters
			// never see a half-updated set.
			synchronized (this) {
				latestValueRequest = sr;
				latestValueResponse = rp;
				latestValueSuccess = success;
				// A failed request, or one without a response, updates the request fields but
				// leaves the cached value and timestamps alone.
				if (success && rp != null) {
					old = latestReceivedValue;
					value = rp.getValueAsObject();
					long now = System.currentTimeMillis();
					latestValueUpdateTimestamp = now;
					// Null-safe comparison: null followed by null is no change, while null
					// followed by 3.0 is one. For array values, equals compares identity, so every
					// new array counts as a change.
					changed = value == null ? old != null : !value.equals(old);
					if (changed)
						latestValueChangeTimestamp = now;
					latestReceivedValue = value;
				}
			}
			// The event is fired after the lock is released, so listeners run without holding the
			// channel's monitor.
			if (changed)
				propertyChangeSupport.firePropertyChange(getUniqueName(), old, value);
		}
		// A request may name the channel under both keys; it is then recorded both as the value
		// request and as the latest request.
		if (p.get(LATEST_REQUEST_KEY) == this) {
			synchronized (this) {
				latestRequest = sr;
				latestResponse = rp;
				latestSuccess = success;
			}
		}
	}

	/**
	 * If throwError, throws the error of the request, its timeout, or the error of its last
	 * response.
	 */
	public void checkRequestForErrors(SimpleRequest sr, boolean throwError) throws RequestException {
		// With throwError false nothing is checked, even for a failed request.
		if (!throwError)
			return;
		// The checks run in a fixed order: request error, then timeout, then response; only the
		// first one found is thrown.
		if (sr.getError() != null)
			throw sr.getError();
		if (sr.getTimeout() != 0)
			throw new RequestException(this, "The request timed out.", sr);
		Response rp = sr.getLastResponse();
		if (rp != null && (rp.getError() != null || rp.getType() != 0)) {
			RequestException re = new RequestException(this, "The response reports an error.", sr, rp.getError());
			// The response type and code are attached under the keys type and code.
			re.putValue("type", new Integer(rp.getType()));
			re.putValue("code", new Integer(rp.getCode()));
			throw re;
		}
	}

	/**
	 * @see com.selbedor.datatypes.AsynchronousAccess#addResponseListener(ResponseListener)
	 */
	public void addResponseListener(ResponseListener l) {
		responseListeners.add(l);
	}

	/**
	 * @see com.selbedor.datatypes.AsynchronousAccess#removeResponseListener(ResponseListener)
	 */
	public void removeResponseListener(ResponseListener l) {
		responseListeners.remove(l);
	}

	/**
	 * @see com.selbedor.datatypes.AsynchronousAccess#getResponseListeners()
	 */
	public ResponseListener[] getResponseListeners() {
		return (ResponseListener[]) responseListeners.toArray();
	}

	/**
	 * Adds a listener of the changes of the latest received value.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Removes a listener of value changes.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * @see TypelessProperty#getLatestRequest()
	 */
	public synchronized Object getLatestRequest() {
		return latestRequest;
	}

	/**
	 * @see TypelessProperty#getLatestResponse()
	 */
	public synchronized Object getLatestResponse() {
		return latestResponse;
	}

	/**
	 * @see TypelessProperty#getLatestSuccess()
	 */
	public synchronized boolean getLatestSuccess() {
		return latestSuccess;
	}

	/**
	 * @see TypelessProperty#getLatestValueRequest()
	 */
	public synchronized Object getLatestValueRequest() {
		return latestValueRequest;
	}

	/**
	 * @see TypelessProperty#getLatestValueResponse()
	 */
	public synchronized Object getLatestValueResponse() {
		return latestValueResponse;
	}

	/**
	 * @see TypelessProperty#getLatestValueSuccess()
	 */
	public synchronized boolean getLatestValueSuccess() {
		return latestValueSuccess;
	}

	/**
	 * @see TypelessProperty#getLatestReceivedValueAsObject()
	 */
	public synchronized Object getLatestReceivedValueAsObject() {
		// Null before the first successful value response; the typed subclasses convert or cast
		// it.
		return latestReceivedValue;
	}

	/**
	 * @see TypelessProperty#getLatestValueChangeTimestamp()
	 */
	public synchronized long getLatestValueChangeTimestamp() {
		return latestValueChangeTimestamp;
	}

	/**
	 * @see TypelessProperty#getLatestValueUpdateTimestamp()
	 */
	public synchronized long getLatestValueUpdateTimestamp() {
		return latestValueUpdateTimestamp;
	}
}
