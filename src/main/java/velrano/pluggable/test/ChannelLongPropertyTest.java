/*
 * Supplies the engine behind long property tests: setUp starts a DefaultApplicationEngine, and
 * tearDown shuts it down and clears the field. createChannel builds a LongChannel in the context's
 * default family from an authority-based RemoteInfo.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.Family;
import velrano.models.channel.LongChannel;
import velrano.pluggable.RemoteInfo;

public abstract class ChannelLongPropertyTest extends LongPropertyTest {
 
	private DefaultApplicationEngine dae;

	public ChannelLongPropertyTest(String name)
	{
		super(name);
	}
	
	public void setUp()
	{
		dae = new DefaultApplicationEngine("Channel", "ChannelLongPropertyTest");
		assertNotNull(dae);
	}

	public void tearDown()
	{
		assertNotNull(dae);
		dae.shutdown();
		dae = null;
	}

	protected LongChannel createChannel(String name) throws Exception
	{
		// The name-only form passes a null authority to createAuthorityRemoteInfo.
		return createChannel(null, name);
	}

	protected LongChannel createChannel(String authority, String name) throws Exception
	{
		Family f = dae.getContext().getDefaultFamily();
		RemoteInfo ri = dae.getContext().createAuthorityRemoteInfo(authority, name);
		return new LongChannel(f, ri);
	}
	 
	public void destroyProperty(TypelessProperty tp) throws Exception
	{
		tp.destroy();
	}
}
