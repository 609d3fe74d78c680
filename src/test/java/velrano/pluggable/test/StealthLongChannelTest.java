/*
 * Runs the inherited long-property checks of ChannelLongPropertyTest against PSBEND_M.01/status,
 * with velrano.home set to Config/Stealth for each test.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;

/**
 * LongChannel through the first commit's long property checks, on the simulated channel
 * PSBEND_M.01/status of Config/Stealth (value 0, limits 0 to 255).
 */
public class StealthLongChannelTest extends ChannelLongPropertyTest {

	private String home;

	public StealthLongChannelTest(String name) {
		super(name);
	}

	public void setUp() {
		// Set before super.setUp builds the channel; restored only after super.tearDown.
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
		return createChannel("PSBEND_M.01/status");
	}

	/**
	 * A long channel reads its value and limits as LongResponses and writes a value back.
	 */
	public void testProperty() {
		testGetValue(0, true);
		testGetMinimum(0, true);
		testGetMaximum(255, true);
		// 7 lies inside the configured 0 to 255 limits.
		testSetValue(7, true);
	}
}
