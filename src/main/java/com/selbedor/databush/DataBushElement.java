/*
 * Forms the base of every DataBush element. It holds name and virtual as parameters 0 and 1, the
 * owning handler, and the data flow managers that tie values to devices. Elements are configured
 * through setWith only while free. init attaches one to a handler and clear detaches it. The
 * connect, update and apply helpers check the access mode, run every manager with failures
 * collected in a DBExceptionHolder, and send a report to the handler's listener registry before
 * throwing the collected failures. Subclasses supply the descriptor, extend toString and setWith,
 * and expose values through container().
 */
package com.selbedor.databush;

/**
 * Element of a DataBush. Its parameters are indexed as in the constructors and in
 * {@link #setWith(Object[])}: 0 name, 1 virtual; subclasses continue the list.
 */
public abstract class DataBushElement implements SimpleElement {
	/**
	 * The handler of the DataBush this element belongs to; null when not initialized.
	 */
	protected DataBushHandler owner;
	/**
	 * The name also serves as the hash code and as the prefix of every container's unique name.
	 */
	private String name;
	private boolean virtual;
	/**
	 * The last report's text, overwritten by every connect, disconnect, update and apply of this
	 * element; it is null until the first one.
	 */
	private String lastActionResult;

	/**
	 * Creates an element with the given name.
	 */
	public DataBushElement(String name) {
		// This constructor leaves virtual false, so the element is real.
		this.name = name;
	}

	/**
	 * Creates an element with the given name; a virtual element has no device.
	 */
	public DataBushElement(String name, boolean virtual) {
		this.name = name;
		this.virtual = virtual;
	}

	/**
	 * Returns the descriptor of the element type.
	 */
	public abstract DBElementDescriptor descriptor();

	/**
	 * Returns the index of the element type.
	 */
	public abstract int elType();

	/**
	 * Returns the name of this element.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the DataBush of this element, or null.
	 */
	public DataBush getOwner() {
		return owner != null ? owner.db : null;
	}

	/**
	 * Returns true if this element is initialized in a DataBush.
	 */
	public boolean isInitialized() {
		return owner != null;
	}

	/**
	 * Throws an IllegalStateException with the message.
	 */
	void throwISE(String message) {
		// The element name is appended in parentheses, so the exception message identifies which
		// element raised it.
		throw new IllegalStateException(message + " (" + name + ")");
	}

	/**
	 * Returns true if this element has no device.
	 */
	public boolean isVirtual() {
		return virtual;
	}

	/**
	 * Same as isVirtual.
	 */
	public boolean getVirtual() {
		return virtual;
	}

	/**
	 * Sets the element virtual or real. In a DataBush only allowed in access mode 1.
	 */
	public void setVirtual(boolean virtual) {
		// A free element may change virtual at any time. Inside a DataBush, the change is allowed
		// only in access mode 1.
		if (owner != null && owner.getAccessMode() != 1)
			throwISE("DataBush not in appropriate access mode!");
		this.virtual = virtual;
	}

	/**
	 * Returns the text of the result of the last action on this element.
	 */
	public String getLastActionResult() {
		return lastActionResult;
	}

	void setLastActionResult(String result) {
		lastActionResult = result;
	}

	/**
	 * Sets the parameters from the array indexed as the constructor; a null entry keeps the value.
	 * @throws IllegalStateException the element is initialized in a DataBush
	 */
	public void setWith(Object[] par) throws IllegalStateException {
		if (owner != null)
			throwISE("Element is initialized in DataBush!");
		// par needs at least two entries. A non-null par[1] must be a Boolean, or the cast throws
		// ClassCastException.
		if (par[0] != null)
			name = par[0].toString();
		if (par[1] != null)
			virtual = ((Boolean) par[1]).booleanValue();
	}

