/*
 * Holds the state behind a DataBush and drives it: init sorts a list of elements into typed lists
 * ordered by position, initializes supplies, info and RF first, and runs the first optics
 * calculation. Afterwards connect, update and apply walk the elements and report through Reports
 * and fire; checkAccess gates them, and update and apply take turns on lock. Update mode 1
 * attaches a control system monitor whose change events re-read every element on a new thread.
 * currentChanged and changed keep magnet fields and the optics of the DataBushInfo in step with
 * values read or set.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.databush.accessories.DefaultControlSystemEngine;
import com.selbedor.datatypes.group.AbstractGroupEvent;
import com.selbedor.datatypes.group.GroupDataListener;
import com.selbedor.util.ListenerList;

import java.util.Comparator;
import java.util.Iterator;

/**
 * The engine behind a {@link DataBush}: owns its elements and lists, the access and update
 * modes, the control system engine and the listeners.
 */
public class DataBushHandler {
	/**
	 * Event kinds passed to fire; each selects one DataBushListener method, and STATUS_CHANGED or
	 * any other value ends in statusChanged.
	 */
	static final int BEAM_CHANGED = 0, FIELD_CHANGED = 1, INCONSISTENT_DATA = 2, MACHINE_FUNCTIONS_CHANGED = 3,
		RF_CHANGED = 4, STATUS_CHANGED = 5;

	/**
	 * The DataBush of this handler.
	 */
	DataBush db;
	/**
	 * The elements and lists.
	 */
	Entries ent = new Entries();
	/**
	 * Dispatcher of the action and connection reports.
	 */
	Reports lEnt = new Reports();
	private int accessMode;
	private int updateMode;
	private boolean initialized;
	private boolean propertySetFiresEvent = true;
	private ControlSystemEngine engine;
	private CalculatorModelFactory calculators;
	private GroupMonitor monitor;
	private ListenerList listeners = new ListenerList(DataBushListener.class);
	/**
	 * Held by every read and every apply, so writing and reading the elements never overlap.
	 */
	final Object lock = new Object();

	/**
	 * The elements of the DataBush, all and by kind.
	 */
	class Entries {
		/**
		 * Every element, looked up by name through get; init relies on add refusing a name that is
		 * already present.
		 */
		DoubleList all = new DoubleList(100, (float) 0.75);
		OpticsList optics = new OpticsList(DataBushHandler.this);
		TransferList transfers = new TransferList(DataBushHandler.this);
		MagnetList magnets = new MagnetList(DataBushHandler.this);
		CalMagnetList calMagnets = new CalMagnetList(DataBushHandler.this);
		BendingList bendings = new BendingList(DataBushHandler.this);
		CorrectorList correctors = new CorrectorList(DataBushHandler.this);
		HorCorrectorList horCorrectors = new HorCorrectorList(DataBushHandler.this);
		VerCorrectorList verCorrectors = new VerCorrectorList(DataBushHandler.this);
		BPMonitorList bpms = new BPMonitorList(DataBushHandler.this);
		PowerSupplyList powerSupplies = new PowerSupplyList(DataBushHandler.this);
		DataBushInfo info;
		RFGenerator rf;
	}

	/**
	 * Sends the action and connection reports to the DataBush's listeners.
	 */
	class Reports {
		ListenerList actionListeners = new ListenerList(ActionReportListener.class);
		ListenerList connectionListeners = new ListenerList(ConnectionListener.class);

		void connected(ConnectionReportEvent e) {
			// Each report goes to the connection listeners in the order of the array returned by
			// toArray.
			ConnectionListener[] l = (ConnectionListener[]) connectionListeners.toArray();
			for (int i = 0; i < l.length; i++)
				l[i].connected(e);
		}

		void disconnected(ConnectionReportEvent e) {
			ConnectionListener[] l = (ConnectionListener[]) connectionListeners.toArray();
			for (int i = 0; i < l.length; i++)
				l[i].disconnected(e);
		}

		void updatePerformed(ActionReportEvent e) {
			ActionReportListener[] l = (ActionReportListener[]) actionListeners.toArray();
			for (int i = 0; i < l.length; i++)
				l[i].updatePerformed(e);
		}

		void applyPerformed(ActionReportEvent e) {
			ActionReportListener[] l = (ActionReportListener[]) actionListeners.toArray();
			for (int i = 0; i < l.length; i++)
				l[i].applyPerformed(e);
		}
	}

