/*
 * Supplies the engine behind double property tests: setUp starts a DefaultApplicationEngine and
 * tearDown shuts it down, so createChannel is only usable between the two. createChannel wraps a
 * RemoteInfo, made from a name or from an authority and a name, in a DoubleChannel of the
 * context's default family.
 */
package velrano.pluggable.test;

import velrano.datatypes.TypelessProperty;
import velrano.framework.DefaultApplicationEngine;
import velrano.models.Family;
import velrano.models.channel.DoubleChannel;
import velrano.pluggable.RemoteInfo;

public abstract class ChannelDoublePropertyTest extends DoublePropertyTest {
 
	private DefaultApplicationEngine dae;

	public ChannelDoublePropertyTest(String arg)
	{
		super(arg);
	}
	
	public void setUp()
	{
		dae = new DefaultApplicationEngine("Channel", "DoublePropertyTest");
		assertNotNull(dae);
	}

	public void tearDown()
	{
		assertNotNull(dae);
		dae.shutdown();
	}
	
	protected DoubleChannel createChannel(String name) throws Exception
	{
		Family f = dae.getContext().getDefaultFamily();
		RemoteInfo ri = dae.getContext().createRemoteInfo(name);
		return new DoubleChannel(f, ri);
	}

	protected DoubleChannel createChannel(String authority, String name) throws Exception
	{
		Family f = dae.getContext().getDefaultFamily();
		RemoteInfo ri = dae.getContext().createAuthorityRemoteInfo(authority, name);
		return new DoubleChannel(f, ri);
	}
	 
	/**
	 * Release is left to the property's own destroy call.
	 */
	public void destroyProperty(TypelessProperty tp) throws Exception
	{
		tp.destroy();
	}

}
