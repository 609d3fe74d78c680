/*
 * Test watchdog: the deadline is fixed at construction, and isExploded reports true once it has
 * passed unless disarm was called first.
 */
package velrano.test;

/**
 * Watchdog of a test: it explodes when the given time has passed without a disarm.
 */
public class TimeBomb {

	private long deadline;

	private boolean disarmed = false;

	/**
	 * Arms the bomb to explode after the given number of milliseconds.
	 */
	public TimeBomb(int millis) {
		deadline = System.currentTimeMillis() + millis;
	}

	/**
	 * Disarms the bomb; it never explodes afterwards.
	 */
	public synchronized void disarm() {
		disarmed = true;
	}

	/**
	 * Returns true when the time has passed and the bomb was not disarmed before.
	 */
	public synchronized boolean isExploded() {
		// Disarming wins even after the deadline, so a late disarm turns a true result back to
		// false.
		if (disarmed)
			return false;
		return System.currentTimeMillis() >= deadline;
	}
}
