/*
 * Supplies the engine behind double-sequence property tests: each test gets a fresh
 * DefaultApplicationEngine in setUp that tearDown shuts down, and createChannel needs that engine.
 * It builds a DoubleSeqChannel in the context's default family from a RemoteInfo made from a name
 * alone or from an authority and a name.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.Family;
import velrano.models.channel.DoubleSeqChannel;
import velrano.pluggable.RemoteInfo;

public abstract class ChannelDoubleSeqPropertyTest extends DoubleSeqPropertyTest {

	private DefaultApplicationEngine dae;
	
	public ChannelDoubleSeqPropertyTest(String arg)
	{
		super(arg);
	}

	public void setUp()
	{
		dae = new DefaultApplicationEngine("Channel", "DoubleSeqPropertyTest");
		assertNotNull(dae);
	}

	public void tearDown()
	{
		assertNotNull(dae);
		dae.shutdown();
	}
	
	protected DoubleSeqChannel createChannel(String name) throws Exception
	{
		Family f = dae.getContext().getDefaultFamily();
		// The name-only form uses createRemoteInfo rather than the authority variant.
		RemoteInfo ri = dae.getContext().createRemoteInfo(name);
		return new DoubleSeqChannel(f, ri);
	}

	protected DoubleSeqChannel createChannel(String authority, String name) throws Exception
	{
		Family f = dae.getContext().getDefaultFamily();
		RemoteInfo ri = dae.getContext().createAuthorityRemoteInfo(authority, name);
		return new DoubleSeqChannel(f, ri);
	}
	 
	public void destroyProperty(TypelessProperty tp) throws Exception
	{
		tp.destroy();
	}
 
}