	DataBushHandler(DataBush db) {
		this.db = db;
	}

	int getAccessMode() {
		return accessMode;
	}

	int getUpdateMode() {
		return updateMode;
	}

	boolean isInitialized() {
		return initialized;
	}

	/**
	 * Returns the element with the name, or null.
	 */
	DataBushElement getElement(String name) {
		return (DataBushElement) ent.all.get(name);
	}

	/**
	 * Returns the control system engine; a DataBush given none uses an in-memory one.
	 */
	ControlSystemEngine getControlSystemEngine() {
		// Created on first use, so a later setControlSystemEngine replaces the in-memory engine
		// rather than being replaced by it.
		if (engine == null)
			engine = new DefaultControlSystemEngine();
		return engine;
	}

	void setControlSystemEngine(ControlSystemEngine engine) {
		this.engine = engine;
	}

	CalculatorModelFactory getCalculatorModelFactory() {
		return calculators;
	}

	void setCalculatorModelFactory(CalculatorModelFactory f) {
		calculators = f;
	}

	/**
	 * The magnets of the supply take the fields of its current through their calibrations at
	 * the beam energy; magnets without calibration keep theirs. A set current marks them
	 * changed and recalculates the optics; a read one leaves that to the read.
	 */
	void currentChanged(PowerSupply ps, boolean set) {
		// Without a calculator factory or depending magnets there is nothing to convert, and the
		// call does nothing.
		if (calculators == null || ps.getDependingMagnets() == null)
			return;
		// The energy goes to all calculators before any conversion, so the fields follow the
		// current beam energy.
		if (ent.info != null)
			calculators.setEnergyToAll(ent.info.getEnergy());
		for (int i = 0; i < ps.getDependingMagnets().size(); i++) {
			CalibratedMagnet m = (CalibratedMagnet) ps.getDependingMagnets().get(i);
			try {
				m.followCurrent(calculators, ps.getCurrent());
				// Only a set current marks the magnet as changed, so the next apply writes its new
				// field.
				if (set)
					m.invalidateData();
			} catch (EntryNotFound e) {
				// not calibrated
			}
		}
		// Only a set current recalculates here; a failure is already reported by
		// updateLinearOptics through its inconsistent-data event.
		if (set && ent.info != null)
			try {
				ent.info.updateLinearOptics();
			} catch (InconsistentDataException ex) {
				// reported to the listeners as inconsistent data
			}
	}

