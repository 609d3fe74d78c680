/*
 * Binds one container value to the device property that the control system engine returns for the
 * container's unique name, and copies the value between them. connect must succeed before
 * updateValue or applyValue do anything, since both return 0 while remote is null. Failures are
 * never thrown: they are added to the caller's exception holder, with code 1 for connecting, 2 for
 * reading and 3 for writing, and the method returns 0. The container's invalidated flag decides
 * whether applyValue writes, and a successful read or write clears it.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

/**
 * Data flow manager that connects the value of a container to the device of the same
 * unique name in the control system engine of the element's DataBush. Virtual elements
 * are not connected.
 */
public class DefaultDataFlowManager implements DataFlowManager {
	private DataContainer container;
	private DoubleProperty remote;

	/**
	 * Creates the manager of the container's value.
	 */
	public DefaultDataFlowManager(DataContainer container) {
		this.container = container;
	}

	public int connect(DBExceptionHolder eh) {
		// A second connect returns 1 without asking the engine again, so engine.connected is
		// called only once per connection.
		if (remote != null)
			return 1;
		// Virtual elements have no device, so they report 0 connected and nothing is added to the
		// holder.
		if (container.isElementVirtual())
			return 0;
		String name = container.getUniqueName();
		try {
			remote = container.getEngine().getControlSystemEngine().connect(name);
		} catch (Exception e) {
			eh.addPackedDBException(container.getElement(), "Connecting " + name + " failed: " + e, 1);
			return 0;
		}
		// The engine may answer an unknown name with null instead of throwing. This is reported as
		// its own case, and remote stays null.
		if (remote == null) {
			eh.addPackedDBException(container.getElement(), "Device " + name + " does not exist!", 1);
			return 0;
		}
		container.getEngine().connected(remote);
		return 1;
	}

	public int disconnect() {
		if (remote == null)
			return 0;
		// remote is cleared before the engine is told, so isConnected is already false while
		// disconnected runs.
		DoubleProperty p = remote;
		remote = null;
		container.getEngine().disconnected(p);
		return 1;
	}

	public boolean isConnected() {
		return remote != null;
	}

	public int updateValue(DBExceptionHolder eh) {
		if (remote == null)
			return 0;
		try {
			container.setValue(remote.getValue());
			// After a read the element matches the device, so the pending-change flag is cleared.
			// A local change that was not yet applied is overwritten here.
			container.setInvalidated(false);
			return 1;
		} catch (Exception e) {
			eh.addPackedDBException(container.getElement(), "Reading " + container.getUniqueName() + " failed: " + e, 2);
			return 0;
		}
	}

	/**
	 * Writes the value if it was changed since the last update or apply.
	 */
	public int applyValue(DBExceptionHolder eh) {
		// Nothing is written unless the value changed since the last update or apply. For example,
		// two applies in a row write once and return 1, then 0.
		if (remote == null || !container.isInvalidated())
			return 0;
		try {
			remote.setValue(container.getValue());
			container.setInvalidated(false);
			return 1;
		} catch (Exception e) {
			eh.addPackedDBException(container.getElement(), "Setting " + container.getUniqueName() + " failed: " + e, 3);
			return 0;
		}
	}

	public void destroy() {
		disconnect();
	}

	public DoubleProperty getRemoteSource() {
		return remote;
	}

	/**
	 * Returns the container of the value.
	 */
	DataContainer getDataContainer() {
		return container;
	}
}
