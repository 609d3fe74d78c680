/*
 * Points velrano.home at Config/Stealth, starts a Channel engine and reads configured data with
 * raw get requests. It checks the value of PSBEND_M.01/current and its maximum and units, which
 * are addressed as sub-paths of the channel. The previous velrano.home is restored after shutdown.
 */
package velrano.pluggable.simulator;

import junit.framework.TestCase;

import velrano.engine.Database;
import velrano.engine.DoubleResponse;
import velrano.engine.Response;
import velrano.engine.SimpleRequest;
import velrano.framework.ApplicationContext;
import velrano.framework.DefaultApplicationEngine;

/**
 * The simulator serves what the configuration of <code>velrano.home</code> names:
 * with <code>Config/Stealth</code> (the default of DefaultDataTypeView) a configured
 * channel answers its configured value and characteristics.
 */
public class SimulatorConfigurationTest extends TestCase {

	private String home;
	private DefaultApplicationEngine engine;
	private ApplicationContext ctx;

	protected void setUp() {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		engine = new DefaultApplicationEngine("Channel", "SimulatorConfigurationTest");
		ctx = engine.getContext();
	}

	protected void tearDown() {
		engine.shutdown();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * Submits a get with a 2000 ms delta, asserts that there is no error and returns the last
	 * response, which may be null.
	 */
	private Response get(String target) throws Exception {
		Database db = ctx.getDatabase();
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo(target));
		sr.setTimeoutDelta(2000);
		db.submitRequest(sr);
		assertNull(sr.getError());
		return sr.getLastResponse();
	}

	public void testConfiguredChannel() throws Exception {
		assertEquals(2.0, ((DoubleResponse)get("PSBEND_M.01/current?get")).getValue(), 0.0);
		// Characteristics are read as sub-paths of the channel: /maximum gives a DoubleResponse,
		// and /units gives a string.
		assertEquals(5.0, ((DoubleResponse)get("PSBEND_M.01/current/maximum?get")).getValue(), 0.0);
		assertEquals("A", get("PSBEND_M.01/current/units?get").getValueAsObject());
	}
}