	/**
	 * Returns a copy of this element that belongs to no DataBush.
	 */
	public Object clone() {
		try {
			DataBushElement e = (DataBushElement) super.clone();
			// The copy has no owner, so it can be set up with setWith and initialized in another
			// DataBush.
			e.owner = null;
			return e;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Two elements are equal when they are of the same class and have the same parameters.
	 */
	public boolean equals(Object o) {
		// Equality compares the rendered parameter text, so it covers exactly the parameters that
		// toString prints.
		return o != null && o.getClass() == getClass() && o.toString().equals(toString());
	}

	public int hashCode() {
		// Equal elements print the same quoted name, so hashing on the name alone stays consistent
		// with equals.
		return name == null ? 0 : name.hashCode();
	}

	/**
	 * Returns the opening of the element tag with its parameters; subclasses append theirs
	 * and close it.
	 */
	public String toString() {
		DBElementDescriptor d = descriptor();
		// The tag is left open for subclasses to append to and close. For example, a marker named
		// Q1 starts as <Marker name="Q1" virtual=false.
		return "<" + d.getName() + " " + d.getParameterTag(0) + "=\"" + name + "\" " + d.getParameterTag(1) + "=" + virtual;
	}

	/**
	 * Appends " tag=value" of the parameter with the given index.
	 */
	String param(int index, Object value) {
		// Strings are quoted and everything else is printed through its own string form. For
		// example, index 2 with 3.5 gives " position=3.5".
		return " " + descriptor().getParameterTag(index) + "=" + (value instanceof String ? "\"" + value + "\"" : value);
	}

	/**
	 * The data flow managers of a bound element (none for others); made at init.
	 */
	DataFlowManager[] managers = new DataFlowManager[0];
	/**
	 * True while the values of this element are not those of its devices: after a local
	 * change (the next apply writes them) or before the first update.
	 */
	boolean dataInvalidated = true;

	/**
	 * Returns the data flow managers of this element (a cavity's own one included).
	 */
	DataFlowManager[] flowManagers() {
		// A cavity with its own manager returns only that manager, ignoring managers. Update,
		// apply and applyFast use this list, while connect and disconnect use managers.
		if (this instanceof Cavity && ((Cavity) this).getDataFlowManager() != null)
			return new DataFlowManager[] {((Cavity) this).getDataFlowManager()};
		return managers;
	}

	/**
	 * Returns a container over one value of this element, named "element/parameter".
	 */
	DataContainer container(final String parameter, final DoubleValue value) {
		// All containers of one element share the single dataInvalidated flag, so invalidating one
		// parameter marks the whole element.
		return new DataContainer() {
			public void setValue(double v) {
				value.set(v);
			}

			public double getValue() {
				return value.get();
			}

			public boolean isElementVirtual() {
				return isVirtual();
			}

			public boolean isInvalidated() {
				return dataInvalidated;
			}

			public void setInvalidated(boolean b) {
				dataInvalidated = b;
			}

			public String getUniqueName() {
				return getName() + "/" + parameter;
			}

			public DataBushHandler getEngine() {
				// The owner is read at call time, so the container reports null once the element
				// has been cleared.
				return owner;
			}

			public DataBushElement getElement() {
				return DataBushElement.this;
			}
		};
	}

	/**
	 * Access to one double value of an element.
	 */
	interface DoubleValue {
		double get();

		void set(double value);
	}

	/**
	 * Connects the managers, reports it and throws the failures.
	 */
	int connectManagers() throws IllegalStateException, PackedDBException {
		checkAccess();
		DBExceptionHolder eh = new DBExceptionHolder();
		int r = 0;
		// Every manager is tried even after a failure, and the result is the sum of their return
		// values.
		for (int i = 0; i < managers.length; i++)
			r += managers[i].connect(eh);
		// The report is sent before throwIt, so listeners hear of the attempt even when connecting
		// fails.
		report(new ConnectionReportEvent(this, "device connected", r), true);
		eh.throwIt();
		return r;
	}

	/**
	 * Disconnects the managers and reports it.
	 */
	int disconnectManagers() throws IllegalStateException {
		checkAccess();
		int r = 0;
		for (int i = 0; i < managers.length; i++)
			r += managers[i].disconnect();
		report(new ConnectionReportEvent(this, "device disconnected", r), false);
		return r;
	}

	/**
	 * Returns true if any manager is connected.
	 */
	boolean managersConnected() {
		for (int i = 0; i < managers.length; i++)
			if (managers[i].isConnected())
				return true;
		return false;
	}

	/**
	 * Reads the values of the managers in update mode 0, reports it and throws the failures.
	 */
	int updateManagers() throws IllegalStateException, PackedDBException {
		checkAccess();
		// Manual update is refused in update mode 1, where device changes already drive updates.
		if (owner.getUpdateMode() != 0)
			throwISE("DataBush is not in appropriate update/access mode for manual update!");
		DBExceptionHolder eh = new DBExceptionHolder();
		int r = update(eh);
		ActionReportEvent e = new ActionReportEvent(this, "update performed", r, eh.packedDBException);
		setLastActionResult(e.toString());
		// The update listeners are told and the handler is notified of the change before the
		// collected failures are thrown, so partly read values still reach the model.
		owner.lEnt.updatePerformed(e);
		owner.changed(this);
		eh.throwIt();
		return r;
	}

	/**
	 * Reads the values of the managers; failures go to the holder.
	 */
	int update(DBExceptionHolder eh) {
		DataFlowManager[] m = flowManagers();
		int r = 0;
		for (int i = 0; i < m.length; i++)
			r += m[i].updateValue(eh);
		return r;
	}

	/**
	 * Writes the changed values of the managers; failures go to the holder.
	 */
	int apply(DBExceptionHolder eh) {
		DataFlowManager[] m = flowManagers();
		int r = 0;
		for (int i = 0; i < m.length; i++)
			r += m[i].applyValue(eh);
		return r;
	}

	/**
	 * Writes the changed values, reports it and throws the failures.
	 */
	int applyManagers() throws IllegalStateException, PackedDBException {
		checkAccess();
		DBExceptionHolder eh = new DBExceptionHolder();
		int r = apply(eh);
		ActionReportEvent e = new ActionReportEvent(this, "apply performed", r, eh.packedDBException);
		setLastActionResult(e.toString());
		owner.lEnt.applyPerformed(e);
		eh.throwIt();
		return r;
	}

	private void checkAccess() {
		// The owner check must come first, because the access mode is read from the owner.
		if (owner == null)
			throw new IllegalStateException("Element is not initialized in DataBush!");
		if (owner.getAccessMode() == 1)
			throwISE("DataBush not in appropriate access mode!");
	}

	private void report(ConnectionReportEvent e, boolean connected) {
		setLastActionResult(e.toString());
		if (connected)
			owner.lEnt.connected(e);
		else
			owner.lEnt.disconnected(e);
	}

	/**
	 * Destroys the managers.
	 */
	void destroyManagers() {
		for (int i = 0; i < managers.length; i++)
			managers[i].destroy();
		// An empty array replaces the managers, so later connect, update and apply loops do
		// nothing instead of using destroyed managers.
		managers = new DataFlowManager[0];
	}

	/**
	 * Joins the DataBush of the handler.
	 * @throws DataBushInitializationException the element is already in a DataBush
	 */
	void init(DataBushHandler owner) throws DataBushInitializationException {
		// An element can belong to only one DataBush at a time; otherwise init throws.
		if (this.owner != null)
			throw new DataBushInitializationException(this, "Element is already initialized in a DataBush!");
		this.owner = owner;
	}

	/**
	 * Leaves the DataBush.
	 */
	void clear() {
		// Only the owner link is dropped here. The managers are left as they are and are released
		// by destroyManagers.
		owner = null;
	}
}
