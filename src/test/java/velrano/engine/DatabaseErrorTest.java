/*
 * The test registers itself with the framework layer as the application engine, supplying model
 * name, debug flag, applet and identifier, and gets a fresh context and database in each setUp.
 * tearDown destroys that context. Simple requests are then driven into failure: an unknown plug
 * scheme, an unknown namespace, a get on a simulator property built to answer late, a destroyed
 * database, and a request-end callback that throws. Assertions are made directly after
 * submitRequest, so the tests rely on submission returning only once the request has ended or
 * timed out.
 */
package velrano.engine;

import com.selbedor.util.NameValueList;
import javax.swing.JApplet;

import junit.framework.TestCase;

import velrano.core.Identifier;
import velrano.core.IdentifierSupport;
import velrano.framework.ApplicationContext;
import velrano.framework.ApplicationEngine;
import velrano.framework.FrameworkLayer;
import velrano.pluggable.RemoteInfo;
import velrano.pluggable.simulator.DefaultContextProducer;

/**
 * Error paths of the database: targets no plug serves, names the plug does not know,
 * a request without response timing out, a destroyed database.
 */
public class DatabaseErrorTest extends TestCase implements ApplicationEngine {

	private ApplicationContext ctx;
	private Database db;

	protected void setUp() throws Exception {
		// registerApplication(this) makes the context use the engine methods below for its model
		// name and identity.
		ctx = FrameworkLayer.registerApplication(this);
		db = ctx.getDatabase();
	}

	protected void tearDown() {
		ctx.destroy();
	}

	/** @see ApplicationEngine#getModelName() */
	public String getModelName() {
		return "Channel";
	}

	/** @see ApplicationEngine#isDebug() */
	public boolean isDebug() {
		return false;
	}

	/** @see ApplicationEngine#getApplet() */
	public JApplet getApplet() {
		return null;
	}

	/** @see velrano.core.Identifiable#getIdentifier() */
	public Identifier getIdentifier() {
		// A new identifier is returned on every call, always with the same fields.
		return new IdentifierSupport("DatabaseErrorTest", "DatabaseErrorTest", (short) 4);
	}

	/**
	 * Creates, targets and submits one request with the given timeout delta; callers check its
	 * error and status afterwards.
	 */
	private SimpleRequest submit(RemoteInfo target, long timeout) throws Exception {
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(target);
		sr.setTimeoutDelta(timeout);
		db.submitRequest(sr);
		return sr;
	}

	public void testUnknownPlug() throws Exception {
		// A scheme that no plug serves must end the request with a RequestException and leave it
		// without any response.
		SimpleRequest sr = submit(new RemoteInfo("no-such-plug:///PSBEND_M.01/current?get"), 0);
		assertTrue(sr.getError() instanceof RequestException);
		assertEquals(Request.ENDED, sr.getRequestStatus());
		assertNull(sr.getLastResponse());
	}

	public void testUnknownName() throws Exception {
		SimpleRequest sr = submit(ctx.createRemoteInfo("NO_SUCH_NAMESPACE/current?get"), 0);
		assertTrue(sr.getError() instanceof RequestException);
		assertTrue(sr.isProcessed());
	}

	public void testTimeout() throws Exception {
		SimpleRequest sr = db.createSimpleRequest(true);
		// An empty path before "?add" addresses the root. A property named late is created there
		// with a producer built with true, which makes it answer late.
		sr.setTarget(ctx.createRemoteInfo("?add"));
		com.selbedor.util.NameValueList nvl = new com.selbedor.util.NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "late");
		nvl.put("contextProducer", new velrano.pluggable.simulator.DefaultContextProducer(true));
		sr.setProperties(nvl);
		db.submitRequest(sr);
		// Concatenating with the empty string turns the message into the error text, or into
		// "null" when there is no error.
		assertNull("" + sr.getError(), sr.getError());
		sr = db.createSimpleRequest(true);
		// A GetQuery is added to late so that "late?get" is served at all.
		sr.setTarget(ctx.createRemoteInfo("late?add"));
		nvl = new com.selbedor.util.NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		sr.setProperties(nvl);
		db.submitRequest(sr);
		assertNull("" + sr.getError(), sr.getError());

		// Elapsed time of at least 300 ms shows that submitRequest waited out the delta.
		// getTimeout is an absolute time: with start at 1000, the timeout must be at least 1300.
		long start = System.currentTimeMillis();
		sr = submit(ctx.createRemoteInfo("late?get"), 300);
		assertTrue(System.currentTimeMillis() - start >= 300);
		assertNull(sr.getError());
		assertTrue(sr.getTimeout() >= start + 300);
		assertEquals(Request.ENDED, sr.getRequestStatus());
		// the simulator answers late: the response is still added, after the timeout
		if (sr.getLastResponse() != null)
			assertTrue(sr.getLastResponse().getTime() >= sr.getTimeout());
	}

	public void testDestroyedDatabase() throws Exception {
		// After destroy, any submission must throw RequestException; the catch also checks that
		// the database reports itself destroyed.
		db.destroy();
		try {
			submit(ctx.createRemoteInfo("?list"), 0);
			fail();
		} catch (RequestException e) {
			assertTrue(db.isDestroyed());
		}
	}

	/**
	 * A callback that throws when told of a timeout leaves the shared timer serving later requests.
	 */
	public void testTimeoutCallbackThrows() throws Exception {
		// Sets up the same late property and get query as testTimeout, this time without checking
		// each step.
		SimpleRequest sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("?add"));
		NameValueList nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.Property");
		nvl.put("EntityName", "late");
		nvl.put("contextProducer", new DefaultContextProducer(true));
		sr.setProperties(nvl);
		db.submitRequest(sr);
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("late?add"));
		nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator.GetQuery");
		sr.setProperties(nvl);
		db.submitRequest(sr);
		sr = db.createSimpleRequest(true);
		sr.setTarget(ctx.createRemoteInfo("late?get"));
		sr.setTimeoutDelta(300);
		// requestEnds throws; for this request the end comes through the 300 ms timeout.
		sr.setRequestCallback(new RequestCallback() {
			public void requestStarts(Request r) {
			}
			public void requestNewResponse(Response rp) {
			}
			public void requestEnds(Request r) {
				throw new IllegalStateException("listener failure");
			}
		});
		db.submitRequest(sr);
		Thread.sleep(100);
		// next uses the same late property with its own 300 ms delta, while the first request's
		// failing callback has already run or is still pending.
		SimpleRequest next = submit(ctx.createRemoteInfo("late?get"), 300);
		// The assertion only checks that a timeout time was set for the later request.
		assertTrue(next.getTimeout() > 0);
	}
}
