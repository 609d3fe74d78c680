package com.selbedor.databush.velrano;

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
	private int events;

	public AGroupMonitorTest(String name) {
		super(name);
	}

	public void testChangeFiresOnce() throws Exception {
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
		Thread.sleep(1500);
		events = 0;
		p.setValue(0.5);
		Thread.sleep(3500);
		m.destroy();
		p.setValue(0.0);
		cs.destroy(p);
		engine.destroy();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
		assertEquals(1, events);
	}
}
