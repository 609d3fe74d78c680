package velrano.models;

import velrano.core.Root;
import velrano.models.channel.ChannelDescriptor;
import velrano.models.meta.InstantiationException;
import velrano.pluggable.RemoteInfo;

import javax.naming.NamingException;

/**
 * Library of model types: creates the abean that models a remote name, of the type its
 * descriptor in the distributed directory names (e.g. DoubleChannel).
 */
public class Library {

	/**
	 * Creates an unconnected abean for the remote name, without family.
	 * @throws InstantiationException if the name is unknown or its type cannot be created
	 */
	public Abean newModelInstance(RemoteInfo remoteInfo) throws InstantiationException {
		Object d = lookupDescriptor(remoteInfo.getPlugName(), remoteInfo);
		if (!(d instanceof ChannelDescriptor)) {
			InstantiationException ie = new InstantiationException(this, "No model type is known for '" + remoteInfo + "'.");
			ie.putValue("descriptor", d);
			throw ie;
		}
		try {
			return (Abean) ((ChannelDescriptor) d).getType().newInstance();
		} catch (Exception e) {
			InstantiationException ie = new InstantiationException(this, "Cannot create the model of '" + remoteInfo + "'.");
			ie.initCause(e);
			ie.putValue("type", ((ChannelDescriptor) d).getType());
			throw ie;
		}
	}

	/**
	 * Creates the abean for the remote name in the family, with its remote info set, not yet
	 * connected.
	 * @throws InstantiationException if the abean cannot be created
	 */
	public Abean newProperty(RemoteInfo remoteInfo, Family family) throws InstantiationException {
		Abean a = newModelInstance(remoteInfo);
		a.setParent(family);
		a.setRemoteInfo(remoteInfo);
		return a;
	}

	/**
	 * Looks the remote name up in the distributed directory, under the given plug.
	 * @return its descriptor, or null if the name is not bound
	 */
	static Object lookupDescriptor(String plugName, RemoteInfo ri) {
		String name = new RemoteInfo(plugName, ri.getAuthority(), ri.getName(), null).toString();
		try {
			DistributedDirectory dd = (DistributedDirectory) Root.getModels().getDistributedService(DistributedDirectory.class);
			return dd.getInitialContext().lookup(name);
		} catch (NamingException ne) {
			return null;
		}
	}
}
