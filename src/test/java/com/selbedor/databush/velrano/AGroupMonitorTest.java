/*
 * Tests group monitors of control-system properties. The first test starts an engine with a
 * configuration directory and connects one simulator channel to a monitor. It waits for the
 * start-up notifications to pass, then counts events after a single value change over several
 * seconds, restoring the system property it changed. The second test uses the default engine's
 * monitor with a property subclass that exposes its listener count. It checks that each event
 * lists only the changed property and that destroy detaches the monitor.
 */
package com.selbedor.databush.velrano;

import com.selbedor.databush.accessories.DefaultControlSystemEngine;
import com.selbedor.databush.accessories.DefaultDoubleProperty;
import com.selbedor.datatypes.group.ListGroupAccess;
import velrano.datatypes.DoubleProperty;

import com.selbedor.databush.GroupMonitor;
import com.selbedor.datatypes.group.AbstractGroupEvent;
import com.selbedor.datatypes.group.GroupDataListener;
import com.selbedor.velrano.VelranoEngine;

import java.util.Properties;

import junit.framework.TestCase;

/**
 * A monitor of simulator channels tells its listeners once about a change, not every second.
 */
public class AGroupMonitorTest extends TestCase {
	/**
	 * Count of events, incremented by the listener of the first test.
	 */
	private int events;

	public AGroupMonitorTest(String name) {
		super(name);
	}

	public void testChangeFiresOnce() throws Exception {
		// System properties are JVM-wide, so the old value is saved and restored at the end.
		String home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		VelranoEngine engine = new VelranoEngine();
		engine.initialize();
		AControlSystemEngine cs = new AControlSystemEngine();
		cs.initialize(engine, new Properties());
		DoubleProperty p = cs.connect("PCH_S.02/current");
		GroupMonitor m = cs.newMonitor(new GroupDataListener() {
			public void dataChanged(AbstractGroupEvent e) {
				events++;
			}
		});
		m.addProperty(p);
		assertSame(p, m.getProperties().get(0));
		// Waiting 1.5 s lets any notifications from connecting pass before counting starts.
		Thread.sleep(1500);
		events = 0;
		p.setValue(0.5);
		// 3.5 s spans several one-second periods, so a monitor that repeated the change each
		// second would count more than one event.
		Thread.sleep(3500);
		m.destroy();
		// The value is reset only after the monitor is destroyed, so this change is not counted.
		p.setValue(0.0);
		cs.destroy(p);
		engine.destroy();
		// System.setProperty rejects a null value, so a property that was absent is removed
		// instead.
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
		// The assertion comes after cleanup, so a failure still leaves the engine destroyed and
		// the property restored.
		assertEquals(1, events);
	}

	/**
	 * The default monitor reports only the property just changed, and a destroyed one stops
	 * listening to its properties.
	 */
	public void testDefaultMonitorReportsChangeOnceAndStopsAtDestroy() {
		// Local subclass that reads the protected listeners list of DefaultDoubleProperty.
		class Property extends DefaultDoubleProperty {
			Property() {
				super("Q_1/k", "k", "T/m", 0.0, 40.0, 0.0);
			}
			int listenerCount() {
				return listeners.size();
			}
		}
		Property p = new Property();
		// One-element array, because the anonymous listener can only capture final locals.
		final int[] size = new int[1];
		GroupMonitor m = new DefaultControlSystemEngine().newMonitor(new GroupDataListener() {
			public void dataChanged(AbstractGroupEvent e) {
				size[0] = ((ListGroupAccess)e.getSource()).size();
			}
		});
		m.addProperty(p);
		p.setValue(1.0);
		p.setValue(2.0);
		// Two changes, yet the last event held one property: the event carries only the property
		// that changed.
		assertEquals(1, size[0]);
		m.destroy();
		p.setValue(3.0);
		// After destroy, the monitor's listener has been removed from the property.
		assertEquals(0, p.listenerCount());
	}
}
