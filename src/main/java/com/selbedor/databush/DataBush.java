/*
 * Models an accelerator line. Its work is delegated to a DataBushHandler, which owns the element
 * lists (handler.ent), the listener registry (handler.lEnt), the modes and the lock. A
 * LifecycleReporterSupport publishes the phases around init and clear. The expected order is: set
 * the control system engine and calibrations, init with an ElementList, then connect, update and
 * apply while in access mode 0. clear makes the DataBush ready for another init. applyFast
 * bypasses the per-element apply: it collects the invalidated remote values and writes them in one
 * engine call under the handler lock.
 */
package com.selbedor.databush;

import velrano.datatypes.DoubleProperty;

import com.selbedor.databush.math.BetaMatrix;
import com.selbedor.lifecycle.LifecycleListener;
import com.selbedor.lifecycle.LifecyclePhase;
import com.selbedor.lifecycle.LifecycleReporterSupport;
import com.selbedor.util.CommonException;

import java.util.ArrayList;

/**
 * The model of an accelerator: its elements and lists, their connection to the devices of a
 * control system engine, and the linear optics. Built with {@link #init(ElementList)}.
 */
public class DataBush {
	/**
	 * Prints debugging output when true.
	 */
	public static boolean debug = false;
	/**
	 * Report code of an action that succeeded.
	 */
	public static final int AR_ACTIONPERFORMED = 0;
	/**
	 * Report code of an action that failed.
	 */
	public static final int AR_ACTIONFAILED = 1;

	/**
	 * All state besides the lifecycle and simulator lives here, and the handler keeps a back
	 * reference to this DataBush.
	 */
	private DataBushHandler handler = new DataBushHandler(this);
	/**
	 * The lifecycle starts in BEFORE_INITIALIZATION, and only init and clear advance it.
	 */
	private LifecycleReporterSupport lifecycle = new LifecycleReporterSupport(this, true, LifecyclePhase.BEFORE_INITIALIZATION);
	/**
	 * This field is package-visible and null unless setBeamSimulator is called, in which case
	 * simulateBPMs does nothing.
	 */
	BeamSimulator beamSimulator;

	/**
	 * Creates an empty DataBush.
	 */
	public DataBush() {
	}

	/**
	 * Builds the DataBush from the elements of the list and calculates the optics.
	 * @throws DataBushInitializationException the DataBush is already initialized, or the
	 *         elements do not make a DataBush (it is then left empty and destroyed)
	 */
	public void init(ElementList list) throws DataBushInitializationException {
		// The initialized check comes before any lifecycle event, so a second init fires nothing.
		if (handler.isInitialized())
			throw new DataBushInitializationException("DataBush is already initialized!");
		fireLifecycle(LifecyclePhase.INITIALIZING);
		try {
			handler.init(list);
		} catch (DataBushInitializationException e) {
			// A failed handler init is reported as destroying and then destroyed before the
			// exception is rethrown. Listeners never see INITIALIZED for that attempt.
			fireLifecycle(LifecyclePhase.DESTROYING);
			fireLifecycle(LifecyclePhase.DESTROYED);
			throw e;
		}
		fireLifecycle(LifecyclePhase.INITIALIZED);
	}

	/**
	 * Disconnects and removes all elements; the DataBush can be initialized again.
	 */
	public void clear() {
		fireLifecycle(LifecyclePhase.DESTROYING);
		handler.clear();
		fireLifecycle(LifecyclePhase.DESTROYED);
	}

	private void fireLifecycle(LifecyclePhase phase) {
		try {
			// Any phase other than the first three is reported as destroyed. A CommonException
			// from a listener is printed and swallowed, so listener failures cannot abort init or
			// clear.
			if (phase == LifecyclePhase.INITIALIZING)
				lifecycle.fireInitializing();
			else if (phase == LifecyclePhase.INITIALIZED)
				lifecycle.fireInitialized();
			else if (phase == LifecyclePhase.DESTROYING)
				lifecycle.fireDestroying();
			else
				lifecycle.fireDestroyed();
		} catch (CommonException e) {
			e.printStackTrace();
		}
	}

	public boolean isInitialized() {
		return handler.isInitialized();
	}

	public boolean isDestroyed() {
		// This reflects the lifecycle phase, not the handler state. It stays true after a failed
		// init or after clear until the next successful init.
		return lifecycle.getLifecyclePhase().isDestroyed();
	}