	/**
	 * Takes the elements of the list into the DataBush: power supplies, info and RF generator
	 * first, then the others in the order of the list. Optical lists are sorted by position.
	 * @throws DataBushInitializationException a name is used twice, there is more than one
	 *         DataBushInfo, or an element fails to initialize; the DataBush is then left empty
	 */
	void init(ElementList list) throws DataBushInitializationException {
		DoubleList l = list.doubleList();
		try {
			// A false return from add means the name is already taken, and init stops at the first
			// such element.
			for (int i = 0; i < l.size(); i++)
				if (!ent.all.add((DataBushElement) l.get(i)))
					throw new DataBushInitializationException((DataBushElement) l.get(i), "There is more than one element with name "
						+ ((DataBushElement) l.get(i)).getName());
			for (int pass = 0; pass < 2; pass++)
				for (int i = 0; i < l.size(); i++) {
					DataBushElement e = (DataBushElement) l.get(i);
					// Pass 0 initializes power supplies, the info and the RF generator, pass 1 all
					// others. For a PowerSupply the test is (true)==(true) in pass 0 and
					// (false)==(true) in pass 1, so each element is initialized exactly once.
					if ((pass == 0) == (e instanceof PowerSupply || e instanceof DataBushInfo || e instanceof RFGenerator))
						e.init(this);
				}
			// These three lists are filled through their own addAll from the whole list; the
			// remaining lists get their elements in sortIn.
			ent.transfers.addAll(l);
			ent.correctors.addAll(l);
			ent.verCorrectors.addAll(l);
			for (int i = 0; i < l.size(); i++)
				sortIn((DataBushElement) l.get(i));
		} catch (DataBushInitializationException e) {
			// Any initialization failure leaves an empty, uninitialized DataBush and a "DataBush
			// cleared" event before the exception reaches the caller.
			clear();
			throw e;
		}
		Comparator c = new Comparator() {
			public int compare(Object o1, Object o2) {
				// Returns the sign of the position difference. Casting the difference to int would
				// turn positions 10.3 and 10.0 into 0, ranking them as equal; here they compare as
				// 1.
				double d = ((OpticalElement) o1).getPosition() - ((OpticalElement) o2).getPosition();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		};
		AbstractProtectedList[] sorted = {ent.optics, ent.transfers, ent.magnets, ent.calMagnets, ent.bendings, ent.correctors,
			ent.horCorrectors, ent.verCorrectors, ent.bpms};
		for (int i = 0; i < sorted.length; i++)
			sorted[i].sort(c);
		// Indices follow the sorted order, so element i of the optics list carries index i.
		for (int i = 0; i < ent.optics.size(); i++)
			ent.optics.get(i).setIndex(i);
		AbstractProtectedMagnetList[] ml = {ent.magnets, ent.calMagnets, ent.bendings, ent.correctors, ent.horCorrectors,
			ent.verCorrectors};
		// Each magnet list collects the power supply handles of its calibrated magnets; magnets
		// without a handle add nothing.
		for (int i = 0; i < ml.length; i++)
			for (int j = 0; j < ml[i].size(); j++) {
				Object m = ml[i].dl.get(j);
				if (m instanceof CalibratedMagnet && ((CalibratedMagnet) m).getPSHandle() != null)
					ml[i].getPowerSupplies().add(((CalibratedMagnet) m).getPSHandle());
			}
		// Set before the first optics calculation so isDataConsistent reflects its result. An
		// inconsistent optics does not fail init; it is only reported to the listeners.
		initialized = true;
		if (ent.info != null)
			try {
				ent.info.updateLinearOptics();
			} catch (InconsistentDataException e) {
				// reported to the listeners as inconsistent data
			}
		fire(STATUS_CHANGED, new DataBushEvent(db, "DataBush initialized"));
	}

	/**
	 * An element may land in several lists. A horizontal corrector, for example, also goes to the
	 * optics, magnet and calibrated magnet lists when it is of those types too.
	 */
	private void sortIn(DataBushElement e) throws DataBushInitializationException {
		if (e instanceof OpticalElement)
			ent.optics.add((OpticalElement) e);
		if (e instanceof MagnetElement)
			ent.magnets.add((MagnetElement) e);
		if (e instanceof CalibratedMagnet)
			ent.calMagnets.add((CalibratedMagnet) e);
		if (e instanceof AbstractBending)
			ent.bendings.add((AbstractBending) e);
		if (e instanceof HorCorrector)
			ent.horCorrectors.add((HorCorrector) e);
		if (e instanceof BPMonitor)
			ent.bpms.add((BPMonitor) e);
		if (e instanceof PowerSupply)
			ent.powerSupplies.add((PowerSupply) e);
		if (e instanceof RFGenerator)
			ent.rf = (RFGenerator) e;
		if (e instanceof DataBushInfo) {
			// A second DataBushInfo fails the whole init, which then clears everything.
			if (ent.info != null)
				throw new DataBushInitializationException(e, "There is more than one DataBushInfo!");
			ent.info = (DataBushInfo) e;
		}
	}

	/**
	 * Disconnects and releases all elements and empties the lists.
	 */
	void clear() {
		// Leaving update mode 1 destroys the monitor first, so device changes start no new reads
		// while the elements are cleared.
		setUpdateMode(0);
		Iterator it = ent.all.iterator();
		while (it.hasNext()) {
			DataBushElement e = (DataBushElement) it.next();
			// Elements owned by another handler are left untouched.
			if (e.owner == this)
				e.clear();
		}
		// A fresh Entries drops all lists, the info and the RF generator at once.
		ent = new Entries();
		initialized = false;
		fire(STATUS_CHANGED, new DataBushEvent(db, "DataBush cleared"));
	}

	/**
	 * Both checks throw the unchecked IllegalStateException; access mode 1 forbids any device
	 * access.
	 */
	private void checkAccess() {
		if (!initialized)
			throw new IllegalStateException("DataBush is not initialized!");
		if (accessMode == 1)
			throw new IllegalStateException("DataBush not in appropriate access mode!");
	}

	/**
	 * Connects all bound elements.
	 * @return DataBush.AR_ACTIONPERFORMED
	 * @throws PackedDBException the failures of all elements
	 */
	int connect() throws IllegalStateException, PackedDBException {
		checkAccess();
		PackedDBException pe = null;
		Iterator it = ent.all.iterator();
		while (it.hasNext()) {
			Object e = it.next();
			if (e instanceof BindedElement)
				try {
					((BindedElement) e).connect();
				} catch (PackedDBException ex) {
					// Every packed failure is chained into pe, and the loop goes on, so one
					// failing element does not keep the others from connecting.
					for (int i = 0; i < ex.packed.length; i++)
						pe = new PackedDBException(pe, ex.packed[i]);
				}
		}
		if (pe != null)
			throw pe;
		return DataBush.AR_ACTIONPERFORMED;
	}

	/**
	 * Disconnects all bound elements.
	 * @return DataBush.AR_ACTIONPERFORMED
	 */
	int disconnect() throws IllegalStateException {
		checkAccess();
		Iterator it = ent.all.iterator();
		while (it.hasNext()) {
			Object e = it.next();
			if (e instanceof BindedElement)
				((BindedElement) e).disconnect();
		}
		return DataBush.AR_ACTIONPERFORMED;
	}

	/**
	 * Reads the values of the elements of the list from their devices (update mode 0 only)
	 * and recalculates the optics.
	 * @return the number of values read
	 */
	int update(DoubleList l) throws IllegalStateException, PackedDBException {
		checkAccess();
		// In update mode 1 the monitor reads by itself, so a manual update is refused.
		if (updateMode != 0)
			throw new IllegalStateException("DataBush is not in appropriate update/access mode for manual update!");
		return read(l);
	}

	private int read(DoubleList l) throws PackedDBException {
		DBExceptionHolder eh = new DBExceptionHolder();
		int r = 0;
		// Sums the number of values each element reads, while failures collect in eh instead of
		// stopping the loop.
		synchronized (lock) {
			for (int i = 0; i < l.size(); i++)
				r += ((DataBushElement) l.get(i)).update(eh);
		}
		// The report goes out, and the optics is recalculated, even when some reads failed; only
		// then is the collected failure thrown.
		lEnt.updatePerformed(new ActionReportEvent(db, "update performed", r, eh.packedDBException));
		changed(null);
		eh.throwIt();
		return r;
	}

	/**
	 * Writes the changed values of the elements of the list to their devices.
	 * @return the number of values written
	 * @throws InconsistentDataException the optics of the DataBush is not consistent
	 */
	int apply(DoubleList l) throws InconsistentDataException, IllegalStateException, PackedDBException {
		checkAccess();
		// Writing is refused while uninitialized or while the last optics calculation failed.
		if (!isDataConsistent())
			throw new InconsistentDataException("DataBush data are inconsistent, apply refused!");
		DBExceptionHolder eh = new DBExceptionHolder();
		int r = 0;
		synchronized (lock) {
			// With the monitor suspended, values being written are not read back into elements not
			// yet written.
			suspendMonitor(true);
			for (int i = 0; i < l.size(); i++)
				r += ((DataBushElement) l.get(i)).apply(eh);
			suspendMonitor(false);
		}
		lEnt.applyPerformed(new ActionReportEvent(db, "apply performed", r, eh.packedDBException));
		eh.throwIt();
		return r;
	}

	boolean isDataConsistent() {
		// Without a DataBushInfo there is no optics to fail, so an initialized DataBush counts as
		// consistent.
		return initialized && (ent.info == null || ent.info.isConsistent());
	}

	/**
	 * Recalculates the optics after values of the element (all if null) were read, and informs
	 * the listeners.
	 */
	void changed(DataBushElement e) {
		// A null element means everything changed. A BPMonitor, for example, fails the first test
		// and the RF test and fires only BEAM_CHANGED.
		if (e == null || e instanceof CalibratedMagnet || e instanceof DataBushInfo || e instanceof PowerSupply) {
			// For a power supply only the field event is sent; the optics is not recalculated
			// here.
			if (ent.info != null && !(e instanceof PowerSupply))
				try {
					ent.info.updateLinearOptics();
				} catch (InconsistentDataException ex) {
					// reported to the listeners as inconsistent data
				}
			fire(FIELD_CHANGED, new DataBushEvent(db, "fields updated"));
		}
		if (e == null || e instanceof BPMonitor)
			fire(BEAM_CHANGED, new DataBushEvent(db, "beam positions updated"));
		if (e == null || e instanceof RFGenerator)
			fire(RF_CHANGED, new DataBushEvent(db, "RF updated"));
	}

	/**
	 * Informs the listeners that a value of the element was set, if enabled.
	 */
	void propertySet(DataBushElement e) {
		// The event source is the element itself, not the DataBush; an RF generator fires
		// RF_CHANGED and every other element FIELD_CHANGED.
		if (propertySetFiresEvent)
			fire(e instanceof RFGenerator ? RF_CHANGED : FIELD_CHANGED, new DataBushEvent(e, "value set"));
	}

	void setPropertySetFiresEvent(boolean b) {
		propertySetFiresEvent = b;
	}

	/**
	 * Sets the access mode: 0 the devices may be used, 1 not.
	 * @throws InconsistentDataException mode 0 is asked while the data are inconsistent
	 */
	void setAccessMode(int mode) throws InconsistentDataException {
		// Leaving access is always allowed, as is mode 0 before initialization; mode 0 after it
		// needs consistent data.
		if (mode == 0 && initialized && !isDataConsistent())
			throw new InconsistentDataException("DataBush data are inconsistent!");
		accessMode = mode;
		fire(STATUS_CHANGED, new DataBushEvent(db, "access mode " + mode));
	}

	/**
	 * Sets the update mode: 0 manual update, 1 the values are read whenever a device changes.
	 */
	void setUpdateMode(int mode) {
		// An unchanged mode returns before any event, so a second monitor is never created.
		if (mode == updateMode)
			return;
		updateMode = mode;
		if (mode == 1) {
			monitor = getControlSystemEngine().newMonitor(new GroupDataListener() {
				public void dataChanged(AbstractGroupEvent event) {
					// Read on a thread of its own: the monitor calls this holding its lock, which an
					// apply holding the handler's lock waits for in suspendMonitor.
					new Thread("DataBushRead") {
						public void run() {
							try {
								// A single device change re-reads every element, not only the one
								// that changed; failures are only printed.
								read(ent.all);
							} catch (PackedDBException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			});
			// Registers the devices already known; devices connected later are added through
			// connected.
			Iterator it = ent.all.iterator();
			while (it.hasNext()) {
				DataBushElement e = (DataBushElement) it.next();
				DataFlowManager[] m = e.flowManagers();
				for (int i = 0; i < m.length; i++)
					if (m[i].getRemoteSource() != null)
						monitor.addProperty(m[i].getRemoteSource());
			}
		} else if (monitor != null) {
			monitor.destroy();
			monitor = null;
		}
		fire(STATUS_CHANGED, new DataBushEvent(db, "update mode " + mode));
	}

	/**
	 * Suspends or resumes the monitor of update mode 1, so values being written are not read
	 * back into elements still to be written.
	 */
	void suspendMonitor(boolean suspend) {
		try {
			// With no monitor, as in update mode 0, this does nothing; failures are printed and
			// not thrown, so an apply goes on.
			if (monitor != null && suspend)
				monitor.suspend();
			else if (monitor != null)
				monitor.resume();
		} catch (ControlSystemException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A device was connected: in update mode 1 it is monitored.
	 */
	void connected(DoubleProperty p) {
		if (monitor != null)
			monitor.addProperty(p);
	}

	/**
	 * A device was disconnected: it is no longer monitored and is destroyed.
	 */
	void disconnected(DoubleProperty p) {
		if (monitor != null)
			monitor.removeProperty(p);
		// The property leaves the monitor before the engine destroys it.
		getControlSystemEngine().destroy(p);
	}

	void addDataBushListener(DataBushListener l) {
		listeners.add(l);
	}

	void removeDataBushListener(DataBushListener l) {
		listeners.remove(l);
	}

	/**
	 * Sends the event to the DataBush listeners.
	 */
	void fire(int type, DataBushEvent e) {
		// Every listener gets the same event through the one method that matches the type.
		DataBushListener[] l = (DataBushListener[]) listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			if (type == BEAM_CHANGED)
				l[i].beamChanged(e);
			else if (type == FIELD_CHANGED)
				l[i].fieldChanged(e);
			else if (type == INCONSISTENT_DATA)
				l[i].inconsistentData(e);
			else if (type == MACHINE_FUNCTIONS_CHANGED)
				l[i].machineFunctionsChanged(e);
			else if (type == RF_CHANGED)
				l[i].rfChanged(e);
			else
				l[i].statusChanged(e);
		}
	}
}
