/*
 * Runs a DBApplicationEngine subclass against the simulator configuration. setUp switches
 * velrano.home and the K convention, initializes the engine and blocks until the asynchronous
 * DataBush build has run. tearDown destroys the engine and puts both settings back. The tests then
 * drive that DataBush directly, start a selectable-line engine alongside it, and call the
 * initializer's lattice reading.
 */
package com.selbedor.databush.applications;

import velrano.models.channel.DoubleChannel;

import com.selbedor.databush.CalMagnetIterator;
import com.selbedor.databush.CalibratedMagnet;
import com.selbedor.databush.DBInitializer;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushException;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.Quadrupole;

import junit.framework.TestCase;

/**
 * The DataBush of a DBApplicationEngine, built from the shipped lattice and connected to
 * the simulator's channels.
 */
public class DBApplicationEngineTest extends TestCase {
	private static final String[] QUADS = {"QF_S.01", "QF_S.02", "QF_S.03", "QF_S.04"};
	private Engine engine;
	private int convention;
	private String home;

	/**
	 * Engine that tells when its DataBush initialization has run.
	 */
	static class Engine extends DBApplicationEngine {
		boolean done;

		/**
		 * done is set after super returns, which also happens when the build failed, because super
		 * catches and reports the failure; it marks completion, not success.
		 */
		protected void userInitializeDataBushAsync() {
			super.userInitializeDataBushAsync();
			synchronized (this) {
				done = true;
				notifyAll();
			}
		}

		/**
		 * Gives up after 30 seconds without failing, so a build that has not run shows up later as
		 * a failed isInitialized check. The one-second waits only recheck the deadline: done is
		 * written under the same lock, so a notify cannot be missed.
		 */
		synchronized void waitDone() throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			while (!done && System.currentTimeMillis() < end)
				wait(1000);
		}
	}

	public DBApplicationEngineTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		// K_CONVENTION is a static shared by every test, so it is saved here and restored in
		// tearDown.
		convention = DBMath.K_CONVENTION;
		DBMath.K_CONVENTION = 0;
		engine = new Engine();
		engine.initialize();
		engine.waitDone();
	}

	protected void tearDown() throws Exception {
		engine.destroy();
		DBMath.K_CONVENTION = convention;
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * The lattice is read and connected to the simulator; a current and quadrupole strengths
	 * applied reach the simulator, update reads them back and the optics follow.
	 */
	public void testApplyUpdate() throws Exception {
		DataBush db = engine.getDataBush();
		assertTrue(db.isInitialized());
		assertEquals(1, db.getUpdateMode());
		db.setUpdateMode(0);
		assertEquals(0, db.connect());
		assertTrue(db.isDataConsistent());
		for (CalMagnetIterator it = db.getCalMagnets().elementIterator(); it.hasNext();) {
			CalibratedMagnet m = it.next();
			assertTrue(m.getName(), m.getFieldServer() instanceof DoubleChannel);
		}
		PowerSupply ps = (PowerSupply) db.getElement("PQF_S.01");
		assertEquals(6.0, ps.getCurrent(), 1e-9);
		// The tune is taken while the strengths are still 0.6, so the rise after they reach 0.65
		// can be checked.
		double qx = db.getQ().x();
		try {
			ps.setCurrent(7.25);
			for (int i = 0; i < QUADS.length; i++)
				((Quadrupole) db.getElement(QUADS[i])).setQuadrupoleStrength(0.65);
			db.apply();
			assertEquals(7.25, ps.getCurrentServer().getValue(), 1e-9);
			// The local values are overwritten with 1.0 and 0.6, so the asserts below pass only if
			// update brought back the 7.25 and 0.65 held by the simulator.
			ps.setCurrent(1.0);
			for (int i = 0; i < QUADS.length; i++)
				((Quadrupole) db.getElement(QUADS[i])).setQuadrupoleStrength(0.6);
			db.update();
			assertEquals(7.25, ps.getCurrent(), 1e-9);
			assertEquals(0.65, ((Quadrupole) db.getElement("QF_S.03")).getQuadrupoleStrength(), 1e-9);
			assertTrue(db.getQ().x() > qx + 0.05);
		} finally {
			// Restores 6.0 and 0.6 and applies them, so the shared simulator is back in its
			// starting state even when an assert failed.
			ps.setCurrent(6.0);
			for (int i = 0; i < QUADS.length; i++)
				((Quadrupole) db.getElement(QUADS[i])).setQuadrupoleStrength(0.6);
			db.apply();
		}
	}

	/**
	 * A line chosen while the DataBush is still built at start is built after it.
	 */
	public void testLineChosenDuringStartWaits() throws Exception {
		final boolean[] done = new boolean[1];
		DBSelApplicationEngine e = new DBSelApplicationEngine("Sel") {
			protected void userInitializeDataBushAsync() {
				try {
					// The sleep runs inside the start thread's lock on the DBInitializer. The 200
					// ms pause below lets that thread take the lock first, so doDBInit blocks
					// until the start build ends; done[0] is then true and the transfer line,
					// built last, remains.
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
				}
				super.userInitializeDataBushAsync();
				done[0] = true;
			}
		};
		e.initialize();
		try {
			Thread.sleep(200);
			e.doDBInit("transferline.lat");
			assertTrue(done[0]);
			assertEquals("TL", e.getDataBush().getDataBushInfo().getName());
		} finally {
			e.destroy();
		}
	}

	/**
	 * A lattice resource that does not exist fails with a DataBushException.
	 */
	public void testMissingLattice() {
		// setUp makes a new engine for each test, so the changed lattice name does not carry over.
		engine.getDBInitializer().getProperties().setProperty(DBInitializer.LATTICE_RESOURCE_NAME, "missing.lat");
		try {
			engine.getDBInitializer().readLattice();
			fail();
		} catch (DataBushException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("missing.lat") >= 0);
		}
	}
}