	public LifecyclePhase getLifecyclePhase() {
		return lifecycle.getLifecyclePhase();
	}

	public void addLifecycleListener(LifecycleListener l) {
		lifecycle.addLifecycleListener(l);
	}

	public void removeLifecycleListener(LifecycleListener l) {
		lifecycle.removeLifecycleListener(l);
	}

	/**
	 * Returns 2 if the DataBush is initialized and usable, 1 if not.
	 */
	public int getStatus() {
		return handler.isInitialized() ? 2 : 1;
	}

	/**
	 * Returns the control system engine the elements connect to.
	 */
	public ControlSystemEngine getControlSystemEngine() {
		return handler.getControlSystemEngine();
	}

	/**
	 * Sets the control system engine the elements connect to.
	 */
	public void setControlSystemEngine(ControlSystemEngine engine) {
		handler.setControlSystemEngine(engine);
	}

	/**
	 * Sets the calibrations by which the magnets' fields follow their power supplies' currents.
	 */
	public void setCalculatorModelFactory(CalculatorModelFactory f) {
		handler.setCalculatorModelFactory(f);
	}

	/**
	 * Connects all elements that have devices (not in access mode 1).
	 * @return AR_ACTIONPERFORMED
	 * @throws PackedDBException the elements that failed to connect
	 */
	public int connect() throws IllegalStateException, PackedDBException {
		return handler.connect();
	}

	/**
	 * Disconnects all elements (not in access mode 1).
	 * @return AR_ACTIONPERFORMED
	 */
	public int disconnect() throws IllegalStateException, PackedDBException {
		return handler.disconnect();
	}

	/**
	 * Reads all values from the devices (update mode 0, not access mode 1) and recalculates
	 * the optics.
	 */
	public int update() throws IllegalStateException, PackedDBException {
		// Update and apply cover every element of the handler's full list.
		return handler.update(handler.ent.all);
	}

	/**
	 * Writes all changed values to the devices (not in access mode 1).
	 * @throws InconsistentDataException the optics is not consistent
	 */
	public int apply() throws IllegalStateException, PackedDBException, InconsistentDataException {
		return handler.apply(handler.ent.all);
	}

