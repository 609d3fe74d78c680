/*
 * Sets velrano.home to Config/Stealth, then creates a Channel-model engine whose context supplies
 * the data type view under test. Properties fetched by name are checked to be linked channels of
 * the configured type, with the configured value, units, limits and settability. Asking for a name
 * under the wrong type must throw InstantiationException. A double channel fetched as an object
 * property must take a Double and give it back both as a double and as the latest received object.
 * Each test shuts the engine down and restores the previous velrano.home.
 */
package velrano.datatypes.views;

import velrano.datatypes.DoubleProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.ObjectProperty;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.channel.DoubleChannel;
import velrano.models.channel.LongChannel;
import velrano.models.meta.InstantiationException;

import junit.framework.TestCase;

/**
 * The data type view of an application context gives connected channels by name, of the type
 * the directory names for them (Config/Stealth channels).
 */
public class DataTypeViewTest extends TestCase {

	private String home;

	private DefaultApplicationEngine engine;

	public DataTypeViewTest(String name) {
		super(name);
	}

	protected void setUp() {
		home = System.getProperty("velrano.home");
		// Set before the engine is built below, so that the engine's context reads this
		// configuration.
		System.setProperty("velrano.home", "Config/Stealth");
		engine = new DefaultApplicationEngine("Channel", "DataTypeViewTest");
	}

	protected void tearDown() {
		engine.shutdown();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	/**
	 * Typed properties by name are linked channels of the directory's type; a name of another
	 * type is refused.
	 */
	public void testTypedPropertyByName() throws Exception {
		DataTypeView view = DefaultDataTypeView.getDataTypeView(engine.getContext());
		// The value, units and settability asserted below are those configured for this name in
		// Config/Stealth.
		DoubleProperty readback = view.getDoubleProperty("PSBEND_M.01/readback");
		assertTrue(readback instanceof DoubleChannel);
		assertTrue(readback.isLinked());
		assertEquals(2.0, readback.getValue_2(), 1e-9);
		assertEquals("A", readback.getUnits());
		assertTrue(!readback.isSettable());
		LongProperty status = view.getLongProperty("PSBEND_M.01/status");
		assertTrue(status instanceof LongChannel);
		assertEquals(255, status.getMaximum());
		try {
			// status is a long channel, so asking for it as a double property must throw; reaching
			// fail() means nothing was thrown.
			view.getDoubleProperty("PSBEND_M.01/status");
			fail();
		} catch (InstantiationException e) {
			// a long channel is not a double property
		}
	}

	/**
	 * A double channel is also an object property (Enumer shows CAR/speed): a value set as object
	 * is read back as double and received as object.
	 */
	public void testDoubleChannelAsObject() throws Exception {
		ObjectProperty current = DefaultDataTypeView.getDataTypeView(engine.getContext()).getObjectProperty("PSBEND_M.01/current");
		// The cast on the next line succeeds only because the object property returned for a
		// double channel is also a DoubleProperty.
		current.setValue(new Double(4.0));
		assertEquals(4.0, ((DoubleProperty) current).getValue_2(), 1e-9);
		// The value set as an object comes back as an equal Double through the latest received
		// value.
		assertEquals(new Double(4.0), current.getLatestReceivedValue_6());
	}
}
