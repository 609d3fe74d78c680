/*
 * Gives a do-nothing base for TypelessProperty: nearly every interface method returns null, false
 * or 0, or ignores its argument, so a subclass overrides only what it supports. The only real
 * state is a unique name, a data type fixed at Double.class and a list of dynamic value listeners.
 * The three synchronized listener methods guard that list on this object's monitor, and nothing in
 * this class notifies those listeners.
 */
package com.selbedor.databush.accessories;

import velrano.core.Identifier;
import velrano.core.Node;
import velrano.core.NodeVisitor;
import velrano.core.TreeTraversal;
import velrano.datatypes.Monitor;
import velrano.datatypes.MonitorListener;
import velrano.datatypes.TypelessProperty;
import velrano.engine.Database;
import velrano.models.LinkListener;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;

import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.DataExchangeException;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.datatypes.HistoryConstraints;
import com.selbedor.datatypes.HistoryIterator;
import com.selbedor.datatypes.IllegalViewException;
import com.selbedor.datatypes.ResponseListener;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Map;

/**
 * This class implements empty TypelessProperty interface.
 */
public abstract class DefaultProperty implements TypelessProperty {

	/**
	 * Unique name of this property.
	 */
	protected String name = "DefaultProperty";

	/**
	 * Creates default property.
	 */
	public DefaultProperty() {
	}

	/**
	 * Creates default property.
	 */
	public DefaultProperty(Class type) {
		// The type argument is not stored, and delegating to the no-arg constructor leaves the
		// type field at Double.class, so getDataType returns Double.class whichever class is
		// passed.
		this();
	}

	/**
	 * Registered dynamic value listeners.
	 */
	private ArrayList listeners = new ArrayList();

	/**
	 * This is class type for all properties needed for invoking right methods.
	 */
	private Class type = Double.class;

	/**
	 * @param l listener to be added.
	 */
	public synchronized void addDynamicValueListener(DynamicValueListener l) {
		// Duplicates and null are kept as given, since ArrayList.add stores them. Locking on this
		// object, as the getter and remover do, keeps the list from changing while it is copied.
		listeners.add(l);
	}

	/**
	 * @return actual type of data for this property (java.lang.Double)
	 */
	public Class getDataType() {
		return type;
	}

	public Monitor createMonitor(DataAccess access, MonitorListener l) throws DataExchangeException {
		// Callers must handle null here, because no monitor is created and the listener is not
		// registered anywhere.
		return null;
	}

	public Database getDatabase() {
		return null;
	}

	public void addLinkListener(LinkListener l) {

	}

	public void initialize(Proxy proxy) throws RemoteException {
	}

	public boolean isLinked() {
		return false;
	}

	public boolean isSuspended() {
		return false;
	}

	public void refresh() {
		;
	}

	public void removeLinkListener(LinkListener l) {
		;
	}

	public void resume() throws RemoteException {}

	public void suspend() throws RemoteException {}

	public Class[] getAccessTypes() {
		// This returns null rather than an empty array, so a caller iterating the access types
		// must check for null first.
		return null;
	}

	public DataAccess getDataAccess(Class type) throws IllegalViewException {
		return null;
	}

	public String getDescription() throws DataExchangeException {
		return null;
	}

	/**
	 * Gets unique name of this property.
	 * @return String unique name
	 */
	public String getUniqueName() {
		return name;
	}

	/**
	 * @return array of registered dynamic value listeners.
	 */
	public synchronized DynamicValueListener[] getDynamicValueListeners() {
		// The array is sized from the list under the same lock, so toArray fills it exactly; for
		// example, three listeners give a three-element array. The caller gets a snapshot that
		// later add or remove calls do not change.
		DynamicValueListener l[] = new DynamicValueListener[listeners.size()];
		listeners.toArray(l);
		return l;
	}

	/**
	 * @param l listener that should be removed.
	 */
	public synchronized void removeDynamicValueListener(DynamicValueListener l) {
		// ArrayList.remove drops only the first equal entry, so a listener added twice stays
		// registered once after one removal. Removing an absent listener does nothing.
		listeners.remove(l);
	}

	public Object getLatestRequest() {
		return null;
	}

	public Object getLatestResponse() {
		return null;
	}

	public boolean getLatestSuccess() {
		return false;
	}

	public void accept(NodeVisitor visitor) {}

	public void destroy() {}

	public Node[] getChildren() {
		return null;
	}

	public Node getParent() {
		return null;
	}

	public TreeTraversal getTreeTraversal(NodeVisitor visitor) {
		return null;
	}

	public boolean isDestroyed() {
		return false;
	}

	public boolean isLeaf() {
		return false;
	}

	public void nodeAddNotify() {}

	public void nodeRemoveNotify() {}

	public HistoryIterator getHistory(HistoryConstraints hc) throws DataExchangeException {
		return null;
	}

	public void addResponseListener(ResponseListener l) {}

	public ResponseListener[] getResponseListeners() {
		return null;
	}

	public void removeResponseListener(ResponseListener l) {}

	public Identifier getIdentifier() {
		return null;
	}

	public boolean isDebug() {
		return false;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {}

	public Object getCharacteristic(String name) throws DataExchangeException {
		return null;
	}

	public Map getCharacteristics() throws DataExchangeException {
		return null;
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {

	}

	public Object getLatestReceivedValueAsObject() {
		return null;
	}

	public long getLatestValueChangeTimestamp() {
		return 0;
	}

	public Object getLatestValueRequest() {
		return null;
	}

	public Object getLatestValueResponse() {
		return null;
	}

	public boolean getLatestValueSuccess() {
		return false;
	}

	public long getLatestValueUpdateTimestamp() {
		return 0;
	}
}
