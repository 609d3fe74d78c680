/*
 * Creates a DoubleChannel on CAR/speed of Config/Stealth and registers a listener that counts
 * value events and keeps the request of the last one. setUp then sleeps 3.5 s so that several
 * values arrive before each test. Tests compare the count with the monitor request's response
 * count, and check that disconnecting stops events and reconnecting resumes them. They also check
 * that a property with a plain MonitorQuery refuses a listener at once, and that a
 * defaultTimerTrigger set with ?modify speeds up a new monitor. tearDown destroys the channel
 * before shutting the engine down.
 */
package velrano.models.channel;

import velrano.core.AssertionFailed;
import velrano.datatypes.DynamicValueEvent;
import velrano.datatypes.Monitor;
import velrano.datatypes.MonitorAdapter;
import velrano.engine.Request;
import velrano.engine.SimpleRequest;
import velrano.framework.DefaultApplicationEngine;

import com.selbedor.datatypes.AbstractDynamicValueEvent;
import com.selbedor.util.NameValueList;

import junit.framework.TestCase;

/**
 * A monitor of the simulated channel CAR/speed of Config/Stealth (its value changes every
 * second): each value reaches the listener once, and no value arrives while the channel is
 * disconnected. A property added at run time with a plain monitor query, which gives no
 * monitor proxy, cannot be monitored: adding a listener fails at once.
 */
public class ChannelMonitorTest extends TestCase {
	private String home;
	private DefaultApplicationEngine engine;
	private DoubleChannel channel;
	private int count;
	private Request request;

	protected void setUp() throws Exception {
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		engine = new DefaultApplicationEngine("Channel", "ChannelMonitorTest");
		channel = new DoubleChannel(engine.getContext().getDefaultFamily(), engine.getContext().createRemoteInfo("CAR/speed"));
		// Both callbacks go through valueUpdated, so changes and plain updates count alike.
		// request always holds the request of the latest event.
		channel.addDynamicValueListener(new MonitorAdapter() {
			public void valueChanged(AbstractDynamicValueEvent e) {
				valueUpdated(e);
			}
			public void valueUpdated(AbstractDynamicValueEvent e) {
				request = ((DynamicValueEvent)e).getRequest();
				count++;
			}
		});
		// At one value per second, 3.5 s gives three or more values, which
		// testOneNotificationPerValue requires (count > 2).
		Thread.sleep(3500);
	}

	protected void tearDown() {
		channel.destroy();
		engine.shutdown();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	public void testOneNotificationPerValue() {
		assertTrue(count > 2);
		// The counts are equal only if each response of the monitor request produced exactly one
		// listener call.
		assertEquals(request.getTotalResponseCount(), count);
	}

	public void testNoValuesWhileDisconnected() throws Exception {
		channel.disconnect();
		// The reset comes after disconnect, so values received before the disconnect are not
		// counted.
		count = 0;
		Thread.sleep(2500);
		assertEquals(0, count);
		channel.connect();
		// Each 2.5 s wait spans more than two one-second periods, so a reconnected monitor has
		// time to deliver.
		Thread.sleep(2500);
		assertTrue(count > 0);
	}

	/**
	 * Adds a simulator entity of the given type under parent. A null name adds no EntityName, as
	 * for queries.
	 */
	private void add(String parent, String type, String name) throws Exception {
		SimpleRequest sr = engine.getContext().getDatabase().createSimpleRequest(true);
		sr.setTarget(engine.getContext().createRemoteInfo(parent + "?add"));
		NameValueList nvl = new NameValueList();
		nvl.put("EntityType", "velrano.pluggable.simulator." + type);
		if (name != null)
			nvl.put("EntityName", name);
		sr.setProperties(nvl);
		engine.getContext().getDatabase().submitRequest(sr);
		assertNull(sr.getError());
	}

	public void testPlainMonitorQueryRefused() throws Exception {
		// An empty parent gives the target "?add", which addresses the root.
		add("", "Namespace", "PLAINNS");
		add("PLAINNS", "Property", "wave");
		add("PLAINNS/wave", "MonitorQuery", null);
		DoubleChannel plain = new DoubleChannel(engine.getContext().getDefaultFamily(), engine.getContext().createRemoteInfo("PLAINNS/wave"));
		long start = System.currentTimeMillis();
		try {
			plain.addDynamicValueListener(new MonitorAdapter());
			fail();
		} catch (AssertionFailed e) {
			// The plug's message is carried by the cause of the AssertionFailed, not by the
			// AssertionFailed itself.
			assertEquals("The plug did not start the monitor request.", e.getCause().getMessage());
		}
		// Finishing in under 3 s shows that the refusal came at once rather than after a wait.
		assertTrue(System.currentTimeMillis() - start < 3000);
		plain.destroy();
	}

	/**
	 * The monitor query's default timer trigger sets the period of a monitor without a timer.
	 */
	public void testDefaultTimerTriggerSetsPeriod() throws Exception {
		SimpleRequest sr = engine.getContext().getDatabase().createSimpleRequest(true);
		// Modifies the entity named monitor under CAR/speed before any new channel is made.
		sr.setTarget(engine.getContext().createRemoteInfo("CAR/speed?modify"));
		NameValueList nvl = new NameValueList();
		nvl.put("EntityName", "monitor");
		// With a 200 ms period, the 2 s below allow about 10 events, against about 2 at one per
		// second; the test needs more than 5.
		nvl.put("defaultTimerTrigger", new Long(200));
		sr.setProperties(nvl);
		engine.getContext().getDatabase().submitRequest(sr);
		assertNull(sr.getError());
		// The channel is rebuilt so that its monitor is created after the modify has taken effect.
		channel.destroy();
		channel = new DoubleChannel(engine.getContext().getDefaultFamily(), engine.getContext().createRemoteInfo("CAR/speed"));
		final int[] n = new int[1];
		Monitor m = channel.createMonitor(channel.getDefaultDataAccess(), new MonitorAdapter() {
			public void valueChanged(AbstractDynamicValueEvent e) {
				n[0]++;
			}
			public void valueUpdated(AbstractDynamicValueEvent e) {
				n[0]++;
			}
		});
		Thread.sleep(2000);
		// The monitor is destroyed before the assertion, so it stops even when the count is too
		// low.
		m.destroy();
		assertTrue("Count too low: " + n[0], n[0] > 5);
	}
}
