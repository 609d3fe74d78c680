/*
 * Holds the horizontal and vertical beam position of a monitor, filled either by the devices
 * horPosition and verPosition or by a beam simulation through setBeamPos. init binds x and z to
 * two data flow managers, in that order. update(eh) skips device reads while the DataBush has a
 * beam simulator, and apply never writes, so the positions only flow in.
 */
package com.selbedor.databush;

/**
 * Beam position monitor; the positions [mm] are served by the devices "name/horPosition"
 * and "name/verPosition".
 */
public class BPMonitor extends OpticalElement implements BindedElement, UpdateableElement {
	private double x, z;

	/**
	 * Creates a monitor with the given name.
	 */
	public BPMonitor(String name) {
		super(name);
	}

	/**
	 * Creates a monitor; see {@link OpticalElement}.
	 */
	public BPMonitor(String name, boolean virtual, double position, double relpos, String relFrom) {
		super(name, virtual, position, relpos, relFrom);
	}

	public DBElementDescriptor descriptor() {
		return DBElementDescriptor.ELDES_BPMONITOR;
	}

	public int elType() {
		return 3;
	}

	/**
	 * Returns the measured (or simulated) beam position [mm].
	 */
	public PositionedData getBeamPos() {
		// Passes x, z and the position as they are now; later readings need a new call.
		return new PositionedData(getName(), this, x, z, getPosition());
	}

	/**
	 * Sets the beam position, as a beam simulation does.
	 */
	void setBeamPos(double x, double z) {
		this.x = x;
		this.z = z;
	}

	public int connect() throws IllegalStateException, PackedDBException {
		return connectManagers();
	}

	public int disconnect() throws IllegalStateException {
		return disconnectManagers();
	}

	public boolean isConnected() {
		return managersConnected();
	}

	public int update() throws IllegalStateException, PackedDBException {
		return updateManagers();
	}

	public void invalidateData() {
		dataInvalidated = true;
	}

	public boolean isDataInvalidated() {
		return dataInvalidated;
	}

	/**
	 * Reads the positions, unless a beam simulator of the DataBush gives them: its beam is not
	 * overwritten by the devices' readings.
	 */
	int update(DBExceptionHolder eh) {
		return owner.db.beamSimulator != null ? 0 : super.update(eh);
	}

	/**
	 * Positions are only read: apply writes nothing.
	 */
	int apply(DBExceptionHolder eh) {
		return 0;
	}

	public String toString() {
		return super.toString() + " >\r\n";
	}

	void init(DataBushHandler owner) throws DataBushInitializationException {
		super.init(owner);
		// The DoubleValue adapters let the managers read and write x and z directly, so device
		// readings land in the same fields that setBeamPos uses.
		managers = new DataFlowManager[] {new DefaultDataFlowManager(container("horPosition", new DoubleValue() {
			public double get() {
				return x;
			}

			public void set(double value) {
				x = value;
			}
		})), new DefaultDataFlowManager(container("verPosition", new DoubleValue() {
			public double get() {
				return z;
			}

			public void set(double value) {
				z = value;
			}
		}))};
	}

	void clear() {
		// Destroys the two managers made by init before the base clear runs.
		destroyManagers();
		super.clear();
	}
}