	/**
	 * Writes the changed values of the elements of the list in one fast set of the engine.
	 * @return AR_ACTIONPERFORMED, or AR_ACTIONFAILED if the engine failed
	 */
	public int applyFast(ElementList list) {
		// Although the method returns report codes, wrong state is thrown as IllegalStateException
		// rather than returned.
		if (!handler.isInitialized() || handler.getAccessMode() == 1)
			throw new IllegalStateException("DataBush not in appropriate access mode!");
		ArrayList c = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			DataFlowManager[] m = list.get(i).flowManagers();
			// For a BPMonitor the loop condition is false from the start, so BPMs contribute
			// nothing. For other elements, only managers with a remote source and an invalidated
			// container are collected.
			for (int j = 0; j < m.length && !(list.get(i) instanceof BPMonitor); j++)
				if (m[j].getRemoteSource() != null && ((DefaultDataFlowManager) m[j]).getDataContainer().isInvalidated())
					c.add(m[j]);
		}
		// p and v are parallel, and index i of both comes from manager i in c.
		DoubleProperty[] p = new DoubleProperty[c.size()];
		double[] v = new double[c.size()];
		for (int i = 0; i < p.length; i++) {
			p[i] = ((DataFlowManager) c.get(i)).getRemoteSource();
			v[i] = ((DefaultDataFlowManager) c.get(i)).getDataContainer().getValue();
		}
		int r = AR_ACTIONPERFORMED;
		PackedDBException pe = null;
		// The write holds the same lock as update and apply, with the handler's monitor suspended
		// around it. The monitor is resumed after the catch, so it is also resumed when setFast
		// throws an Exception.
		synchronized (handler.lock) {
			handler.suspendMonitor(true);
			try {
				getControlSystemEngine().setFast(p, v);
				// Invalidated flags are cleared only after setFast returns. After a failure they
				// stay set, so the next apply writes the same values again.
				for (int i = 0; i < p.length; i++)
					((DefaultDataFlowManager) c.get(i)).getDataContainer().setInvalidated(false);
			} catch (Exception ex) {
				r = AR_ACTIONFAILED;
				pe = new PackedDBException(null, "Fast apply failed: " + ex, r);
			}
			handler.suspendMonitor(false);
		}
		// The report goes to the apply listeners outside the lock, with the packed exception set
		// only on failure.
		handler.lEnt.applyPerformed(new ActionReportEvent(this, "fast apply performed", r, pe));
		return r;
	}

	public int getAccessMode() {
		return handler.getAccessMode();
	}

	/**
	 * Sets the access mode: 0 the devices may be connected, read and written; 1 they may not
	 * (elements may then be set virtual).
	 * @throws InconsistentDataException mode 0 while the data are inconsistent
	 */
	public void setAccessMode(int mode) throws InconsistentDataException {
		handler.setAccessMode(mode);
	}

	public int getUpdateMode() {
		return handler.getUpdateMode();
	}

	/**
	 * Sets the update mode: 0 manual update, 1 the values are read whenever a device changes.
	 */
	public void setUpdateMode(int mode) {
		handler.setUpdateMode(mode);
	}

	/**
	 * Sets whether setting a value on an element informs the listeners.
	 */
	public void setProperySetFiresEvent(boolean b) {
		handler.setPropertySetFiresEvent(b);
	}

	/**
	 * Returns the object that update, apply and applyFast synchronize on.
	 */
	public Object getSynchronizationLock() {
		return handler.lock;
	}

	/**
	 * Sets the simulator used by simulateBPMs.
	 */
	public void setBeamSimulator(BeamSimulator simulator) {
		beamSimulator = simulator;
	}

	/**
	 * Sets the beam positions of the BPMs to those of the beam simulator, if there is one.
	 */
	public void simulateBPMs() {
		if (beamSimulator == null)
			return;
		double[] x = beamSimulator.simulateHorizontal(this);
		double[] z = beamSimulator.simulateVertical(this);
		// The simulator's x and z arrays are indexed like the BPM list and must hold at least one
		// entry per BPM.
		for (int i = 0; i < getBPMonitors().size(); i++)
			getBPMonitor(i).setBeamPos(x[i], z[i]);
		// A single BEAM_CHANGED event follows all the BPM updates, not one event per BPM.
		handler.fire(DataBushHandler.BEAM_CHANGED, new DataBushEvent(this, "beam simulated"));
	}

	/**
	 * Returns the element with the name, or null.
	 */
	public DataBushElement getElement(String name) {
		return handler.getElement(name);
	}

	public DataBushInfo getDataBushInfo() {
		return handler.ent.info;
	}

	/**
	 * Returns the particle of the beam given by the DataBushInfo (electrons without one).
	 */
	public Particle getParticle() {
		// Electrons are the default when the lattice has no DataBushInfo.
		return handler.ent.info != null ? handler.ent.info.getParticle() : Particle.ELECTRON;
	}

	/**
	 * Returns the RF generator, or null.
	 */
	public RFGenerator getRFGenerator() {
		return handler.ent.rf;
	}

	/**
	 * Returns the BPM with the index in the BPM list.
	 */
	public BPMonitor getBPMonitor(int index) {
		return handler.ent.bpms.get(index);
	}

	/**
	 * Returns the optical elements, in the order of their positions.
	 */
	public OpticsList getOptics() {
		return handler.ent.optics;
	}

	public TransferList getTransfers() {
		return handler.ent.transfers;
	}

	public MagnetList getMagnets() {
		return handler.ent.magnets;
	}

	public CalMagnetList getCalMagnets() {
		return handler.ent.calMagnets;
	}

	public BendingList getBendings() {
		return handler.ent.bendings;
	}

	public CorrectorList getCorrectors() {
		return handler.ent.correctors;
	}

	public HorCorrectorList getHorCorrectors() {
		return handler.ent.horCorrectors;
	}

	public VerCorrectorList getVerCorrectors() {
		return handler.ent.verCorrectors;
	}

	public BPMonitorList getBPMonitors() {
		return handler.ent.bpms;
	}

	public PowerSupplyList getPowerSupplies() {
		return handler.ent.powerSupplies;
	}

	/**
	 * Returns the tunes: the phase advance over the whole line in units of 2pi.
	 */
	public PositionedData getQ() {
		DataBushInfo i = handler.ent.info;
		// The tunes are the phase advances read at the end of the line (start plus length).
		// Without a DataBushInfo, an all-zero BetaMatrix gives Q = 0 in both planes.
		BetaMatrix b = i == null ? new BetaMatrix(0, 0, 0, 0, 0, 0, 0, 0) : i.twissAt(i.getStartPosition() + i.getLineLength());
		return new PositionedData("Q", null, b.qX, b.qZ, getOpticsLength());
	}

	/**
	 * Returns the phase advance at every optical element.
	 */
	public QList getQList() {
		PositionedData[] q = new PositionedData[getOptics().size()];
		for (int i = 0; i < q.length; i++)
			q[i] = getOptics().get(i).getQ();
		return new QList(q);
	}

	/**
	 * Returns the length of the optical line [m].
	 */
	public double getOpticsLength() {
		return handler.ent.info != null ? handler.ent.info.getLineLength() : 0;
	}

	/**
	 * Returns the length of the shortest element or drift of the line [m].
	 */
	public double getMinFreeOpticalLength() {
		// Without a DataBushInfo, 1 is returned instead of 0.
		return handler.ent.info != null ? handler.ent.info.getMinPieceLength() : 1;
	}

	/**
	 * Fills vals with the machine functions at evenly spaced points from the entry of one element
	 * to the exit of the other: rows position, Q x, Q z, beta x, beta z, alpha x, alpha z, D, D'.
	 * @param rez number of points
	 * @return vals
	 * @throws InconsistentDataException the optics is not consistent, or an element is missing
	 *         (e.g. a section named in another line)
	 */
	public double[][] getMachineFunctions(double[][] vals, OpticalElement from, OpticalElement to, int rez)
		throws InconsistentDataException {
		if (!isDataConsistent() || from == null || to == null)
			throw new InconsistentDataException("DataBush data are inconsistent!");
		// The smaller entry edge and the larger exit edge are used, so from and to may be given in
		// either order. For example, with from at 10 with length 2 and to a marker at 20, a = 9
		// and b = 20.
		double a = Math.min(edge(from, -1), edge(to, -1));
		double b = Math.max(edge(from, 1), edge(to, 1));
		for (int i = 0; i < rez; i++) {
			// With rez = 12 and the range above, s = 9 + 11*i/11, one point per metre from 9 to
			// 20. When rez is 1 only a is sampled, and when rez is 0 or less vals is left
			// untouched.
			double s = rez > 1 ? a + (b - a) * i / (rez - 1) : a;
			BetaMatrix t = handler.ent.info.twissAt(s);
			double[] v = {s, t.qX, t.qZ, t.betaX, t.betaZ, t.alphaX, t.alphaZ, t.d, t.dp};
			// Rows beyond vals.length are dropped, so vals may hold fewer than nine rows. Each row
			// needs at least rez columns.
			for (int j = 0; j < vals.length && j < v.length; j++)
				vals[j][i] = v[j];
		}
		return vals;
	}

	private static double edge(OpticalElement e, int side) {
		// A transfer element's position is treated as its centre, so its edges lie half a length
		// to either side. Other optical elements have zero extent.
		return e.getPosition() + (e instanceof TransferElement ? side * ((TransferElement) e).getLength() / 2 : 0);
	}

	/**
	 * Returns true if the DataBush is initialized and its optics could be calculated.
	 */
	public boolean isDataConsistent() {
		// Being consistent also requires a DataBushInfo, because all optics is read from its
		// twissAt.
		return handler.isDataConsistent() && handler.ent.info != null;
	}

	public void addDataBushListener(DataBushListener l) {
		handler.addDataBushListener(l);
	}

	public void removeDataBushListener(DataBushListener l) {
		handler.removeDataBushListener(l);
	}

	public void addActionReportListener(ActionReportListener l) {
		// The action and connection listener lists are reached directly in the handler's registry.
		handler.lEnt.actionListeners.add(l);
	}

	public void removeActionReportListener(ActionReportListener l) {
		handler.lEnt.actionListeners.remove(l);
	}

	public void addConnectionListener(ConnectionListener l) {
		handler.lEnt.connectionListeners.add(l);
	}

	public void removeConnectionListener(ConnectionListener l) {
		handler.lEnt.connectionListeners.remove(l);
	}
}
