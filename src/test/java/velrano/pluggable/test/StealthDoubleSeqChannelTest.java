/*
 * Runs the inherited sequence-property checks of ChannelDoubleSeqPropertyTest against
 * ROBOT_WHEELS/velocities. velrano.home is set to Config/Stealth for the span of each test.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;

/**
 * DoubleSeqChannel through the first commit's sequence property checks, on the simulated
 * channel ROBOT_WHEELS/velocities of Config/Stealth (four values 0, limits -2 to 2).
 */
public class StealthDoubleSeqChannelTest extends ChannelDoubleSeqPropertyTest {

	private String home;

	public StealthDoubleSeqChannelTest(String name) {
		super(name);
	}

	public void setUp() {
		// Set before super.setUp, which builds the property from this configuration; tearDown
		// restores the value only after super.tearDown.
		home = System.getProperty("velrano.home");
		System.setProperty("velrano.home", "Config/Stealth");
		super.setUp();
	}

	public void tearDown() {
		super.tearDown();
		if (home == null)
			System.getProperties().remove("velrano.home");
		else
			System.setProperty("velrano.home", home);
	}

	public TypelessProperty createProperty() throws Exception {
		return createChannel("ROBOT_WHEELS/velocities");
	}

	/**
	 * A sequence channel reads its length, values and limits and writes values back.
	 */
	public void testProperty() {
		testGetValue(new double[] { 0, 0, 0, 0 }, true);
		testGetMinimum(-2, true);
		testGetMaximum(2, true);
		// Every written value lies within the -2 to 2 limits, and 2 sits exactly on the upper
		// bound.
		testSetValue(new double[] { 0.5, -1, 1.5, 2 }, true);
	}
}
