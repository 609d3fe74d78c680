/*
 * Each setUp builds a simulator tree on a new Channel engine through raw ?add requests: a
 * namespace PSBEND_M.01, a property current with value 2.0, and get and set queries on it. Every
 * add must succeed. Tests read and write the value, list and remove the property, and replace the
 * property's context producer with ?modify to inject an exception, a late answer or an error code.
 * The helpers request, submit and get share the one database and give every request a 2000 ms
 * timeout delta.
 */
package velrano.engine;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import velrano.framework.ApplicationContext;
import velrano.framework.DefaultApplicationEngine;
import velrano.pluggable.simulator.DefaultContextProducer;

import com.selbedor.util.CommonException;
import com.selbedor.util.NameValueList;

/**
 * Raw requests through the database of a context to the simulator plug: build
 * PSBEND_M.01/current with ?add, get and set it, list and remove, and inject
 * faults with ?modify.
 */
public class SimulatorRequestTest extends TestCase {

	private DefaultApplicationEngine engine;
	private ApplicationContext ctx;
	private Database db;

	protected void setUp() throws Exception {
		engine = new DefaultApplicationEngine("Channel", "SimulatorRequestTest");
		ctx = engine.getContext();
		db = ctx.getDatabase();
		// The order matters: each add targets the entity created by the previous one.
		submit("?add", new Object[] { "EntityType", "velrano.pluggable.simulator.Namespace", "EntityName", "PSBEND_M.01" });
		submit("PSBEND_M.01?add", new Object[] { "EntityType", "velrano.pluggable.simulator.Property",
			"EntityName", "current", "value", new Double(2.0) });
		submit("PSBEND_M.01/current?add", new Object[] { "EntityType", "velrano.pluggable.simulator.GetQuery" });
		submit("PSBEND_M.01/current?add", new Object[] { "EntityType", "velrano.pluggable.simulator.SetQuery" });
	}

	protected void tearDown() {
		engine.shutdown();
	}

	/**
	 * props holds flattened name-value pairs, such as {"EntityName", "current"} for one pair; an
	 * odd length throws ArrayIndexOutOfBoundsException. props null sets no properties, and params
	 * is passed on as given.
	 */
	private SimpleRequest request(String target, Object[] props, Object[] params) throws Exception {
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo(target));
		if (props != null) {
			NameValueList nvl = new NameValueList();
			for (int i = 0; i < props.length; i += 2)
				nvl.put(props[i], props[i + 1]);
			sr.setProperties(nvl);
		}
		sr.setParameters(params);
		sr.setTimeoutDelta(2000);
		db.submitRequest(sr);
		return sr;
	}

	/**
	 * Used wherever a step must succeed: it fails the test on any error or on a request left
	 * unprocessed.
	 */
	private SimpleRequest submit(String target, Object[] props) throws Exception {
		SimpleRequest sr = request(target, props, null);
		assertNull("" + sr.getError(), sr.getError());
		assertTrue(sr.isProcessed());
		return sr;
	}

	/**
	 * The cast is guarded by the assertTrue before it, so a response of the wrong type fails the
	 * assertion instead of throwing.
	 */
	private double get() throws Exception {
		SimpleRequest sr = submit("PSBEND_M.01/current?get", null);
		assertTrue(sr.getLastResponse() instanceof DoubleResponse);
		return ((DoubleResponse) sr.getLastResponse()).getValue();
	}

	public void testAddGetSetListRemove() throws Exception {
		assertEquals(2.0, get(), 0.0);
		// The new value is the only parameter; the get that follows must read 4.0 back.
		SimpleRequest sr = request("PSBEND_M.01/current?set", null, new Object[] { new Double(4.0) });
		assertNull("" + sr.getError(), sr.getError());
		assertEquals(4.0, get(), 0.0);

		// The list response's value is an array of child names, which the test casts to String[].
		List list = Arrays.asList((String[]) submit("PSBEND_M.01?list", null).getLastResponse().getValueAsObject());
		assertTrue(list.toString(), list.contains("current"));

		submit("PSBEND_M.01?remove", new Object[] { "EntityName", "current" });
		list = Arrays.asList((String[]) submit("PSBEND_M.01?list", null).getLastResponse().getValueAsObject());
		assertFalse(list.toString(), list.contains("current"));
		// Once current is removed, a get on it must end with an error.
		assertNotNull(request("PSBEND_M.01/current?get", null, null).getError());
	}

	public void testInjectedException() throws Exception {
		IllegalStateException ise = new IllegalStateException("TEST");
		submit("PSBEND_M.01/current?modify", new Object[] { "contextProducer", new DefaultContextProducer(ise) });
		SimpleRequest sr = request("PSBEND_M.01/current?get", null, null);
		Throwable t = sr.getError();
		assertNotNull(t);
		// Unwraps CommonException parents down to the innermost one, which must be the very
		// instance the producer was given.
		while (t instanceof CommonException && ((CommonException) t).getParent() != null)
			t = ((CommonException) t).getParent();
		assertSame(ise, t);
		assertEquals(0, sr.getTotalResponseCount());
		assertEquals(Request.ENDED, sr.getRequestStatus());
	}

	public void testInjectedTimeout() throws Exception {
		// true makes the producer answer late. The get then takes at least the 2000 ms delta, yet
		// ends without error and counts as processed.
		submit("PSBEND_M.01/current?modify", new Object[] { "contextProducer", new DefaultContextProducer(true) });
		long start = System.currentTimeMillis();
		SimpleRequest sr = request("PSBEND_M.01/current?get", null, null);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertNull(sr.getError());
		assertTrue(sr.getTimeout() >= start + 2000);
		assertTrue(sr.isProcessed());
	}

	public void testInjectedErrorCode() throws Exception {
		Completion c = new DefaultResponse(ResponseType.VOID, null, 0, 17, 0);
		// The completion handed to the producer carries code 17, which the next get's last
		// response must report.
		submit("PSBEND_M.01/current?modify", new Object[] { "contextProducer", new DefaultContextProducer(c) });
		SimpleRequest sr = submit("PSBEND_M.01/current?get", null);
		assertEquals(17, sr.getLastResponse().getCode());
	}
}
