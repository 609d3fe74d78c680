/*
 * Holds the factory, context, optional plug name and optional family a view was created with; all
 * four constructors funnel into the last one, where null means "use the context's default".
 * getFamily resolves the family at every call, createRemoteInfo turns looked-up names into
 * RemoteInfo qualified by the view's plug, and throwException reports a model of the wrong type.
 */
package velrano.datatypes.views;

import velrano.framework.ApplicationContext;
import velrano.models.Family;
import velrano.models.meta.InstantiationException;
import velrano.pluggable.RemoteInfo;

/**
 * Base of the views: the application context viewed, the family the models are put in (the
 * context's default family unless one is given) and the plug the names refer to (the context's
 * default plug unless one is given).
 */
public class DefaultView implements View {

	private ViewFactory factory;

	private ApplicationContext context;

	/**
	 * Null leaves names without a plug of their own.
	 */
	private String plugName;

	/**
	 * Null makes getFamily ask the context each time, so a later change of the context's default
	 * family is seen.
	 */
	private Family family;

	/**
	 * Creates a view of the context by the factory.
	 */
	public DefaultView(ViewFactory factory, ApplicationContext context) {
		this(factory, context, null, null);
	}

	/**
	 * Creates a view that puts its models into the family.
	 */
	public DefaultView(ViewFactory factory, ApplicationContext context, Family family) {
		this(factory, context, null, family);
	}

	/**
	 * Creates a view whose names refer to the plug.
	 */
	public DefaultView(ViewFactory factory, ApplicationContext context, String plugName) {
		this(factory, context, plugName, null);
	}

	/**
	 * Creates a view whose names refer to the plug and that puts its models into the family.
	 */
	public DefaultView(ViewFactory factory, ApplicationContext context, String plugName, Family family) {
		this.factory = factory;
		this.context = context;
		this.plugName = plugName;
		this.family = family;
	}

	/**
	 * Returns the family the models are put in.
	 */
	public Family getFamily() {
		return family != null ? family : context.getDefaultFamily();
	}

	/**
	 * Returns the remote info of the name, with the authority if not null, in the plug of this
	 * view if the name names none; a plain name stays without plug (the context's default plug
	 * serves it), so a property keeps the name it was looked up by.
	 */
	public RemoteInfo createRemoteInfo(String authority, String name) {
		// Without an authority the name is wrapped as it is; with one, the context builds the
		// info.
		RemoteInfo ri = authority == null ? new RemoteInfo(name) : context.createAuthorityRemoteInfo(authority, name);
		// A name containing "://" already carries its plug and is kept unchanged. With plugName
		// "P", the name "a/b" is rebuilt as RemoteInfo("P", authority, "a/b", query). The name
		// must not be null when plugName is set, since indexOf is called on it.
		if (plugName != null && name.indexOf("://") < 0)
			ri = new RemoteInfo(plugName, ri.getAuthority(), ri.getName(), ri.getQuery());
		return ri;
	}

	/**
	 * Reports that the model created for the name is not of the expected type.
	 */
	public void throwException(Object model, RemoteInfo remoteInfo) throws InstantiationException {
		InstantiationException ie = new InstantiationException(this, "The model of '" + remoteInfo + "' is not of the expected type.");
		// The model and remote info are attached under the keys "model" and "remoteInfo" so
		// handlers can read them back.
		ie.putValue("model", model);
		ie.putValue("remoteInfo", remoteInfo);
		throw ie;
	}

	/**
	 * Returns the view with its factory and context.
	 */
	public String toString() {
		return getClass().getName() + " = { factory='" + factory + "' context='" + context + "' plugName='" + plugName + "' }";
	}
}
