/*
 * Turns a remote name into an abean: the name becomes a directory path under its plug, is looked
 * up in the distributed directory, and the type of the ChannelDescriptor found there is
 * instantiated; every failure comes out as InstantiationException.
 */
package velrano.models;

import velrano.core.Node;
import velrano.core.Root;
import velrano.framework.ApplicationContext;
import velrano.models.channel.ChannelDescriptor;
import velrano.models.meta.InstantiationException;
import velrano.pluggable.Plug;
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
		// Anything but a ChannelDescriptor fails here, including null from an unbound name or a
		// failed lookup; the object found is attached under 'descriptor'.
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
		// The parent is set first, so the abean already sits in the family when its remote info is
		// set.
		a.setParent(family);
		a.setRemoteInfo(remoteInfo);
		return a;
	}

	/**
	 * Looks the remote name up in the distributed directory, under the given plug.
	 * @return its descriptor, or null if the name is not bound
	 */
	static Object lookupDescriptor(String plugName, RemoteInfo ri) {
		try {
			DistributedDirectory dd = (DistributedDirectory) Root.getModels().getDistributedService(DistributedDirectory.class);
			return dd.getInitialContext().lookup(getDirectoryName(plugName, ri));
		} catch (NamingException ne) {
			return null;
		}
	}

	/**
	 * Returns the directory name of the remote name under the plug; a null plug stands for the
	 * default plug of the application contexts.
	 */
	public static String getDirectoryName(String plugName, RemoteInfo ri) {
		Node[] c = Root.getFramework().getChildren();
		// Runs only while plugName is null: takes the default plug of the first child context that
		// has one, treating every framework child as an ApplicationContext; if none has one, the
		// plug stays null.
		for (int i = 0; plugName == null && i < c.length; i++) {
			Plug p = ((ApplicationContext) c[i]).getPlug(null);
			plugName = p == null ? null : p.getName();
		}
		return new RemoteInfo(plugName, ri.getAuthority(), ri.getName(), null).toString();
	}
}
