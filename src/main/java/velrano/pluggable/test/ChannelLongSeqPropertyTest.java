/*
 * Supplies the engine behind long-sequence property tests: setUp starts a
 * DefaultApplicationEngine, and tearDown shuts it down and clears the field. createChannel builds
 * a LongSeqChannel in the context's default family from an authority-based RemoteInfo.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.Family;
import velrano.models.channel.LongSeqChannel;
import velrano.pluggable.RemoteInfo;

public abstract class ChannelLongSeqPropertyTest extends LongSeqPropertyTest {
 
	private DefaultApplicationEngine dae;

	public ChannelLongSeqPropertyTest(String name)
	{
		super(name);
	}
	
	public void setUp()
	{
		dae = new DefaultApplicationEngine("Channel", "DoubleLongSeqPropertyTest");
		assertNotNull(dae);
	}

	public void tearDown()
	{
		assertNotNull(dae);
		dae.shutdown();
		dae = null;
	}

	protected LongSeqChannel createChannel(String name) throws Exception
	{
		// The name-only form passes a null authority to createAuthorityRemoteInfo.
		return createChannel(null, name);
	}

	protected LongSeqChannel createChannel(String authority, String name) throws Exception
	{
		Family f = dae.getContext().getDefaultFamily();
		RemoteInfo ri = dae.getContext().createAuthorityRemoteInfo(authority, name);
		return new LongSeqChannel(f, ri);
	}
	 
	public void destroyProperty(TypelessProperty tp) throws Exception
	{
		tp.destroy();
	}

}
