/*
 * Drives a LifecycleReporterSupport through its four fire calls. Each recorder writes to one
 * shared log the event name, the phase the support reports during the callback, and the event
 * source. The first test checks that listeners are called in the order they were added, that
 * phases come in call order, and that removal stops delivery. The second checks that a
 * non-recyclable reporter refuses to restart after destruction, while a recyclable one restarts.
 */
package com.selbedor.lifecycle;

import com.selbedor.util.CommonException;

import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * LifecycleReporterSupport fires each phase to its listeners, with the owner as source, after
 * entering the phase.
 */
public class LifecycleReporterSupportTest extends TestCase {
	/**
	 * Shared by every recorder; JUnit builds a new test instance for each test method, so each
	 * test starts with an empty log.
	 */
	private ArrayList log = new ArrayList();

	public LifecycleReporterSupportTest(String name) {
		super(name);
	}

	/**
	 * The phase is read inside the callback, which is what shows that the support enters a phase
	 * before it notifies the listeners.
	 */
	private LifecycleListener recorder(final String name, final LifecycleReporterSupport support) {
		return new LifecycleListener() {
			public void initializing(LifecycleEvent e) {
				log.add(name + " initializing " + support.getLifecyclePhase() + " " + e.getSource());
			}
			public void initialized(LifecycleEvent e) {
				log.add(name + " initialized " + support.getLifecyclePhase() + " " + e.getSource());
			}
			public void destroying(LifecycleEvent e) {
				log.add(name + " destroying " + support.getLifecyclePhase() + " " + e.getSource());
			}
			public void destroyed(LifecycleEvent e) {
				log.add(name + " destroyed " + support.getLifecyclePhase() + " " + e.getSource());
			}
		};
	}

	/**
	 * All listeners hear every phase in order; a removed listener hears no more.
	 */
	public void testFiresPhasesToListeners() throws Exception {
		// The string given here becomes the event source, which is why every expected entry ends
		// with owner.
		LifecycleReporterSupport support = new LifecycleReporterSupport("owner");
		assertEquals(LifecyclePhase.BEFORE_INITIALIZATION, support.getLifecyclePhase());
		LifecycleListener b = recorder("b", support);
		support.addLifecycleListener(recorder("a", support));
		support.addLifecycleListener(b);
		support.fireInitializing();
		support.fireInitialized();
		assertTrue(support.getLifecyclePhase().isInitialized());
		support.removeLifecycleListener(b);
		support.fireDestroying();
		support.fireDestroyed();
		assertTrue(support.getLifecyclePhase().isDestroyed());
		// b is removed after initialized, so only a hears the two destroy phases.
		String[] expected = {
			"a initializing INITIALIZING owner", "b initializing INITIALIZING owner",
			"a initialized INITIALIZED owner", "b initialized INITIALIZED owner",
			"a destroying DESTROYING owner", "a destroyed DESTROYED owner" };
		assertEquals(java.util.Arrays.asList(expected), log);
	}

	/**
	 * A destroyed reporter initializes again only if it is recyclable.
	 */
	public void testRecyclable() throws Exception {
		// With false the reporter cannot be recycled. A restart after destroyed throws
		// CommonException and leaves the phase at destroyed.
		LifecycleReporterSupport once = new LifecycleReporterSupport(false);
		once.fireInitializing();
		once.fireInitialized();
		once.fireDestroying();
		once.fireDestroyed();
		try {
			once.fireInitializing();
			fail();
		} catch (CommonException e) {
			assertTrue(once.getLifecyclePhase().isDestroyed());
		}
		LifecycleReporterSupport again = new LifecycleReporterSupport(true);
		again.addLifecycleListener(recorder("r", again));
		// A recyclable reporter accepts fireInitializing even right after a destroyed phase.
		again.fireDestroyed();
		again.fireInitializing();
		assertEquals(LifecyclePhase.INITIALIZING, again.getLifecyclePhase());
		// The entry is at index 1 because the destroyed event took index 0. With the boolean
		// constructor, the source prints the same as the support itself.
		assertEquals("r initializing INITIALIZING " + again, log.get(1));
	}
}
